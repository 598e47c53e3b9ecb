/*
 * Builds and runs a Swing property pane that creates or edits one firewall authentication user
 * account. It covers the name, description, passphrase, session and idle timeouts, and group
 * membership. When the property manager reports 114 mode, it also covers per-user concurrent login
 * limits. The constructor runs initData, jbInit, initialize, populateValues and initializeState in
 * that order, because each step relies on the lists, widgets or listeners the step before it made.
 * Edits go to a cloned AccountObj (the fresh entry itself in new mode) and to two lists of member
 * and available group names. ok() validates, then syncValues writes the widgets back into the
 * clone, the shared group list and the login settings map, and finally the clone is copied into
 * the caller's entry. Labels and messages are static strings that get English defaults and are
 * then overridden from a resource bundle when the class loads, before any instance builds its
 * widgets.
 */
package com.oblato.vpm.ui.auth;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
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

import org.apache.log4j.Logger;

/**
 * Property pane built on AbstractPropPane, from which setViewOnly and fireContentStatus are
 * inherited. The pane reports its validity through fireContentStatus and finishes an edit through
 * ok().
 */
public class SetupFireboxUserPane extends AbstractPropPane
{
    /**
     * Shared by the constructor, the event handlers and the static initializer. It is declared
     * above the static block, so it already exists when that block logs a loading failure.
     */
    static Logger logger = Logger.getLogger(SetupFireboxUserPane.class);

    /**
     * Preferred root pane size. resourceDefaults resets it, and initLocalization may replace it
     * from the bundle keys SetupFireboxUserPane.ui.rootPane.width and height.
     */
    private static int rootPaneWidth    = 345;
    private static int rootPaneHeight   = 395;

    /**
     * Label and message texts are static, so they are set once per class load by resourceDefaults
     * and then possibly replaced by initLocalization. The instance field initializers below read
     * them. This works because class initialization, including the static block at the end of the
     * class, finishes before the first constructor runs.
     */
    private static String descriptionLbl;
    private static String nameLbl;
    private static String invalidStateMsg;
    private static String memberLbl;
    private static String availableLbl;
    private static String confirmLbl;
    private static String sessionTimeoutPanelName;
    private static String idleTimeoutPanelName;
    private static String overrideGlobalLoginChkBox;
    private static String allowUnlimitedLoginsRadio;
    private static String allowLimitedLoginsRadio;
    private static String whenLimitIsReachedLbl;
    private static String rejectSubsequentLoginLbl;
    private static String logOffFirstSessionLbl;
    private static String descriptionContainsInvalidCharsMsg;
    private static String groupAlreadyExistsMsg;
    private static String userAlreadyExistsMsg;
    private static String userNameConflictsMsg;
    private static String passphraseLbl;
    private static String fireboxAuthenticationGroupsBorderTitle;
    private static String userInformationBorderTitle;
    private static String mustBeBetweenTxt;
    private static String overrideGlobalLoginsTooltip;
    private static String passphraseMustBeBetweenMsg;
    private static String passphraseAndConfirmIdenticalMsg;
    private static String passphraseMustIncludeASCIIOnlyMsg;
    private static String sessionTimeoutErrMsg;
    private static String idleTimeoutErrMsg;
    private static String dvcpUserAlreadyExistsMsg;

    /**
     * Cast from the IPropertyManager passed to the constructor. A manager of any other type throws
     * ClassCastException, which the constructor's catch only logs.
     */
    private VPMPropertyManager propManager;

    /**
     * All existing accounts. alreadyExist and the case-insensitive check search this list for the
     * new name.
     */
    private ArrayList usrEntries;
    /**
     * Accounts created by the management server. alreadyExist checks this list separately and
     * reports dvcpUserAlreadyExistsMsg for a match.
     */
    private ArrayList usrDVCPEntries;
    /**
     * Shared list of FireboxGroupObj. syncValues changes it in place: it adds missing groups and
     * adds or removes this user in each group.
     */
    private ArrayList grpEntries;
    /**
     * Login limit settings keyed by user name. Each array holds the override flag, the login count
     * and the limit behaviour in slots 0 to 2; syncValues also writes a null fourth slot.
     */
    private HashMap<String, Integer[]> hashFbUsrLoginSettings;
    /**
     * usrEntry is the caller's object and clonedUsrEntry is what the widgets read and write. In
     * new mode they are the same object, so ok() skips the copy.
     */
    private AccountObj usrEntry;
    private AccountObj clonedUsrEntry = null;

    /**
     * Group names the user belongs to and group names still available. Between them they hold
     * every group name from grpEntries. The move buttons and double clicks shift names between the
     * two lists, and syncValues applies the result to the groups.
     */
    private ArrayList membGrpNames = new ArrayList();
    private ArrayList nonMembGrpNames = new ArrayList();

    // modes
    private boolean newMode = true; // or existing user

    /**
     * doneInit stays false while populateValues fills the fields, so the document listeners ignore
     * those programmatic edits. passwdChanged becomes true on the first real passphrase edit. Only
     * then does validateValues check the passphrase rules and syncValues re-encrypt the
     * passphrase.
     */
    private boolean doneInit = false;
    private boolean passwdChanged = false;

    // widgets data presentation
    private JPanel pnlUser = new JPanel();
    /**
     * Group membership panel. initializeState hides it when showGroupMembership is false.
     */
    private JPanel pnlFwGroups = new JPanel();
    private JList lstMemb = new JList();
    private JList lstNonMemb = new JList();
    /**
     * These labels take the static texts at construction time, so later changes to the statics do
     * not reach an existing pane.
     */
    private JLabel lblMemb = new JLabel(memberLbl);
    private JButton btnMvOut = new JButton(">>");
    private JButton btnMvIn = new JButton("<<");
    private JLabel lblNonMemb = new JLabel(availableLbl);
    private JLabel lblUsername = new JLabel(nameLbl);
    private JLabel lblPassphrase = new JLabel(passphraseLbl);
    private JTextField txtUsername = new JTextField();
    /**
     * Created in jbInit rather than here, so initialize, which adds listeners to these fields,
     * must run after jbInit.
     */
    private PasswordFieldExtended pwdPassword;
    private PasswordFieldExtended pwdConfirm;
    private JLabel lblConfirm = new JLabel(confirmLbl);
    private JLabel lblDescr = new JLabel(descriptionLbl);
    private JTextField txtDescr = new JTextField();
    /**
     * Built in jbInit with per-unit ranges. syncValues reads them back in seconds through
     * getTimeInSecond.
     */
    private TimeInputPanel sessionTimeoutField;
    private TimeInputPanel idleTimeoutField;

    // login limit widgets, shown in 114 mode only
    private JCheckBox ckbOverrideGlobalLogins = new JCheckBox(overrideGlobalLoginChkBox);
    /**
     * Item order matters. syncValues maps index 0 to behaviour 1 and index 1 to behaviour 0, and
     * populateValues applies the reverse mapping.
     */
    private String[] comboData = {rejectSubsequentLoginLbl, logOffFirstSessionLbl};
    private JComboBox comboMultiLogin = new JComboBox(comboData);
    private ButtonGroup buttonGroup = new ButtonGroup();
    private JRadioButton rdbAllowUnlimited = new JRadioButton(allowUnlimitedLoginsRadio);
    private JRadioButton rdbAllowLimited = new JRadioButton(allowLimitedLoginsRadio);
    /**
     * Concurrent session limit. populateValues sets it to 1 when the stored login count is 0 or
     * missing.
     */
    private IntSpinner spnSessions = new IntSpinner(1, 1, 1000000, 1);
    private JLabel lblWhenLimitIsReached = new JLabel(whenLimitIsReachedLbl);

    // user name case sensitivity and group membership display
    private boolean userCaseSensitive;
    /**
     * userCaseSensitive false adds a case-insensitive duplicate check for new users.
     */
    private boolean showGroupMembership;

    // min passphase length
    private int minPassphaseLen = 8;

    /**
     * Both list arguments are asserted because initData, alreadyExist and syncValues iterate them
     * without null checks. Any Throwable from the build steps is printed and logged rather than
     * thrown, which can leave the pane partly built.
     */
    public SetupFireboxUserPane(IPropertyManager manager,
                          ArrayList usrEntries, ArrayList usrDVCPEntries, HashMap<String, Integer[]> hashFbUsrLoginSet, ArrayList grpEntries, AccountObj usrEntry, boolean userCaseSensitive, boolean showGroupMembership, int minPassphaseLen)
    {
        Assert.isTrue(usrEntries != null);
        Assert.isTrue(grpEntries != null);
        try
        {
            this.propManager  = (VPMPropertyManager) manager;
            this.usrEntries   = usrEntries;
            this.usrDVCPEntries = usrDVCPEntries;
            this.grpEntries   = grpEntries;
            this.hashFbUsrLoginSettings = hashFbUsrLoginSet;
            this.userCaseSensitive = userCaseSensitive;
            this.showGroupMembership = showGroupMembership;
            this.minPassphaseLen = minPassphaseLen;

            // a new user gets a fresh entry, an existing one is edited on a clone
            if (usrEntry == null)
            {
                // A new account starts from AccountObj("", ""), gets the three user roles, and is
                // edited directly, since there is nothing to protect by cloning.
                this.usrEntry = new AccountObj("", "");
                this.usrEntry.addEndUserRole();
                this.usrEntry.addMuvpnUserRole();
                this.usrEntry.addPptpUserRole();
                this.clonedUsrEntry = this.usrEntry;
                this.newMode = true;
            }
            else
            {
                this.usrEntry = usrEntry;
                // An existing account is edited on a clone, so the caller's object changes only
                // when ok() copies the clone into it.
                this.clonedUsrEntry = (AccountObj) usrEntry.clone();
                this.newMode = false;
            }

            // initData must come before populateValues, which fills the lists from the name lists
            // it builds. jbInit creates the password fields that initialize attaches listeners to.
            // initializeState runs last so the button states and content status reflect the
            // populated values.
            initData();

            jbInit();

            initialize();

            populateValues();

            initializeState();
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Every group name starts as available. In edit mode, each group whose containUser matches the
     * clone's name is then moved to members. For example, with groups A, B and C and the user in
     * B, members become [B] and available becomes [A, C]. In new mode every group stays available.
     */
    private void initData()
    {
        FireboxGroupObj grpEntry;
        Iterator i = this.grpEntries.iterator();
        while(i.hasNext())
        {
            grpEntry = (FireboxGroupObj) i.next();
            this.nonMembGrpNames.add(grpEntry.getName());
        }

        // fill members
        if (this.newMode == false)
        {
            String usrName = this.clonedUsrEntry.getName();

            i = this.grpEntries.iterator();
            while(i.hasNext())
            {
                grpEntry = (FireboxGroupObj) i.next();
                if (grpEntry.containUser(usrName) == true)
                {
                    this.membGrpNames.add(grpEntry.getName());
                    // remove drops the first equal name only.
                    this.nonMembGrpNames.remove(grpEntry.getName());
                }
            }
        }
    }

    /**
     * Returns the caller's entry, not the clone. It holds the edits only after ok() has succeeded.
     */
    public Object getUserObject()
    {
        return this.usrEntry;
    }

    private void jbInit() throws Exception
    {
        // Predefined accounts are opened view-only through the inherited setViewOnly.
        if (this.clonedUsrEntry.isPredefined() == true)
        {
            this.setViewOnly(true);
        }

        VerticalFlowLayout verticalFlowLayout0 = new VerticalFlowLayout();
        verticalFlowLayout0.setHgap(0);
        verticalFlowLayout0.setVgap(0);
        this.setLayout(verticalFlowLayout0);
        this.setBorder(BorderFactory.createEmptyBorder());
        pnlFwGroups.setLayout(new BorderLayout());
        // Compound border: an etched titled frame on the outside and 5 to 6 pixels of padding
        // inside it.
        pnlFwGroups.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),fireboxAuthenticationGroupsBorderTitle),BorderFactory.createEmptyBorder(5,6,5,5)));
        lblMemb.setOpaque(false);
        btnMvOut.setMargin(new Insets(0, 6, 0, 6));
        btnMvOut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnMvOut_actionPerformed(e);
            }
        });
        btnMvIn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnMvIn_actionPerformed(e);
            }
        });
        btnMvIn.setMargin(new Insets(0, 6, 0, 6));
        lblNonMemb.setOpaque(false);
        lstMemb.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstMemb_valueChanged(e);
            }
        });
        lstNonMemb.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstNonMemb_valueChanged(e);
            }
        });
        lstMemb.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(MouseEvent e) {
                lstMemb_mouseClicked(e);
            }
        });
        lstNonMemb.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(MouseEvent e) {
                lstNonMemb_mouseClicked(e);
            }
        });

        JScrollPane jspMemb = new JScrollPane();
        // Provisional 175 by 140 viewport. The end of jbInit replaces the width once the pane's
        // preferred width is known.
        jspMemb.getViewport().setPreferredSize(new Dimension(175, 140));
        jspMemb.getViewport().add(lstMemb, null);
        JPanel panelMemb = new JPanel(new BorderLayout(0, 2));
        panelMemb.add(lblMemb, BorderLayout.NORTH);
        panelMemb.add(jspMemb, BorderLayout.CENTER);

        JScrollPane jspNonMemb = new JScrollPane();
        jspNonMemb.getViewport().setPreferredSize(new Dimension(175, 140));
        jspNonMemb.getViewport().add(lstNonMemb, null);
        JPanel panelNonMemb    = new JPanel(new BorderLayout(0, 2));
        panelNonMemb.add(lblNonMemb, BorderLayout.NORTH);
        panelNonMemb.add(jspNonMemb, BorderLayout.CENTER);

        // Column holding the two move buttons, 25 pixels apart, with neither stretched to fill.
        VerticalFlowLayout ety1 = new VerticalFlowLayout();
        ety1.setVgap(25);
        ety1.setVerticalFill(false);
        ety1.setHorizontalFill(false);
        JPanel etyBtns     = new JPanel(ety1);
        etyBtns.add(btnMvIn);
        etyBtns.add(btnMvOut);
        etyBtns.setBorder(new EmptyBorder(25, 10, 0, 10));

        pnlFwGroups.add(panelMemb, BorderLayout.WEST);
        pnlFwGroups.add(panelNonMemb, BorderLayout.EAST);
        JPanel null_panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        null_panel.add(etyBtns);
        pnlFwGroups.add(null_panel, BorderLayout.CENTER);

        JPanel pnlUserBorder     = new JPanel(new BorderLayout());
        pnlUserBorder.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),userInformationBorderTitle),BorderFactory.createEmptyBorder(0,6,5,5)));
        pnlUser.setLayout(new VerticalFlowLayout());

        txtDescr.setRequestFocusEnabled(true);
        txtDescr.setText("");

        String[] timeUnits = {TimeInputPanel.SECONDS, TimeInputPanel.MINUTES, TimeInputPanel.HOURS, TimeInputPanel.DAYS};
        // Cap shared by both timeouts. Divided per unit, it gives maxima of 525600 minutes, 8760
        // hours and 365 days.
        final int MAX_SESSION_TIMEOUT = 31536000;

        // default value
        AccountObj defaultAcct = new AccountObj("", "");

        // Session timeout.
        int timeoutInSecs = defaultAcct.getSessionTimeout();
        // Integer division per unit, clamped to at least 1 so the seed never falls below the range
        // minimum. For example, 90 seconds gives 1 minute, and 0 hours and 0 days each become 1.
        int timeoutInMins = (timeoutInSecs / 60) == 0 ? 1 : (timeoutInSecs / 60);
        int timeoutInHours = (timeoutInSecs / 3600) == 0 ? 1 : (timeoutInSecs / 3600);
        int timeoutInDays = (timeoutInSecs / 86400) == 0 ? 1 : (timeoutInSecs / 86400);

        this.sessionTimeoutField = new TimeInputPanel(sessionTimeoutPanelName, timeUnits);
        // Each unit gets the derived value, 1, that unit's share of MAX_SESSION_TIMEOUT and 1, so
        // a value entered in any unit stays within the same overall cap.
        this.sessionTimeoutField.setRange(timeoutInSecs, 1, MAX_SESSION_TIMEOUT, 1, TimeInputPanel.SECONDS);
        this.sessionTimeoutField.setRange(timeoutInMins, 1, MAX_SESSION_TIMEOUT / 60, 1, TimeInputPanel.MINUTES);
        this.sessionTimeoutField.setRange(timeoutInHours, 1, MAX_SESSION_TIMEOUT / 3600, 1, TimeInputPanel.HOURS);
        this.sessionTimeoutField.setRange(timeoutInDays, 1, MAX_SESSION_TIMEOUT / 86400, 1, TimeInputPanel.DAYS);

        // Idle timeout.
        timeoutInSecs = defaultAcct.getIdleTimeout();
        timeoutInMins = (timeoutInSecs / 60) == 0 ? 1 : (timeoutInSecs / 60);
        timeoutInHours = (timeoutInSecs / 3600) == 0 ? 1 : (timeoutInSecs / 3600);
        timeoutInDays = (timeoutInSecs / 86400) == 0 ? 1 : (timeoutInSecs / 86400);

        this.idleTimeoutField = new TimeInputPanel(idleTimeoutPanelName, timeUnits);
        this.idleTimeoutField.setRange(timeoutInSecs, 1, MAX_SESSION_TIMEOUT, 1, TimeInputPanel.SECONDS);
        this.idleTimeoutField.setRange(timeoutInMins, 1, MAX_SESSION_TIMEOUT / 60, 1, TimeInputPanel.MINUTES);
        this.idleTimeoutField.setRange(timeoutInHours, 1, MAX_SESSION_TIMEOUT / 3600, 1, TimeInputPanel.HOURS);
        this.idleTimeoutField.setRange(timeoutInDays, 1, MAX_SESSION_TIMEOUT / 86400, 1, TimeInputPanel.DAYS);

        // get biggest size
        double [] labelSizeArray = {lblUsername.getPreferredSize().getWidth(), lblDescr.getPreferredSize().getWidth(),
                lblPassphrase.getPreferredSize().getWidth(), lblConfirm.getPreferredSize().getWidth(),
                this.sessionTimeoutField.getLabel().getPreferredSize().getWidth(), this.idleTimeoutField.getLabel().getPreferredSize().getWidth()};

        Arrays.sort(labelSizeArray);
        int biggestWidth = (int) labelSizeArray[(labelSizeArray.length) - 1] + 5;
        Dimension d = lblUsername.getPreferredSize();
        lblUsername.setPreferredSize(new Dimension(biggestWidth, d.height));
        lblDescr.setPreferredSize(new Dimension(biggestWidth, d.height));
        lblPassphrase.setPreferredSize(new Dimension(biggestWidth, d.height));
        lblConfirm.setPreferredSize(new Dimension(biggestWidth, d.height));
        this.sessionTimeoutField.getLabel().setPreferredSize(new Dimension(biggestWidth, d.height));
        this.idleTimeoutField.getLabel().setPreferredSize(new Dimension(biggestWidth, d.height));

        // set horizontal alignment
        lblUsername.setHorizontalAlignment(SwingConstants.RIGHT);
        lblDescr.setHorizontalAlignment(SwingConstants.RIGHT);
        lblPassphrase.setHorizontalAlignment(SwingConstants.RIGHT);
        lblConfirm.setHorizontalAlignment(SwingConstants.RIGHT);
        ((JLabel) this.sessionTimeoutField.getLabel()).setHorizontalAlignment(SwingConstants.RIGHT);
        ((JLabel) this.idleTimeoutField.getLabel()).setHorizontalAlignment(SwingConstants.RIGHT);

        // layout
        JPanel panelUsername = new JPanel(new BorderLayout(5, 0));
        panelUsername.add( lblUsername, BorderLayout.WEST );
        panelUsername.add( txtUsername, BorderLayout.CENTER );
        pnlUser.add(panelUsername);

        JPanel panelDescr = new JPanel(new BorderLayout(5, 0));
        panelDescr.add( lblDescr, BorderLayout.WEST );
        panelDescr.add( txtDescr, BorderLayout.CENTER );
        pnlUser.add(panelDescr);

        JPanel panelPwd = new JPanel(new BorderLayout(5, 0));
        this.pwdPassword = new PasswordFieldExtended();
        this.pwdConfirm = new PasswordFieldExtended();
        panelPwd.add( lblPassphrase, BorderLayout.WEST );
        panelPwd.add( this.pwdPassword, BorderLayout.CENTER );
        pnlUser.add(panelPwd);

        JPanel panelCon = new JPanel(new BorderLayout(5, 0));
        panelCon.add( lblConfirm, BorderLayout.WEST );
        panelCon.add( this.pwdConfirm, BorderLayout.CENTER );
        pnlUser.add(panelCon);

        // Timeout rows add a third component, the unit chooser, on the east side.
        JPanel panelSessionTimeout = new JPanel(new BorderLayout(5, 0));
        panelSessionTimeout.add( this.sessionTimeoutField.getLabel(), BorderLayout.WEST );
        panelSessionTimeout.add( this.sessionTimeoutField.getTimeField(), BorderLayout.CENTER );
        panelSessionTimeout.add( this.sessionTimeoutField.getUnitField(), BorderLayout.EAST );
        pnlUser.add(panelSessionTimeout);

        JPanel panelIdleTimeout = new JPanel(new BorderLayout(5, 0));
        panelIdleTimeout.add( this.idleTimeoutField.getLabel(), BorderLayout.WEST );
        panelIdleTimeout.add( this.idleTimeoutField.getTimeField(), BorderLayout.CENTER );
        panelIdleTimeout.add( this.idleTimeoutField.getUnitField(), BorderLayout.EAST );
        pnlUser.add(panelIdleTimeout);


        // Login limit panel: left-aligned rows without gaps or vertical stretching.
        VerticalFlowLayout loginVflowLayout0 = new VerticalFlowLayout();
        loginVflowLayout0.setAlignment(VerticalFlowLayout.LEFT);
        loginVflowLayout0.setHgap(0);
        loginVflowLayout0.setVgap(0);
        loginVflowLayout0.setVerticalFill(false);

        JPanel pnlLogin = new JPanel(loginVflowLayout0);

        // The ButtonGroup makes the unlimited and limited radio buttons mutually exclusive.
        buttonGroup.add(rdbAllowUnlimited);
        buttonGroup.add(rdbAllowLimited);

        Dimension spinnerSize = spnSessions.getPreferredSize();
        // Spinner width is fixed at 75 pixels and keeps its natural height.
        spnSessions.setPreferredSize(new Dimension(75, spinnerSize.height));

        // layout all components
        pnlLogin.add(Box.createVerticalStrut(5));
        pnlLogin.add(ckbOverrideGlobalLogins);

        // STRUT_WIDTH indents the radio rows by 20 pixels and the "when limit is reached" row by
        // twice that.
        final int STRUT_WIDTH = 20;
        JPanel panelUnlimited = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlLogin.add(panelUnlimited);
        panelUnlimited.add(Box.createHorizontalStrut(STRUT_WIDTH));
        panelUnlimited.add(rdbAllowUnlimited);

        int strutSize = 0;
        int comboStrutSize = 0;
        final int MIN_STRUT_SIZE = 7;

        // align the spinner and the combo box on the same column
        int w1 = rdbAllowLimited.getPreferredSize().width;
        int w2 = lblWhenLimitIsReached.getPreferredSize().width + STRUT_WIDTH;
        if (w1 > w2)
        {
            comboStrutSize = MIN_STRUT_SIZE;
            strutSize = (w1 - w2) + comboStrutSize;
        }
        else
        {
            strutSize = MIN_STRUT_SIZE;
            comboStrutSize = (w2 - w1) + strutSize;
        }

        JPanel panelLimited = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlLogin.add(panelLimited);
        panelLimited.add(Box.createHorizontalStrut(STRUT_WIDTH));
        panelLimited.add(rdbAllowLimited);
        panelLimited.add(Box.createHorizontalStrut(strutSize));
        panelLimited.add(spnSessions);

        Dimension comboSize = comboMultiLogin.getPreferredSize();
        // Combo box widened by 10 pixels over its preferred width.
        comboMultiLogin.setPreferredSize(new Dimension(comboSize.width + 10, comboSize.height));
        pnlLogin.add(Box.createVerticalStrut(2));
        JPanel panelWnenLimitReached = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlLogin.add(panelWnenLimitReached);
        panelWnenLimitReached.add(Box.createHorizontalStrut(STRUT_WIDTH * 2));
        panelWnenLimitReached.add(lblWhenLimitIsReached);
        panelWnenLimitReached.add(Box.createHorizontalStrut(comboStrutSize));
        panelWnenLimitReached.add(comboMultiLogin);

        pnlUserBorder.add(pnlUser, BorderLayout.NORTH);
        // The login panel is added only in 114 mode. Its widgets and listeners exist in every
        // mode, but populateValues, syncValues and validateValues touch their values only in 114
        // mode.
        if (propManager.is114Mode() == true)
        {
            pnlUserBorder.add(pnlLogin, BorderLayout.CENTER);
        }

        this.add(Box.createVerticalStrut(8), null);
        this.add(pnlUserBorder, null);
        this.add(Box.createVerticalStrut(8), null);
        this.add(pnlFwGroups, null);

        // Half the assembled pane's preferred width minus 50, computed after all panels are added.
        // For example, 450 gives 175 pixels per list.
        int listWidth  = (this.getPreferredSize().width / 2) - 50;

        jspMemb.getViewport().setPreferredSize(new Dimension(listWidth, 140));
        jspNonMemb.getViewport().setPreferredSize(new Dimension(listWidth, 140));
    }

    private void initialize()
    {
        // Fills mustBeBetweenTxt with the minimum length and 32. With the default text and a
        // minimum of 8, this gives "Must be between 8 and 32 characters."
        Object args[] = {this.minPassphaseLen, new Integer(32)};
        String mustBeBetweenToolTip = MessageFormat.format(mustBeBetweenTxt, args);
        this.pwdPassword.setToolTipText(mustBeBetweenToolTip);
        this.pwdConfirm.setToolTipText(mustBeBetweenToolTip);
        this.ckbOverrideGlobalLogins.setToolTipText(overrideGlobalLoginsTooltip);

        this.lstMemb.setCellRenderer(new NoFocusListCellRenderer());
        this.lstNonMemb.setCellRenderer(new NoFocusListCellRenderer());

        // Recomputes validity on every insert or removal in the name field once doneInit is set.
        // changedUpdate does nothing because attribute changes do not alter the text being
        // checked.
        DocumentListener listener = new DocumentListener()
        {
            public void changedUpdate(DocumentEvent e)
            {

            }

            public void insertUpdate(DocumentEvent e)
            {
                if (SetupFireboxUserPane.this.doneInit == false)
                {
                    return;
                }
                SetupFireboxUserPane.this.fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e)
            {
                if (SetupFireboxUserPane.this.doneInit == false)
                {
                    return;
                }
                SetupFireboxUserPane.this.fireContentStatus(getContentState());
            }
        };
        this.txtUsername.getDocument().addDocumentListener(listener);
        // Empty placeholder models. populateValues replaces them through updateGrpList.
        this.lstMemb.setModel( new DefaultListModel() );
        this.lstNonMemb.setModel( new DefaultListModel() );

        // Shared by both passphrase fields, so an edit in either one sets passwdChanged and
        // rechecks validity.
        DocumentListener dl = new DocumentListener()
        {
            public void changedUpdate(DocumentEvent e)
            {

            }

            public void insertUpdate(DocumentEvent e)
            {
                if (SetupFireboxUserPane.this.doneInit == false)
                {
                    return;
                }
                SetupFireboxUserPane.this.passwdChanged = true;
                SetupFireboxUserPane.this.fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e)
            {
                if (SetupFireboxUserPane.this.doneInit == false)
                {
                    return;
                }
                SetupFireboxUserPane.this.passwdChanged = true;
                SetupFireboxUserPane.this.fireContentStatus(getContentState());
            }
        };
        this.pwdPassword.getDocument().addDocumentListener( dl );
        this.pwdConfirm.getDocument().addDocumentListener( dl );

        // Selects the whole passphrase on focus, so typing replaces the placeholder rather than
        // appending to it.
        FocusListener focusListener = new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                Object comp = e.getSource();
                if (comp instanceof JPasswordField)
                {
                    JPasswordField pf = (JPasswordField)comp;
                    pf.selectAll();
                }
            }

            public void focusLost(FocusEvent e)
            {

            }
        };

        this.pwdPassword.addFocusListener(focusListener);
        this.pwdConfirm.addFocusListener(focusListener);

        // Radio changes enable or disable the spinner, combo box and label through
        // guiComponentsState.
        rdbAllowUnlimited.addActionListener(new ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                guiComponentsState();
            }
        });

        rdbAllowLimited.addActionListener(new ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                guiComponentsState();
            }
        });

        // Ticking or clearing the override box enables or disables the whole login limit group.
        ckbOverrideGlobalLogins.addItemListener(new ItemListener()
        {
            public void itemStateChanged (ItemEvent e)
            {
                guiComponentsState();
            }
        });

        ckbOverrideGlobalLogins.addItemListener(new ItemListener()
        {
            public void itemStateChanged (ItemEvent e)
            {
                guiComponentsState();
            }
        });
    }

    /**
     * Final constructor step. The name is editable only for a new account, so an existing user
     * keeps the name that group membership and the login settings key use.
     */
    private void initializeState()
    {
        this.txtUsername.setEditable(this.newMode);

        this.pnlFwGroups.setVisible(this.showGroupMembership);

        guiComponentsState();

        // Reports the starting validity, so the pane's status is right before any edit.
        fireContentStatus( getContentState() );
    }

    private void populateValues()
    {
        // Both flags are cleared first. Because doneInit is false, the setText calls below fire
        // document events that the listeners ignore, leaving passwdChanged false.
        this.doneInit = false;
        this.passwdChanged = false;

        this.txtUsername.setText( this.clonedUsrEntry.getName() );
        this.txtDescr.setText( this.clonedUsrEntry.getDescr() );

        updateGrpList( this.lstNonMemb, this.nonMembGrpNames );
        updateGrpList( this.lstMemb, this.membGrpNames );

        // placeholder text so that the stored password is not shown
        String pwd = this.clonedUsrEntry.getPassword();
        if (pwd != null && pwd.length() > 0)
        {
            // If a password is stored, each field gets 21 spaces instead of the real value. That
            // length passes getContentState whenever the minimum is 21 or less. Because
            // passwdChanged stays false, syncValues keeps the stored password unless the user
            // edits a field.
            this.pwdPassword.setText("                     ");
            this.pwdConfirm.setText("                     ");
        }

        // Stored seconds are shown in the largest unit the panel picks for them.
        this.sessionTimeoutField.setTimeInLargestUnit(this.clonedUsrEntry.getSessionTimeout(),
                TimeInputPanel.SECONDS);

        this.idleTimeoutField.setTimeInLargestUnit(this.clonedUsrEntry.getIdleTimeout(),
                TimeInputPanel.SECONDS);

        // login limit settings, 114 mode only
        if (propManager.is114Mode() == true)
        {
            Integer overrideLoginsFromglobal = null;
            Integer logins = null;
            Integer behaviorWhenLogLimit = null;

            // Settings are looked up by the clone's name. A missing entry leaves all three values
            // null and falls through to the defaults below.
            Integer[] settings = (Integer [])this.hashFbUsrLoginSettings.get(this.clonedUsrEntry.getName());
            if (settings != null)
            {
                overrideLoginsFromglobal = settings[0];
                logins = settings[1];
                behaviorWhenLogLimit = settings[2];
            }

            if (overrideLoginsFromglobal != null)
            {
                // Only a stored 1 ticks the override box; any other value leaves the box in its
                // current state of unticked.
                ckbOverrideGlobalLogins.setSelected((overrideLoginsFromglobal.intValue() == 1) ?  true : false);
            }

            if (logins != null)
            {
                // A count of 0 means unlimited, and the spinner is reset to 1. Any other count
                // selects the limited radio and shows that count.
                if (logins.intValue() == 0)
                {
                    rdbAllowUnlimited.setSelected(true);
                    spnSessions.setValue(new Integer(1));
                }
                else
                {
                    rdbAllowLimited.setSelected(true);
                    spnSessions.setValue(logins);
                }
            }
            else
            {
                rdbAllowUnlimited.setSelected(true);
                spnSessions.setValue(new Integer(1));
            }

            if (behaviorWhenLogLimit != null)
            {
                // Behaviour 0 selects index 1, the log-off-first-session item. Any other value, or
                // none, selects index 0, reject subsequent logins.
                if (behaviorWhenLogLimit.intValue() == 0)
                {
                    comboMultiLogin.setSelectedIndex(1);
                }
                else
                {
                    comboMultiLogin.setSelectedIndex(0);
                }
            }
            else
            {
                comboMultiLogin.setSelectedIndex(0);
            }
        }

        // From here on, user edits in the name and passphrase fields are tracked.
        this.doneInit = true;
    }

    /**
     * Called only from ok() after validateValues has passed. It writes every widget back into the
     * clone, grpEntries and hashFbUsrLoginSettings.
     */
    private void syncValues()
    {
        // Name and description are trimmed. The name is passed with the length limit that
        // ConfigUtils gives for accounts.
        this.clonedUsrEntry.setName((this.txtUsername.getText()).trim(), ConfigUtils.getMaxNameLen("account"));
        this.clonedUsrEntry.setDescr((this.txtDescr.getText()).trim());
        this.clonedUsrEntry.setSessionTimeout(this.sessionTimeoutField.getTimeInSecond());
        this.clonedUsrEntry.setIdleTimeout(this.idleTimeoutField.getTimeInSecond());

        // The new passphrase is stored only in its SmbEncrypt.ntEncrypt form. Without an edit, the
        // clone keeps its existing password, and the placeholder spaces are never stored.
        if (this.passwdChanged == true)
        {
            String pwd = (new String(pwdPassword.getPassword()));
            String encryptedPwd = SmbEncrypt.ntEncrypt(pwd);
            this.clonedUsrEntry.setPassword(encryptedPwd);
        }

        FireboxGroupObj grpEntry;
        Iterator i = null;
        String grpName = null;
        String usrName = this.clonedUsrEntry.getName();

        // For each member group: find it by name, create and append it to the shared list if it is
        // missing, and add the user only if absent. Repeated ok() calls therefore never add the
        // user twice.
        i = this.membGrpNames.iterator(); // can not be null
        while(i.hasNext())
        {
            grpName = (String) i.next();
            grpEntry = searchUserGroupRelationshipObj(this.grpEntries, grpName);
            if (grpEntry == null)
            {
                grpEntry = new FireboxGroupObj(grpName);
                this.grpEntries.add(grpEntry);
            }

            if (grpEntry.containUser(usrName) == false)
            {
                grpEntry.addUser(usrName);
            }
        }

        // For each available group, the user is removed if present. Names with no matching group
        // object are skipped.
        i = this.nonMembGrpNames.iterator();
        while(i.hasNext())
        {
            grpName = (String) i.next();

            grpEntry = searchUserGroupRelationshipObj(this.grpEntries, grpName);
            if (grpEntry != null &&
                    grpEntry.containUser(usrName) == true)
            {
                grpEntry.removeUser(usrName);
            }
        }

        // login limit settings, 114 mode only
        if (propManager.is114Mode() == true)
        {
            Integer overrideLoginsFromglobal = null;
            Integer logins = null;
            Integer behaviorWhenLogLimit = null;

            if (ckbOverrideGlobalLogins.isSelected() == true)
            {
                overrideLoginsFromglobal = new Integer(1);

                if (rdbAllowUnlimited.isSelected() == true)
                {
                    logins = new Integer(0);
                }
                else
                {
                    // Limited logins take the spinner's value through getLegalValue.
                    // validateValues has already checked it with containValidValue.
                    logins = spnSessions.getLegalValue();

                    if (comboMultiLogin.getSelectedIndex() == 0)
                    {
                        behaviorWhenLogLimit = new Integer(1);
                    }
                    else if (comboMultiLogin.getSelectedIndex() == 1)
                    {
                        behaviorWhenLogLimit = new Integer(0);
                    }
                }
            }

            Integer[] settings = new Integer[4];
            settings[0] = overrideLoginsFromglobal;
            settings[1] = logins;
            settings[2] = behaviorWhenLogLimit;
            settings[3] = null;
            // Keyed by the clone's current name, replacing any earlier entry under that name.
            this.hashFbUsrLoginSettings.put(this.clonedUsrEntry.getName(), settings);
        }
    }

    /**
     * Recomputes enabled states only and changes no values. Each move button follows whether its
     * source list has a selection. The login widgets follow the override box first and the radio
     * second.
     */
    private void guiComponentsState()
    {
        int selRows[] = lstMemb.getSelectedIndices();
        if (selRows == null || selRows.length == 0)
        {
            this.btnMvOut.setEnabled(false);
        }
        else
        {
            this.btnMvOut.setEnabled(true);
        }

        selRows = lstNonMemb.getSelectedIndices();
        if (selRows == null || selRows.length == 0)
        {
            this.btnMvIn.setEnabled(false);
        }
        else
        {
            this.btnMvIn.setEnabled(true);
        }

        if (ckbOverrideGlobalLogins.isSelected() == true)
        {
            rdbAllowUnlimited.setEnabled(true);
            rdbAllowLimited.setEnabled(true);

            // With the override on, unlimited disables the count, combo and label; limited enables
            // all three.
            if (rdbAllowUnlimited.isSelected() == true)
            {
                lblWhenLimitIsReached.setEnabled(false);
                comboMultiLogin.setEnabled(false);
                spnSessions.setEnabled(false);
            }
            else
            {
                lblWhenLimitIsReached.setEnabled(true);
                comboMultiLogin.setEnabled(true);
                spnSessions.setEnabled(true);
            }
        }
        else
        {
            // With the override off, every login limit control is disabled whatever the radios
            // hold.
            rdbAllowUnlimited.setEnabled(false);
            rdbAllowLimited.setEnabled(false);
            lblWhenLimitIsReached.setEnabled(false);
            comboMultiLogin.setEnabled(false);
            spnSessions.setEnabled(false);
        }
    }

    // marks the first invalid field label in red
    public boolean getContentState()
    {
        Color labelForeground = UIManager.getColor( "Label.foreground" );

        String username = this.txtUsername.getText();

        if (username == null ||
                username.trim().equals(""))
        {
            this.lblUsername.setForeground(Color.red);
            return false;
        }

        this.lblUsername.setForeground(labelForeground);

        // Length must lie between minPassphaseLen and 32 inclusive. With a minimum of 8, "abc"
        // fails, 8 to 32 characters pass and 33 fail. Equality with the confirm field is left to
        // validateValues.
        String passphrase = new String(this.pwdPassword.getPassword());
        if (passphrase == null ||
                passphrase.length() < this.minPassphaseLen ||
                passphrase.length() > 32)
        {
            this.lblPassphrase.setForeground(Color.red);
            return false;
        }

        this.lblPassphrase.setForeground(labelForeground);

        String confirm = new String(this.pwdConfirm.getPassword());
        if (confirm == null ||
                confirm.length() < this.minPassphaseLen ||
                confirm.length() > 32)
        {
            this.lblConfirm.setForeground(Color.red);
            return false;
        }

        this.lblConfirm.setForeground(labelForeground);

        return true;
    }

    /**
     * Returns 0 when the edit is accepted and 1 when validation fails or any Throwable occurs.
     * Errors are logged and shown in a dialog, and the caller's entry is left untouched in the
     * failure cases.
     */
    public int ok()
    {
        try
        {
            if (validateValues() == false)
            {
                return 1;
            }

            syncValues();

            // Only in edit mode are the clone and the caller's entry different objects; in new
            // mode syncValues already wrote into usrEntry.
            if (this.clonedUsrEntry != this.usrEntry)
            {
                this.clonedUsrEntry.copyContentTo( this.usrEntry );
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);

            CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
            return 1;
        }

        return 0;
    }

    /**
     * Runs the checks in order and stops at the first failure. Each failure shows its own error
     * dialog, and most move the focus to the offending field.
     */
    private boolean validateValues()
    {
        // in sync with getContentState();
        if (getContentState() == false)
        {
            UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        Object[] args = null;
        String msg = null;

        String username = this.txtUsername.getText();
        if (username != null)
        {
            username = username.trim();
        }

        // The validator depends on whether Unicode names are supported. Both return an error
        // message, or null when the name is valid.
        if (ConfigUtils.supportsUnicodeNames())
        {
            msg = ConfigUtils.isValidFBUnicodeUserNameStr(username);
        }
        else
        {
            msg = ConfigUtils.isValidUserName(username, true);
        }

        if (msg != null)
        {
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            this.txtUsername.requestFocusInWindow();
            this.txtUsername.selectAll();
            return false;
        }

        // The message returned for bad description characters is embedded into
        // descriptionContainsInvalidCharsMsg through its {0} placeholder.
        msg = ConfigUtils.invalidCharsInField(this.txtDescr.getText().trim());
        if (msg != null)
        {
            args = new Object[1];
            args[0] = msg;
            msg = MessageFormat.format(descriptionContainsInvalidCharsMsg, args);
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            this.txtDescr.requestFocusInWindow();
            this.txtDescr.selectAll();
            return false;
        }

        // Skipped when the passphrase was not edited, so an existing account's placeholder is
        // never checked for length, equality or ASCII.
        if (this.passwdChanged == true)
        {
            String password = new String(this.pwdPassword.getPassword());
            if (password.length() < this.minPassphaseLen ||
                    password.length() > 32)
            {
                args = new Object[2];
                args[0] = new Integer(this.minPassphaseLen);
                args[1] = new Integer(32);
                msg = MessageFormat.format(passphraseMustBeBetweenMsg, args);
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                this.pwdPassword.requestFocusInWindow();
                return false;
            }

            String confirm = new String(this.pwdConfirm.getPassword());

            if (password.equals(confirm) == false)
            {
                msg = passphraseAndConfirmIdenticalMsg;
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                this.pwdConfirm.requestFocusInWindow();
                return false;
            }

            // The ASCII check runs after the length and match checks, so a mismatch is reported
            // before any non-ASCII content.
            if (ConfigUtils.isAscii(password) == false)
            {
                UtilDialog.error(getTopLevelAncestor(), passphraseMustIncludeASCIIOnlyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                this.pwdPassword.requestFocusInWindow();
                return false;
            }
        }

        // validateTime returns a message or null. The message is wrapped in the timeout-specific
        // format, whose quoted field name tells which timeout failed.
        msg = this.sessionTimeoutField.validateTime();
        if (msg != null)
        {
            args = new Object[1];
            args[0] = msg;
            msg = MessageFormat.format(sessionTimeoutErrMsg, args);
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        msg = this.idleTimeoutField.validateTime();
        if (msg != null)
        {
            args = new Object[1];
            args[0] = msg;
            msg = MessageFormat.format(idleTimeoutErrMsg, args);
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        // Only new accounts on a firewall where names are not case-sensitive get this check. The
        // check shows its own dialog when it fails.
        if (this.newMode == true &&
                this.userCaseSensitive == false &&
                validateUserNameCaseInSensitivity(username) == false)
        {
            return false;
        }

        // Exact-match duplicate check against both account lists. alreadyExist shows the matching
        // dialog itself, so this branch only refocuses the name field.
        if (this.newMode == true &&
                alreadyExist(username) == true)
        {
            this.txtUsername.requestFocus();
            this.txtUsername.selectAll();
            return false;
        }

        // login limit settings, 114 mode only
        if (propManager.is114Mode() == true &&
                ckbOverrideGlobalLogins.isSelected() == true &&
                rdbAllowLimited.isSelected() == true)
        {
            String spnSession = spnSessions.containValidValue();
            if (null != spnSession)
            {
                // Error text is the quoted radio label followed by the spinner's own message.
                String spnMsg = "'" + allowLimitedLoginsRadio + "' " + spnSession;
                UtilDialog.error(getTopLevelAncestor(), spnMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                this.spnSessions.requestFocusInWindow();
                return false;
            }
        }

        return true;
    }

    /**
     * Rejects a new name that already exists when case is ignored, and warns without blocking when
     * existing accounts conflict among themselves.
     */
    private boolean validateUserNameCaseInSensitivity(String username)
    {
        // The set starts empty and is only handed to checkCaseSensitiveDuplicates. The add below
        // can therefore fail only for names that call put into it.
        Set userNameSet = new HashSet();

        //Users whose names differ only in case, at FW level
        ArrayList conflictingUserNames = UsrsGrpsUtils.checkCaseSensitiveDuplicates(propManager, userNameSet,
                                                                                    usrEntries);

        // Locale.ENGLISH makes the lower-casing independent of the default locale. In a Turkish
        // locale, for example, "I" would otherwise not become "i".
        if(!userNameSet.add(username.toLowerCase(Locale.ENGLISH)))
        {
            //User exists independent of case sensitivity
            UtilDialog.error(getTopLevelAncestor(), userAlreadyExistsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        // The conflict warning does not block the save. A dialog result of 1 switches the reminder
        // off through setCaseSensitivityReminder(false), so later saves skip the warning.
        if(!conflictingUserNames.isEmpty() && propManager.isCaseSensitivityReminder())
        {
            //Show dialog with list of users.
            if(UtilDialog.warnWithDontRemindOption(
                    getTopLevelAncestor(), MessageFormat.format(userNameConflictsMsg,
                                                                CommonUtils.getStringListing(conflictingUserNames)),
                    ConfigConst.GENERIC_DIALOG_TITLE) == 1)
            {
              propManager.setCaseSensitivityReminder(false);
            }
        }
        return true;
    }

    /**
     * Moves every selected available group into members, then rebuilds both lists sorted.
     * Replacing the models clears the selection.
     */
    void btnMvIn_actionPerformed(ActionEvent e)
    {
        try
        {
            Object list [] = this.lstNonMemb.getSelectedValuesList().toArray();
            if (list == null || list.length == 0)
            {
                return;
            }

            for (int i = 0; i < list.length; i++)
            {
                this.nonMembGrpNames.remove(list[i]);
                this.membGrpNames.add(list[i]);
            }

            updateGrpList( this.lstNonMemb, this.nonMembGrpNames );
            updateGrpList( this.lstMemb, this.membGrpNames );
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
        }
    }

    /**
     * Mirror of btnMvIn_actionPerformed: moves the selected member groups back to available.
     */
    void btnMvOut_actionPerformed(ActionEvent e)
    {
        try
        {
            Object list [] = this.lstMemb.getSelectedValuesList().toArray();
            if (list == null || list.length == 0)
            {
                return;
            }

            for (int i = 0; i < list.length; i++)
            {
                this.membGrpNames.remove(list[i]);
                this.nonMembGrpNames.add(list[i]);
            }

            updateGrpList( this.lstNonMemb, this.nonMembGrpNames );
            updateGrpList( this.lstMemb, this.membGrpNames );
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
        }
    }

    /**
     * Acts only on the final selection event, not on each step while a drag is still adjusting.
     */
    void lstNonMemb_valueChanged(ListSelectionEvent e)
    {
        if (e.getValueIsAdjusting() == false)
        {
            guiComponentsState();
        }
    }

    void lstMemb_valueChanged(ListSelectionEvent e)
    {
        if (e.getValueIsAdjusting() == false)
        {
            guiComponentsState();
        }
    }

    /**
     * Sorts a copy of the names in natural String order, which is case-sensitive, and installs a
     * fresh model. For example, ["b", "A", "a"] shows as A, a, b, while the backing ArrayList
     * keeps its own order.
     */
    static void updateGrpList(JList list, ArrayList grpNames)
    {
        String[] strArray = (String[]) grpNames.toArray(new String[0]);
        Arrays.sort(strArray);

        DefaultListModel listModel = new DefaultListModel();
        for (int i = 0; i < strArray.length; i++)
        {
            listModel.addElement(strArray[i]);
        }
        list.setModel(listModel);
    }

    /**
     * Linear, case-sensitive search by account name. Returns the first match, or null for a null
     * list, a null name or no match.
     */
    static AccountObj searchAccountObj(ArrayList a, String usrName)
    {
        if (a == null)
        {
            return null;
        }

        if (usrName == null)
        {
            return null;
        }

        AccountObj entry = null;
        Iterator i = a.iterator();
        while(i.hasNext())
        {
            entry = (AccountObj) i.next();
            if (entry.getName().equals(usrName))
            {
                return entry;
            }
        }

        return null;
    }

    /**
     * Same search over group objects. syncValues relies on its null result to decide when to
     * create a group.
     */
    static FireboxGroupObj searchUserGroupRelationshipObj(ArrayList a, String grpName)
    {
        if (a == null)
        {
            return null;
        }

        if (grpName == null)
        {
            return null;
        }

        FireboxGroupObj entry = null;
        Iterator i = a.iterator();
        while(i.hasNext())
        {
            entry = (FireboxGroupObj) i.next();
            if (entry.getName().equals(grpName))
            {
                return entry;
            }
        }

        return null;
    }

    /**
     * A double click moves the group only when exactly one item is selected. Any other click just
     * refreshes the button states. Errors are logged without a dialog.
     */
    void lstMemb_mouseClicked(MouseEvent e)
    {
        try
        {
            if (e.getClickCount() == 2)
            {
                Object list [] = this.lstMemb.getSelectedValuesList().toArray();
                if (list == null || list.length != 1)
                {
                    return;
                }

                String groupName = (String)list[0];
                this.membGrpNames.remove(groupName);
                this.nonMembGrpNames.add(groupName);

                updateGrpList( this.lstNonMemb, this.nonMembGrpNames );
                updateGrpList( this.lstMemb, this.membGrpNames );
            }
            else
            {
                guiComponentsState();
            }
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Double-click counterpart that moves one available group into members.
     */
    void lstNonMemb_mouseClicked(MouseEvent e)
    {
        try
        {
            if (e.getClickCount() == 2)
            {
                Object list [] = this.lstNonMemb.getSelectedValuesList().toArray();
                if (list == null || list.length != 1)
                {
                    return;
                }

                String groupName = (String)list[0];
                this.nonMembGrpNames.remove(groupName);
                this.membGrpNames.add(groupName);

                updateGrpList( this.lstNonMemb, this.nonMembGrpNames );
                updateGrpList( this.lstMemb, this.membGrpNames );
            }
            else
            {
                guiComponentsState();
            }
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Case-sensitive check of the name against both account lists, showing a list-specific dialog
     * on a match. A null name is replaced before the loops so the comparisons cannot fail on it.
     */
    private boolean alreadyExist(String userName)
    {
        if (userName == null)
        {
            userName = "";
        }

        Iterator i = this.usrEntries.iterator();
        while(i.hasNext())
        {
            if (((AccountObj)i.next()).getName().equals(userName))
            {
                UtilDialog.error(getTopLevelAncestor(), userAlreadyExistsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return true;
            }
        }

        i = this.usrDVCPEntries.iterator();
        while(i.hasNext())
        {
            if (((AccountObj)i.next()).getName().equals(userName))
            {
                UtilDialog.error(getTopLevelAncestor(), dvcpUserAlreadyExistsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return true;
            }
        }

        return false;
    }

    /**
     * Base name of the bundle that WgResourceBundleLoader loads for localized texts.
     */
    static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
    static ResourceBundle res = null;
    /**
     * Defaults are set before the bundle is loaded, so every text has a value even if loading or
     * localization throws. Such failures are only logged.
     */
    static
    {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
 
    /**
     * English fallback texts. {0} and {1} are MessageFormat placeholders. The doubled single
     * quotes in the timeout messages become literal quotes after formatting.
     */
    private static void resourceDefaults()
    {
        rootPaneWidth    = 345;
        rootPaneHeight   = 395;
 
        descriptionLbl = "Description:";
        nameLbl = "Name:";
        invalidStateMsg = "Invalid state.";
        memberLbl = "Member:";
        availableLbl = "Available:";
        confirmLbl = "Confirm:";
        sessionTimeoutPanelName = "Session Timeout:";
        idleTimeoutPanelName = "Idle Timeout:";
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
        idleTimeoutErrMsg = "''Idle Timeout'' {0}";
        dvcpUserAlreadyExistsMsg = "User of that name has been created by management server.";
        userNameConflictsMsg = "The following username(s) have case-insensitive conflicts.\nIts recommended to remove these user(s):\n {0}";
        overrideGlobalLoginsTooltip = "This setting takes precedence over the global Firewall Authentication setting for login limits.";
    }

    /**
     * Each key replaces its default only when the bundle returns a non-null value, so missing keys
     * keep the English text. An exception stops at that key, and every later text keeps its
     * default.
     */
    private static void initLocalization()
    {
        try
        {
            Integer resWidth = null;
            Integer resHeight = null;

            resWidth = LocalizeUtils.getResInt(res, "SetupFireboxUserPane.ui.rootPane.width");
            if (resWidth != null)
            {
                rootPaneWidth = resWidth.intValue();
            }

            resHeight = LocalizeUtils.getResInt(res, "SetupFireboxUserPane.ui.rootPane.height");
            if (resHeight != null)
            {
                rootPaneHeight = resHeight.intValue();
            }

            String label = null;
            label = LocalizeUtils.getResStr(res, "ui.descriptionLbl");
            if (label != null)
            {
                descriptionLbl = label;
            }

            label = LocalizeUtils.getResStr(res, "ui.nameLbl");
            if (label != null)
            {
                nameLbl = label;
            }

            label = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
            if (label != null)
            {
                invalidStateMsg = label;
            }

            label = LocalizeUtils.getResStr(res, "ui.memberLbl");
            if (label != null)
            {
                memberLbl = label;
            }

            label = LocalizeUtils.getResStr(res, "ui.availableLbl");
            if (label != null)
            {
                availableLbl = label;
            }

            label = LocalizeUtils.getResStr(res, "ui.confirmLbl");
            if (label != null)
            {
                confirmLbl = label;
            }

            label = LocalizeUtils.getResStr(res, "ui.sessionTimeoutPanelName");
            if (label != null)
            {
                sessionTimeoutPanelName = label;
            }

            label = LocalizeUtils.getResStr(res, "ui.idleTimeoutPanelName");
            if (label != null)
            {
                idleTimeoutPanelName = label;
            }

            label = LocalizeUtils.getResStr(res, "ui.overrideGlobalLoginChkBox");
            if (label != null)
            {
                overrideGlobalLoginChkBox  = label;
            }

            label = LocalizeUtils.getResStr(res, "ui.allowUnlimitedLoginsRadio");
            if (label != null)
            {
                allowUnlimitedLoginsRadio  = label;
            }

            label = LocalizeUtils.getResStr(res, "ui.allowLimitedLoginsRadio");
            if (label != null)
            {
                allowLimitedLoginsRadio  = label;
            }

            label = LocalizeUtils.getResStr(res, "ui.whenLimitIsReachedLbl");
            if (label != null)
            {
                whenLimitIsReachedLbl  = label;
            }

            label = LocalizeUtils.getResStr(res, "ui.rejectSubsequentLoginLbl");
            if (label != null)
            {
                rejectSubsequentLoginLbl  = label;
            }

            label = LocalizeUtils.getResStr(res, "ui.logOffFirstSessionLbl");
            if (label != null)
            {
                logOffFirstSessionLbl  = label;
            }

            label = LocalizeUtils.getResStr(res, "msg.descriptionContainsInvalidCharsMsg");
            if (label != null)
            {
                descriptionContainsInvalidCharsMsg = label;
            }

            label = LocalizeUtils.getResStr(res, "msg.groupAlreadyExistsMsg");
            if (label != null)
            {
                groupAlreadyExistsMsg = label;
            }

            label = LocalizeUtils.getResStr(res, "msg.userAlreadyExistsMsg");
            if (label != null)
            {
                userAlreadyExistsMsg = label;
            }

            label = LocalizeUtils.getResStr(res, "msg.userNameConflictsMsg");
            if (label != null)
            {
                userNameConflictsMsg = label;
            }

            label = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.ui.passphraseLbl");
            if (label != null)
            {
                passphraseLbl = label;
            }

            label = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.ui.fireboxAuthenticationGroupsBorderTitle");
            if (label != null)
            {
                fireboxAuthenticationGroupsBorderTitle = label;
            }

            label = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.ui.userInformationBorderTitle");
            if (label != null)
            {
                userInformationBorderTitle = label;
            }

            label = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.ui.mustBeBetweenTxt.tooltip");
            if (label != null)
            {
                mustBeBetweenTxt = label;
            }

            label = LocalizeUtils.getResStr(res, "ui.overrideGlobalLogins.tooltip");
            if (label != null)
            {
                overrideGlobalLoginsTooltip = label;
            }

            label = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.msg.passphraseMustBeBetweenMsg");
            if (label != null)
            {
                passphraseMustBeBetweenMsg = label;
            }

            label = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.msg.passphraseAndConfirmIdenticalMsg");
            if (label != null)
            {
                passphraseAndConfirmIdenticalMsg = label;
            }

            label = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.msg.passphraseMustIncludeASCIIOnlyMsg");
            if (label != null)
            {
                passphraseMustIncludeASCIIOnlyMsg = label;
            }

            label = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.msg.sessionTimeoutErrMsg");
            if (label != null)
            {
                sessionTimeoutErrMsg = label;
            }

            label = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.msg.idleTimeoutErrMsg");
            if (label != null)
            {
                idleTimeoutErrMsg = label;
            }

            label = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.msg.dvcpUserAlreadyExistsMsg");
            if (label != null)
            {
                dvcpUserAlreadyExistsMsg = label;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
