/*
 * Builds a Swing property pane for creating or editing a firewall authentication group: its name,
 * its description, which user accounts belong to it and, when the property manager reports
 * is114Mode, per-group concurrent-login limits. The constructor runs a fixed chain of calls.
 * initData splits the account names into member and available lists, jbInit lays out the widgets,
 * initialize attaches the listeners, populateValues loads the current values and initializeState
 * sets what is enabled and editable. All edits go to a working copy of the group. ok() validates
 * the input, syncValues writes the widgets back into that copy and into the shared login-settings
 * map keyed by group name, and the copy is then transferred to the caller's object.
 */
package com.oblato.vpm.ui.auth;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.NoFocusListCellRenderer;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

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
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SetupFireboxGroupPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(com.oblato.vpm.ui.auth.SetupFireboxGroupPane.class);
    /**
     * Base name of the bundle that initLocalization reads localized labels and messages from.
     */
    static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
    /**
     * Stays null if loading the bundle throws in the static block, in which case the defaults from
     * resourceDefaults stay in effect.
     */
    static ResourceBundle res = null;
    /**
     * Assigned from defaults and the bundle but not read elsewhere in this class.
     */
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    private static java.lang.String descriptionLbl;
    private static java.lang.String nameLbl;
    private static java.lang.String invalidStateMsg;
    private static java.lang.String memberLbl;
    private static java.lang.String availableLbl;
    private static java.lang.String fireboxAuthUsersInformationBorderTitle;
    private static java.lang.String groupInformationBorderTitle;
    private static java.lang.String overrideGlobalLoginChkBox;
    private static java.lang.String allowUnlimitedLoginsRadio;
    private static java.lang.String allowLimitedLoginsRadio;
    private static java.lang.String whenLimitIsReachedLbl;
    private static java.lang.String rejectSubsequentLoginLbl;
    private static java.lang.String logOffFirstSessionLbl;
    private static java.lang.String groupNameCannotBeEmptyMsg;
    private static java.lang.String descriptionContainsInvalidCharsMsg;
    private static java.lang.String groupAlreadyExistsMsg;
    private static java.lang.String userAlreadyExistsMsg;
    static {
        // The static block runs before any instance is built, so the instance field initializers
        // below always see these strings. resourceDefaults runs first so that every label has an
        // English value even if loading the bundle or localizing fails partway.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
    /**
     * The IPropertyManager passed in is cast to this type in the constructor; is114Mode() decides
     * whether the login-limit controls are shown, loaded and saved.
     */
    private VPMPropertyManager propManager;
    /**
     * True when the pane was given no group, meaning a new group is being created. Only in this
     * mode is the name editable and checked for validity and uniqueness.
     */
    private boolean newMode = true;
    /**
     * Stays false while populateValues writes into the fields, so the name field's document
     * listener does not report content status for programmatic changes.
     */
    private boolean doneInit = false;
    private JPanel pnlGroup = new JPanel();
    private JList lstMemb = new JList();
    private JList lstNonMemb = new JList();
    private JLabel lblMemb = new JLabel(SetupFireboxGroupPane.memberLbl);
    /**
     * Members are shown on the left and available users on the right, so ">>" moves selected
     * members out to the available list.
     */
    private JButton btnMvOut = new JButton(">>");
    /**
     * Moves the selected available users into the member list.
     */
    private JButton btnMvIn = new JButton("<<");
    private JLabel lblNonMemb = new JLabel(SetupFireboxGroupPane.availableLbl);
    private JLabel lblName = new JLabel(SetupFireboxGroupPane.nameLbl);
    private JTextField txtName = new JTextField("");
    private JLabel lblDescr = new JLabel(SetupFireboxGroupPane.descriptionLbl);
    private JTextField txtDescr = new JTextField("");

    private JCheckBox ckbOverrideGlobalLogins = new JCheckBox(SetupFireboxGroupPane.overrideGlobalLoginChkBox);
    /**
     * The combo index maps to the stored multiLogin value: index 0 (reject) is stored as 1 and
     * index 1 (log off first session) is stored as 0.
     */
    private String[] comboData = {SetupFireboxGroupPane.rejectSubsequentLoginLbl,
            SetupFireboxGroupPane.logOffFirstSessionLbl};
    private JComboBox comboMultiLogin = new JComboBox(comboData);
    private ButtonGroup buttonGroup = new ButtonGroup();
    private JRadioButton rdbAllowUnlimited = new JRadioButton(SetupFireboxGroupPane.allowUnlimitedLoginsRadio);
    private JRadioButton rdbAllowLimited = new JRadioButton(SetupFireboxGroupPane.allowLimitedLoginsRadio);
    private IntSpinner spnSessions = new IntSpinner(1, 1, 1000000, 1);
    private JLabel lblWhenLimitIsReached = new JLabel(SetupFireboxGroupPane.whenLimitIsReachedLbl);

    // data
    private ArrayList grpEntries;
    /**
     * AccountObj entries whose names are the candidates for membership.
     */
    private ArrayList usrEntries;

    /**
     * The caller's object. In edit mode it receives changes only when ok() succeeds.
     */
    private FireboxGroupObj grpEntry;
    /**
     * Working copy that every edit is written to. In new mode it is the same object as grpEntry,
     * so no copy step is needed.
     */
    private FireboxGroupObj clonedGrpEntry = null;
    /**
     * Names of accounts currently in the group. Together with nonMembUserNames it covers the
     * account names, and each name moves between the two lists.
     */
    private ArrayList membUserNames = new ArrayList();
    private ArrayList nonMembUserNames = new ArrayList();
    private boolean isTemplateMode;
    /**
     * Shared with the caller and keyed by group name. Each value is {override, sessionLimit,
     * multiLogin}: override 1 means the group-specific limit is on, sessionLimit 0 means
     * unlimited, and multiLogin follows the combo mapping above. Any element may be null.
     */
    private HashMap<String, Integer[]> hashFbGrpLoginSettings;

    public SetupFireboxGroupPane(IPropertyManager pmgr, ArrayList grpEntries,
                                 HashMap<String, Integer[]> hashFbGrpLoginSettings,
                                 ArrayList usrEntries,
                                 FireboxGroupObj grpEntry,
                                 boolean isTemplate) {

        // Preconditions: both lists must be non-null. The settings map is only touched in
        // is114Mode.
        Assert.isTrue(grpEntries != null);
        Assert.isTrue(usrEntries != null);
        // Any exception thrown while building the pane is logged and not rethrown, so the
        // constructor still returns an instance.
        try {
            this.propManager = (VPMPropertyManager) pmgr;
            this.grpEntries = grpEntries;
            this.usrEntries = usrEntries;
            this.hashFbGrpLoginSettings = hashFbGrpLoginSettings;
            // No group means new mode: a blank-named group is created and the working copy aliases
            // it.
            if (grpEntry == null) {
                this.grpEntry = new FireboxGroupObj("");
                this.clonedGrpEntry = this.grpEntry;
                this.newMode = true;
            } else {
                this.grpEntry = grpEntry;
                // For an existing group, a clone receives the edits so that the original stays
                // unchanged unless ok() copies the clone back.
                this.clonedGrpEntry = (FireboxGroupObj) this.grpEntry.clone();
                this.newMode = false;
            }
            this.isTemplateMode = isTemplate;

            // The order matters. The name lists must exist before populateValues fills the list
            // models, the widgets must be laid out before listeners and models are attached, and
            // the values must be loaded before initializeState computes which controls are
            // enabled.
            initData();
            jbInit();
            initialize();

            populateValues();
            initializeState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Returns the caller's object, not the working copy. In edit mode it reflects the edits only
     * after a successful ok().
     */
    public Object getUserObject() {
        return this.grpEntry;
    }

    /**
     * Every account name starts as available. Each name stored on the group is then moved to
     * members if it is found among the accounts.
     */
    private void initData() {
        for (Iterator iter = this.usrEntries.iterator(); iter.hasNext();) {
            AccountObj aEntry = (AccountObj) iter.next();
            this.nonMembUserNames.add(aEntry.getName());
        }
        String[] users = this.grpEntry.getUsers();
        for (int i = 0; i < users.length; i++) {
            // A name that appears twice in usrEntries sits twice in the available list, and only
            // its first occurrence is moved here.
            if (this.nonMembUserNames.contains(users[i])) {
                this.membUserNames.add(users[i]);
                this.nonMembUserNames.remove(users[i]);
            } else {
                // A stored member with no matching account is dropped from the member list.
                // Because syncValues rebuilds the users from that list, saving removes the name
                // from the group.
                logger.warn("member: " + users[i] + " does not exists.");
            }
        }
    }

    private void jbInit() throws Exception {
        // Predefined groups are shown read-only through the base class.
        if (this.clonedGrpEntry.isPredefined()) {
            setViewOnly(true);
        }

        VerticalFlowLayout rootLayout = new VerticalFlowLayout();
        rootLayout.setHgap(0);
        rootLayout.setVgap(0);
        this.setLayout(rootLayout);
        setBorder(BorderFactory.createEmptyBorder());

        // setup panel for users
        JPanel pnlUsers = new JPanel(new BorderLayout());
        // Etched titled border with a small inner empty margin around the user-membership area.
        pnlUsers.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory
                .createEtchedBorder(Color.white, new Color(142, 142, 142)),
                SetupFireboxGroupPane.fireboxAuthUsersInformationBorderTitle), BorderFactory
                .createEmptyBorder(0, 6, 5, 5)));

        // set up the gui properties
        this.lblMemb.setOpaque(false);

        this.btnMvOut.setMargin(new Insets(0, 6, 0, 6));
        this.btnMvOut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnMvOut_actionPerformed(e);
            }
        });

        this.btnMvIn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnMvIn_actionPerformed(e);
            }
        });
        this.btnMvIn.setMargin(new Insets(0, 6, 0, 6));

        this.lblNonMemb.setOpaque(false);

        this.lstMemb.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstMemb_valueChanged(e);
            }
        });

        this.lstNonMemb.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstNonMemb_valueChanged(e);
            }
        });

        this.lstMemb.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                lstMemb_mouseClicked(e);
            }
        });

        this.lstNonMemb.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                lstNonMemb_mouseClicked(e);
            }
        });

        // setup the lists panel
        JScrollPane scpMemb = new JScrollPane();
        // Temporary size; it is replaced at the end of jbInit once the whole pane's preferred
        // width is known.
        scpMemb.getViewport().setPreferredSize(new Dimension(175, 140));
        scpMemb.getViewport().add(this.lstMemb, null);
        JPanel pnlMemb = new JPanel(new BorderLayout(0, 2));
        pnlMemb.add(this.lblMemb, BorderLayout.NORTH);
        pnlMemb.add(scpMemb, BorderLayout.CENTER);

        JScrollPane scpNonMemb = new JScrollPane();
        scpNonMemb.getViewport().setPreferredSize(new Dimension(175, 140));
        scpNonMemb.getViewport().add(this.lstNonMemb, null);
        JPanel pnlNonMemb = new JPanel(new BorderLayout(0, 2));
        pnlNonMemb.add(this.lblNonMemb, BorderLayout.NORTH);
        pnlNonMemb.add(scpNonMemb, BorderLayout.CENTER);

        VerticalFlowLayout vLayout = new VerticalFlowLayout();
        vLayout.setHgap(10);
        vLayout.setVgap(25);
        vLayout.setVerticalFill(false);
        vLayout.setHorizontalFill(false);
        JPanel pnlCmds = new JPanel(vLayout);
        pnlCmds.add(this.btnMvIn);
        pnlCmds.add(this.btnMvOut);
        pnlCmds.setBorder(new EmptyBorder(25, 10, 0, 10));
        // Members go west, available users east, and the two move buttons go between them in a
        // centered wrapper.
        pnlUsers.add(pnlMemb, BorderLayout.WEST);
        pnlUsers.add(pnlNonMemb, BorderLayout.EAST);
        JPanel wrapPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        wrapPanel.add(pnlCmds);
        pnlUsers.add(wrapPanel, BorderLayout.CENTER);


        // setup panel for group information
        JPanel pnlGrp = new JPanel(new BorderLayout());
        pnlGrp.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory
                .createEtchedBorder(Color.white, new Color(142, 142, 142)),
                SetupFireboxGroupPane.groupInformationBorderTitle), BorderFactory.createEmptyBorder(0,
                6, 5, 5)));

        this.pnlGroup.setLayout(new SpringLayout());

        // Both labels get the wider preferred width plus 5 px, so the text fields start at the
        // same x. For example, widths of 40 and 75 give 80 for both.
        double[] widths = {this.lblName.getPreferredSize().getWidth(),
                this.lblDescr.getPreferredSize().getWidth()};
        Arrays.sort(widths);
        int lablesWidth = ((int) widths[widths.length - 1]) + 5;

        Dimension lblDim = this.lblName.getPreferredSize();
        this.lblName.setPreferredSize(new Dimension(lablesWidth, lblDim.height));
        this.lblDescr.setPreferredSize(new Dimension(lablesWidth, lblDim.height));

        // The text fields get a fixed 220 px width and are 8 px taller than the label.
        this.txtName.setPreferredSize(new Dimension(220, lblDim.height + 8));
        this.txtDescr.setPreferredSize(new Dimension(220, lblDim.height + 8));

        this.lblName.setHorizontalAlignment(SwingConstants.RIGHT);
        this.lblDescr.setHorizontalAlignment(SwingConstants.RIGHT);

        this.pnlGroup.add(this.lblName);
        this.pnlGroup.add(this.txtName);
        this.pnlGroup.add(this.lblDescr);
        this.pnlGroup.add(this.txtDescr);
        // Two rows by two columns with no initial offset, 10 px between the columns and 3 px
        // between the rows.
        SpringUtilities.makeCompactGrid(this.pnlGroup, 2, 2, 0, 0, 10, 3);

        VerticalFlowLayout f2 = new VerticalFlowLayout();
        f2.setAlignment(VerticalFlowLayout.LEFT);
        f2.setHgap(0);
        f2.setVgap(0);
        f2.setVerticalFill(false);
        JPanel pnlOptions = new JPanel(f2);

        // The button group keeps exactly one of unlimited or limited selected once either has been
        // selected.
        this.buttonGroup.add(this.rdbAllowUnlimited);
        this.buttonGroup.add(this.rdbAllowLimited);

        Dimension p = this.spnSessions.getPreferredSize();
        this.spnSessions.setPreferredSize(new Dimension(75, p.height));

        pnlOptions.add(Box.createVerticalStrut(5));
        pnlOptions.add(this.ckbOverrideGlobalLogins);

        // For unlimited sessions
        JPanel pnlRadioRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlOptions.add(pnlRadioRow1);
        pnlRadioRow1.add(Box.createHorizontalStrut(20));
        pnlRadioRow1.add(this.rdbAllowUnlimited);

        // The horizontal gaps depend on which is wider: the "limited" radio button
        // or the "when the limit is reached" label (plus its extra indent).
        int horizontalGapL1 = 0;
        int horizontalGapBox = 0;
        int horizontalGapL2 = 0;

        // The label's width gets 20 added for its extra indent on row 3. With a radio width of 200
        // and a label field of 150, the first branch gives a gap of 57 after the radio and 7 after
        // the label. With 120 against 150, the second branch gives 7 and 37.
        int rbFieldsSize = this.rdbAllowLimited.getPreferredSize().width;
        int lblFieldSize = this.lblWhenLimitIsReached.getPreferredSize().width + 20;
        if (rbFieldsSize > lblFieldSize) {
            horizontalGapL2 = 7;
            horizontalGapL1 = rbFieldsSize - lblFieldSize + horizontalGapL2;
        } else {
            horizontalGapL1 = 7;
            horizontalGapL2 = lblFieldSize - rbFieldsSize + horizontalGapL1;
        }

        // For limited sessions
        JPanel pnlRadioRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlOptions.add(pnlRadioRow2);
        pnlRadioRow2.add(Box.createHorizontalStrut(20));
        pnlRadioRow2.add(this.rdbAllowLimited);
        pnlRadioRow2.add(Box.createHorizontalStrut(horizontalGapL1));
        pnlRadioRow2.add(this.spnSessions);

        // Add a small margin so the combo text does not get cut.
        p = this.comboMultiLogin.getPreferredSize();
        this.comboMultiLogin.setPreferredSize(new Dimension(p.width + 10, p.height));

        pnlOptions.add(Box.createVerticalStrut(2));

        JPanel pnlRadioRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlOptions.add(pnlRadioRow3);
        pnlRadioRow3.add(Box.createHorizontalStrut(40));
        pnlRadioRow3.add(this.lblWhenLimitIsReached);
        pnlRadioRow3.add(Box.createHorizontalStrut(horizontalGapL2));
        pnlRadioRow3.add(this.comboMultiLogin);

        pnlGrp.add(this.pnlGroup, BorderLayout.NORTH);
        // The login-limit rows are added only in is114Mode. In the other mode they are still built
        // and wired but never shown, loaded or saved.
        if (this.propManager.is114Mode()) {
            pnlGrp.add(pnlOptions, BorderLayout.CENTER);
        }

        this.add(pnlGrp, null);
        this.add(Box.createVerticalStrut(8), null);
        this.add(pnlUsers, null);

        // The two list viewports split the finished pane's preferred width. For example, a width
        // of 500 gives each list 200 px.
        int width = (this.getPreferredSize().width / 2) - 50;
        scpMemb.getViewport().setPreferredSize(new Dimension(width, 140));
        scpNonMemb.getViewport().setPreferredSize(new Dimension(width, 140));
    }

    /**
     * Attaches renderers, the name-field listener, empty list models and the listeners for the
     * login controls.
     */
    private void initialize() {
        this.lstMemb.setCellRenderer(new NoFocusListCellRenderer());
        this.lstNonMemb.setCellRenderer(new NoFocusListCellRenderer());

        // Only the name field is listened to, because only the name affects getContentState.
        // changedUpdate reports attribute changes, which do not alter the text, so it does
        // nothing.
        DocumentListener dl = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {
                if (!doneInit) {
                    return;
                }

                fireContentStatus(getContentState());

            }

            public void removeUpdate(DocumentEvent e) {
                if (!doneInit) {
                    return;
                }

                fireContentStatus(getContentState());
            }
        };

        this.txtName.getDocument().addDocumentListener(dl);

        // Placeholder models; updateGrpList replaces both with sorted models in populateValues.
        this.lstMemb.setModel(new DefaultListModel());
        this.lstNonMemb.setModel(new DefaultListModel());

        // Both radio buttons and the checkbox re-run guiComponentsState, so the spinner, combo and
        // label follow the selection.
        this.rdbAllowUnlimited.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        guiComponentsState();
                    }
                }
        );


        this.rdbAllowLimited.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        guiComponentsState();
                    }
                }
        );

        this.ckbOverrideGlobalLogins.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent event) {
                        guiComponentsState();
                    }
                }
        );


    }

    /**
     * The name is editable only for a new group, since it keys the settings map and uniqueness is
     * checked only in new mode. The final call colours the name label to match its current
     * content.
     */
    private void initializeState() {
        this.txtName.setEditable(this.newMode);
        // Needed after populateValues because setSelected on a radio button does not fire its
        // ActionListener.
        guiComponentsState();
        fireContentStatus(getContentState());

    }

    /**
     * Loads the working copy and the stored login settings into the widgets while doneInit is
     * false.
     */
    private void populateValues() {
        this.doneInit = false;

        this.txtName.setText(this.clonedGrpEntry.getName());
        this.txtDescr.setText(this.clonedGrpEntry.getDescr());

        updateGrpList(this.lstNonMemb, this.nonMembUserNames);
        updateGrpList(this.lstMemb, this.membUserNames);

        if (this.propManager.is114Mode()) {
            Integer override = null;
            Integer sessionLimit = null;
            Integer multiLogin = null;
            // The lookup uses the group's current name. A new group has an empty name, so it finds
            // whatever is stored under "".
            Integer[] settings = hashFbGrpLoginSettings.get(clonedGrpEntry.getName());
            if (settings != null) {
                override = settings[0];
                sessionLimit = settings[1];
                multiLogin = settings[2];
            }
            // When override is missing, the checkbox keeps its unchecked default.
            if (override != null) {
                this.ckbOverrideGlobalLogins.setSelected(override.intValue() == 1);
            }
            if (sessionLimit != null) {
                // A session limit of 0 means unlimited. The spinner is then parked at 1, so
                // switching to limited starts from 1.
                if (sessionLimit.intValue() == 0) {
                    this.rdbAllowUnlimited.setSelected(true);
                    this.spnSessions.setValue(1);
                } else {
                    this.rdbAllowLimited.setSelected(true);
                    this.spnSessions.setValue(sessionLimit);
                }
            } else {
                // With no stored limit, unlimited is selected.
                this.rdbAllowUnlimited.setSelected(true);
                this.spnSessions.setValue(1);
            }
            if (multiLogin != null) {
                // A stored 0 selects "log off first session" (index 1). Any other value, or none,
                // selects "reject" (index 0).
                if (multiLogin.intValue() == 0) {
                    this.comboMultiLogin.setSelectedIndex(1);
                } else {
                    this.comboMultiLogin.setSelectedIndex(0);
                }
            } else {
                this.comboMultiLogin.setSelectedIndex(0);
            }
        }

        this.doneInit = true;
    }

    /**
     * Writes the widgets back into the working copy and, in is114Mode, replaces the map entry for
     * the group. Call it only after validateValues has passed, because getLegalValue assumes the
     * spinner holds a usable value.
     */
    private void syncValues() {
        this.clonedGrpEntry.setName(this.txtName.getText().trim());
        this.clonedGrpEntry.setDescr(this.txtDescr.getText().trim());

        // The user list is rebuilt from scratch, so names moved out of the member list are
        // removed.
        this.clonedGrpEntry.clearUsers();
        for (Iterator iter = this.membUserNames.iterator(); iter.hasNext();) {
            String memb = (String) iter.next();
            this.clonedGrpEntry.addUser(memb);
        }

        if (this.propManager.is114Mode()) {
            Integer override = null;
            Integer sessionLimit = null;
            Integer multiLogin = null;
            // With the checkbox off, the stored triple is {null, null, null}. Unlimited stores {1,
            // 0, null}, and limited stores {1, n, 1 or 0} where n is the spinner's value.
            if (this.ckbOverrideGlobalLogins.isSelected()) {
                override = Integer.valueOf(1);
                if (rdbAllowUnlimited.isSelected()) {
                    sessionLimit = Integer.valueOf(0);
                } else {
                    //this is to check values from the spinner textbox.
                    sessionLimit = this.spnSessions.getLegalValue();
                    if (this.comboMultiLogin.getSelectedIndex() == 0) {
                        multiLogin = Integer.valueOf(1);
                    } else if (this.comboMultiLogin.getSelectedIndex() == 1) {
                        multiLogin = Integer.valueOf(0);
                    }
                }
            }
            Integer[] settings = new Integer[3];
            settings[0] = override;
            settings[1] = sessionLimit;
            settings[2] = multiLogin;
            // Stored under the trimmed name that was just written. In edit mode the name field is
            // read-only, so this key matches the one populateValues read.
            hashFbGrpLoginSettings.put(clonedGrpEntry.getName(), settings);
        }
    }

    /**
     * Each move button is enabled only while its source list has a selection. The session controls
     * are enabled only when the override is checked and "limited" is selected, and the two radio
     * buttons only when the override is checked.
     */
    private void guiComponentsState() {
        int[] selNines = this.lstMemb.getSelectedIndices();
        if (selNines == null || selNines.length == 0) {
            this.btnMvOut.setEnabled(false);
        } else {
            this.btnMvOut.setEnabled(true);
        }

        selNines = this.lstNonMemb.getSelectedIndices();
        if (selNines == null || selNines.length == 0) {
            this.btnMvIn.setEnabled(false);
        } else {
            this.btnMvIn.setEnabled(true);
        }

        if (this.ckbOverrideGlobalLogins.isSelected()) {
            this.rdbAllowUnlimited.setEnabled(true);
            this.rdbAllowLimited.setEnabled(true);
            if (this.rdbAllowUnlimited.isSelected()) {
                this.lblWhenLimitIsReached.setEnabled(false);
                this.comboMultiLogin.setEnabled(false);
                this.spnSessions.setEnabled(false);
            } else {
                this.lblWhenLimitIsReached.setEnabled(true);
                this.comboMultiLogin.setEnabled(true);
                this.spnSessions.setEnabled(true);
            }
        } else {
            this.rdbAllowUnlimited.setEnabled(false);
            this.rdbAllowLimited.setEnabled(false);
            this.lblWhenLimitIsReached.setEnabled(false);
            this.comboMultiLogin.setEnabled(false);
            this.spnSessions.setEnabled(false);
        }
    }

    /**
     * Returns false and turns the name label red when the trimmed name is empty. Otherwise it
     * restores the look-and-feel label colour and returns true. It is called on every name edit
     * and again during validation.
     */
    public boolean getContentState() {
        Color normalForeground = UIManager.getColor("Label.foreground");
        String value = this.txtName.getText().trim();
        if (value == null || value.trim().equals("")) {
            this.lblName.setForeground(Color.red);
            return false;
        }
        this.lblName.setForeground(normalForeground);
        return true;
    }

    /**
     * Returns OK_OPTION when the values are valid and saved, and NO_OPTION when validation fails
     * or something throws. An exception is also shown in an error dialog.
     */
    public int ok() {
        try {
            if (!validateValues()) {
                return JOptionPane.NO_OPTION;
            }

            // pickup values;
            syncValues();

            // In new mode the working copy is the caller's object, so copying is needed only in
            // edit mode.
            if ((this.clonedGrpEntry != this.grpEntry)) {
                this.clonedGrpEntry.copyContentTo(this.grpEntry);
            }

            return JOptionPane.OK_OPTION;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
            return JOptionPane.NO_OPTION;
        }
    }

    /**
     * Checks run in order and stop at the first failure. Each failure shows its own dialog and
     * usually moves focus to the offending field.
     */
    private boolean validateValues() {
        // check invalid entry
        if (!getContentState()) {
            UtilDialog.error(getTopLevelAncestor(), SetupFireboxGroupPane.invalidStateMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        // check if group name is missing
        String tmpGrpName = this.txtName.getText().trim();
        if (tmpGrpName.length() == 0) {
            UtilDialog.error(getTopLevelAncestor(), SetupFireboxGroupPane.groupNameCannotBeEmptyMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        // Name rules apply only to new groups. In template mode the three reserved default group
        // names skip ConfigUtils.isValidGrpName, but they are still checked for duplicates below.
        if (this.newMode) {
            if (!this.isTemplateMode || (this.isTemplateMode &&
                    (!"PPTP-Users".equals(tmpGrpName) &&
                            !"SSLVPN-Users".equals(tmpGrpName) &&
                            !L2TPObj.getDefaultGroupName().equals(tmpGrpName)))) {
                // isValidGrpName returns null for an acceptable name and an error message
                // otherwise.
                String msg = ConfigUtils.isValidGrpName(tmpGrpName);
                if (msg != null) {
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    this.txtName.requestFocusInWindow();
                    this.txtName.selectAll();
                    return false;
                }
            }

            // alreadyExist shows its own error dialog, so this branch only sets focus and selects
            // the name.
            if (alreadyExist(tmpGrpName)) {
                this.txtName.requestFocus();
                this.txtName.selectAll();
                return false;
            }
        }

        // check invalid descriptions
        String badStr = ConfigUtils.invalidCharsInField(this.txtDescr.getText().trim());
        if (badStr != null) {
            Object[] args = {badStr};
            String msg = MessageFormat.format(SetupFireboxGroupPane.descriptionContainsInvalidCharsMsg, args);
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            this.txtDescr.requestFocusInWindow();
            this.txtDescr.selectAll();
            return false;
        }

        // The spinner is checked only when it is actually in use: is114Mode, override checked and
        // limited selected. containValidValue returns an error text or null.
        if (this.propManager.is114Mode()
                && this.ckbOverrideGlobalLogins.isSelected()
                && this.rdbAllowLimited.isSelected()) {
            String errMsg = this.spnSessions.containValidValue();
            if (errMsg != null) {
                String msg = "\'" + SetupFireboxGroupPane.allowLimitedLoginsRadio + "\' "
                        + errMsg;
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                this.spnSessions.requestFocusInWindow();
                return false;
            }
        }

        return true;
    }

    /**
     * Moves every selected available name into the members, then rebuilds both lists sorted.
     */
    void btnMvIn_actionPerformed(ActionEvent e) {
        try {
            Object[] nonMembData = this.lstNonMemb.getSelectedValuesList().toArray();
            if (nonMembData == null || nonMembData.length == 0) {
                return;
            }
            for (int i = 0; i < nonMembData.length; ++i) {
                this.nonMembUserNames.remove(nonMembData[i]);
                this.membUserNames.add(nonMembData[i]);
            }
            updateGrpList(this.lstNonMemb, this.nonMembUserNames);
            updateGrpList(this.lstMemb, this.membUserNames);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * The mirror of btnMvIn_actionPerformed: it moves the selected members back to the available
     * list.
     */
    void btnMvOut_actionPerformed(ActionEvent e) {

        try {
            Object[] membData = this.lstMemb.getSelectedValuesList().toArray();
            if (membData == null || membData.length == 0) {
                return;
            }
            for (int i = 0; i < membData.length; ++i) {
                this.membUserNames.remove(membData[i]);
                this.nonMembUserNames.add(membData[i]);
            }
            updateGrpList(this.lstNonMemb, this.nonMembUserNames);
            updateGrpList(this.lstMemb, this.membUserNames);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }

    /**
     * Events sent while the selection is still being adjusted, for example during a drag, are
     * ignored. Button state is recomputed once the selection settles.
     */
    void lstNonMemb_valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            guiComponentsState();
        }
    }

    void lstMemb_valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            guiComponentsState();
        }
    }

    /**
     * Replaces the list's model with a sorted copy of the names. Every element must be a String.
     * The sort is case-sensitive natural order, so "Zed" is listed before "alice".
     */
    static void updateGrpList(JList list, ArrayList userList) {
        String[] elements = (String[]) userList.toArray(new String[0]);
        Arrays.sort(elements);

        DefaultListModel model = new DefaultListModel();
        for (int i = 0; i < elements.length; i++) {
            model.addElement(elements[i]);
        }
        list.setModel(model);
    }

    /**
     * A double-click moves the clicked member out only when exactly one item is selected. Any
     * other click just refreshes the button state. Errors here are logged without a dialog.
     */
    void lstMemb_mouseClicked(MouseEvent e) {
        try {
            if (e.getClickCount() == 2) {
                Object[] membData = this.lstMemb.getSelectedValuesList().toArray();
                if (membData == null || membData.length != 1) {
                    return;
                }
                String sel = (String) membData[0];
                this.membUserNames.remove(sel);
                this.nonMembUserNames.add(sel);
                updateGrpList(this.lstNonMemb, this.nonMembUserNames);
                updateGrpList(this.lstMemb, this.membUserNames);
            } else {
                this.guiComponentsState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * A double-click on an available name moves it into the group under the same single-selection
     * rule.
     */
    void lstNonMemb_mouseClicked(MouseEvent e) {
        try {
            if (e.getClickCount() == 2) {
                Object[] nonMembData = this.lstNonMemb.getSelectedValuesList().toArray();
                if (nonMembData == null || nonMembData.length != 1) {
                    return;
                }
                String sel = (String) nonMembData[0];
                this.nonMembUserNames.remove(sel);
                this.membUserNames.add(sel);
                updateGrpList(this.lstNonMemb, this.nonMembUserNames);
                updateGrpList(this.lstMemb, this.membUserNames);
            } else {
                this.guiComponentsState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

   /**
    * Exact, case-sensitive comparison against every existing group name, with null treated as the
    * empty name. It shows the duplicate-name dialog itself before returning true.
    */
   private boolean alreadyExist(String grp) {
      if (grp == null) { grp = ""; }
      for( Iterator iter=this.grpEntries.iterator(); iter.hasNext(); ) {
         FireboxGroupObj entry = (FireboxGroupObj)iter.next();
         if ( entry.getName().equals(grp) ) {
             UtilDialog.error(getTopLevelAncestor(),SetupFireboxGroupPane.groupAlreadyExistsMsg,ConfigConst.GENERIC_DIALOG_TITLE);
            return true;
         }
      }
      return false;
   }

    /**
     * English fallbacks for every label, message and pane size. initLocalization overwrites each
     * one for which the bundle supplies a value.
     */
    private static void resourceDefaults() {
        rootPaneWidth = 325;
        rootPaneHeight = 286;

        descriptionLbl =
                "Description:";
        nameLbl =
                "Name:";
        invalidStateMsg =
                "Invalid state.";
        memberLbl =
                "Member:";
        availableLbl =
                "Available:";
        fireboxAuthUsersInformationBorderTitle =
                "Firebox Authentication Users";
        groupInformationBorderTitle =
                "Group Information";
        overrideGlobalLoginChkBox =
                "Enable login limits for each user or group";
        allowUnlimitedLoginsRadio =
                "Allow unlimited concurrent firewall authentication logins from the same account";
        allowLimitedLoginsRadio =
                "Limit concurrent user sessions to";
        whenLimitIsReachedLbl =
                "When the limit is reached:";
        rejectSubsequentLoginLbl =
                "Reject subsequent login attempts";
        logOffFirstSessionLbl =
                "Allow subsequent login attempts and log off the first session";
        groupNameCannotBeEmptyMsg =
                "The group name cannot be empty.";
        descriptionContainsInvalidCharsMsg =
                "Description contains one or more invalid characters.\n{0}";
        groupAlreadyExistsMsg =
                "Group of that name already exists.";
        userAlreadyExistsMsg =
                "User of that name already exists.";
    }

    /**
     * Each key is optional: a null lookup keeps the default. Some keys are prefixed with the class
     * name and others are shared names. An exception stops the remaining lookups, so later fields
     * keep their defaults.
     */
    private static void initLocalization() {
        try {
            // The dimension keys are read as integers and the rest as strings.
            Integer resInt = LocalizeUtils.getResInt(res, "SetupFireboxGroupPane.ui.rootPane.width");
            if (resInt != null)
                SetupFireboxGroupPane.rootPaneWidth = resInt;

            resInt = LocalizeUtils.getResInt(res, "SetupFireboxGroupPane.ui.rootPane.height");
            if (resInt != null)
                SetupFireboxGroupPane.rootPaneHeight = resInt;

            String resStr;
            resStr = LocalizeUtils.getResStr(res, "ui.descriptionLbl");
            if (resStr != null)
                SetupFireboxGroupPane.descriptionLbl = resStr;

            resStr = LocalizeUtils.getResStr(res, "ui.nameLbl");
            if (resStr != null)
                SetupFireboxGroupPane.nameLbl = resStr;

            resStr = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
            if (resStr != null)
                SetupFireboxGroupPane.invalidStateMsg = resStr;

            resStr = LocalizeUtils.getResStr(res, "ui.memberLbl");
            if (resStr != null)
                SetupFireboxGroupPane.memberLbl = resStr;

            resStr = LocalizeUtils.getResStr(res, "ui.availableLbl");
            if (resStr != null)
                SetupFireboxGroupPane.availableLbl = resStr;

            // Border titles come from class-prefixed keys.
            resStr =
                    LocalizeUtils.getResStr(res,
                            "SetupFireboxGroupPane.ui.fireboxAuthUsersInformationBorderTitle");
            if (resStr != null)
                SetupFireboxGroupPane.fireboxAuthUsersInformationBorderTitle = resStr;

            resStr =
                    LocalizeUtils.getResStr(res,
                            "SetupFireboxGroupPane.ui.groupInformationBorderTitle");
            if (resStr != null)
                SetupFireboxGroupPane.groupInformationBorderTitle = resStr;

            resStr =
                    LocalizeUtils.getResStr(res, "ui.overrideGlobalLoginChkBox");
            if (resStr != null)
                SetupFireboxGroupPane.overrideGlobalLoginChkBox = resStr;

            resStr =
                    LocalizeUtils.getResStr(res, "ui.allowUnlimitedLoginsRadio");
            if (resStr != null)
                SetupFireboxGroupPane.allowUnlimitedLoginsRadio = resStr;

            resStr =
                    LocalizeUtils.getResStr(res, "ui.allowLimitedLoginsRadio");
            if (resStr != null)
                SetupFireboxGroupPane.allowLimitedLoginsRadio = resStr;

            resStr =
                    LocalizeUtils.getResStr(res, "ui.whenLimitIsReachedLbl");
            if (resStr != null)
                SetupFireboxGroupPane.whenLimitIsReachedLbl = resStr;

            resStr =
                    LocalizeUtils.getResStr(res, "ui.rejectSubsequentLoginLbl");
            if (resStr != null)
                SetupFireboxGroupPane.rejectSubsequentLoginLbl = resStr;

            resStr =
                    LocalizeUtils.getResStr(res, "ui.logOffFirstSessionLbl");
            if (resStr != null)
                SetupFireboxGroupPane.logOffFirstSessionLbl = resStr;

            // The empty-name message uses a class-prefixed key, while the other messages use
            // shared msg keys.
            resStr =
                    LocalizeUtils.getResStr(res,
                            "SetupFireboxGroupPane.msg.groupNameCannotBeEmptyMsg");
            if (resStr != null)
                SetupFireboxGroupPane.groupNameCannotBeEmptyMsg = resStr;

            // A localized version must keep the {0} placeholder that validateValues fills with the
            // invalid characters.
            resStr =
                    LocalizeUtils.getResStr(res,
                            "msg.descriptionContainsInvalidCharsMsg");
            if (resStr != null)
                SetupFireboxGroupPane.descriptionContainsInvalidCharsMsg = resStr;

            resStr =
                    LocalizeUtils.getResStr(res, "msg.groupAlreadyExistsMsg");
            if (resStr != null)
                SetupFireboxGroupPane.groupAlreadyExistsMsg = resStr;

            resStr =
                    LocalizeUtils.getResStr(res, "msg.userAlreadyExistsMsg");
            if (resStr != null)
                SetupFireboxGroupPane.userAlreadyExistsMsg = resStr;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
