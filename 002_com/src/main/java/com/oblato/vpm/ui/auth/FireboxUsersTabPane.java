/*
 * Builds the Firebox internal user database tab of a properties dialog, where users and user
 * groups are listed, added, edited and removed, and where the user-name case sensitivity, minimum
 * passphrase length and account lockout settings are set. The constructor runs a fixed sequence:
 * read stored settings, build the Swing layout, install list models and renderers, fill the lists,
 * then set button states. Add, edit and remove handlers work directly on the caller's user and
 * group lists and login-settings maps, and rebuild the list models from them. Removals in template
 * mode are queued by name, and settings are kept in working fields. syncValues later writes the
 * queued deletions and the working settings back through the property manager.
 */
package com.oblato.vpm.ui.auth;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.BruteForceProtectionObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * This class used for the properties dialog
 */
public class FireboxUsersTabPane extends AbstractPropPane {
    /**
     * Shared log4j logger; the static initializer and every event handler report caught Throwables
     * through it.
     */
    static Logger logger = Logger.getLogger(FireboxUsersTabPane.class);

    //
    // Resource file
    //
    static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
    /**
     * Loaded once in the static initializer; stays null if loading the bundle throws, in which
     * case initLocalization is skipped and the English defaults remain.
     */
    static ResourceBundle res = null;

    static {
        // Defaults are assigned first so that a failed bundle load, or any key missing from the
        // bundle, still leaves every label and message with usable text.
        try {
            // Must run before initLocalization, which only overwrites a value when the bundle
            // returns a non-null string for its key.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            // Any failure here is only logged, so class loading still succeeds and instances are
            // built with whatever strings were set before the failure.
            logger.error(t.getMessage(), t);
        }
    }


    /**
     * The static label and message strings below are filled by resourceDefaults and
     * initLocalization; several are MessageFormat templates whose {0} receives a user or group
     * name.
     */
    private static String addBtn;
    private static String editBtn;
    private static String removeBtn;
    /**
     * Mnemonic character for the user Remove button, taken from the first non-blank character of
     * its resource value.
     */
    private static char zeroMne;
    private static String enableFireboxInternalDatabaseLbl;
    private static String enableCaseSensitivityLbl;
    private static String usersBorderTitle;
    private static String userGroupsBorderTitle;
    private static String wantToRemoveTheSelectedUserMsg;
    private static String msgRemoveUserWarningTemplate;
    private static String wantToRemoveTheSelectedUserGroupMsg;
    private static String msgRemoveGroupWarningTemplate;
    private static String notRemovedPPTPUserGroupMsg;
    private static String notRemovedSSLUserGroupMsg;
    private static String notRemovedIPSecGroupMsg;
    private static String notRemovedL2tpUserGroupMsg;
    private static String dvcpCreatedObjectEditMsg;
    private static String dvcpCreatedObjectRemoveMsg;
	private static String userNameConflictsMsg;
    private static String notRemovedIKEv2UserGroupMsg;
    private static String grpUsedByWebBlockerMsg;
    
    /**
     * Source of configuration objects and of UI event notification; the constructor asserts it is
     * non-null, and several methods cast it to VPMPropertyManager.
     */
    private IPropertyManager propManager;
    /**
     * The caller's list of AccountObj entries. Add and remove modify it in place, and
     * updateUsrList sorts it in place, so the caller sees every change.
     */
    private ArrayList userObjs;
    /**
     * Passed unchanged to the user setup dialog; this pane never reads it itself.
     */
    private ArrayList userDVCPObjs;
    /**
     * The constructor replaces this initial map with the caller's map. Entries are keyed by user
     * name, and removing a user drops its entry here.
     */
    private HashMap<String, Integer[]> hashFbUsrLoginSettings = new HashMap<>();
    /**
     * The caller's list of FireboxGroupObj entries, modified and sorted in place just like
     * userObjs.
     */
    private ArrayList groupObjs;
    /**
     * Replaced by the caller's map in the constructor and handed to the group setup dialog.
     */
    private HashMap<String, Integer[]> hashFbGrpLoginSettings = new HashMap<>();
    /**
     * Holds the names built by InheritanceSettingsObj.buildUserGroupName for users and groups
     * removed with the queue option in template mode. syncValues turns each name into a delete
     * notification.
     */
    private Vector markForDeleteList;
    
    /**
     * Gates both Remove buttons in guiComponentsState; a change takes effect the next time button
     * states are recomputed.
     */
    private boolean allowRemoveUser = true;

    private JList lstUsers = new JList();
    private JList lstGroups = new JList();

    /**
     * Instance field initializers run after the static initializer, so the checkbox and button
     * captions below already hold the default or localized text.
     */
    private JCheckBox ckbEnable = new JCheckBox(enableFireboxInternalDatabaseLbl);
    private JButton btnUsrEdit = new JButton();
    private JButton btnUsrAdd = new JButton();
    private JButton btnUsrRemove = new JButton();
    private JButton btnGrpEdit = new JButton();
    private JButton btnGrpRemove = new JButton();
    private JButton btnGrpAdd = new JButton();
	
	private static String bruteForceProtectionBtn;
	private static char   bruteForceProtectionBtnMne;
    /**
     * Caption and mnemonic are set again in jbInit, but only when the lockout button is actually
     * added to the layout.
     */
    private JButton btnBruteForceProtection = new JButton(bruteForceProtectionBtn);

    private JCheckBox ckbCaseSensitivityEnable = new JCheckBox(enableCaseSensitivityLbl);
    /**
     * Working value of the case-sensitivity flag: set in initData, updated whenever the checkbox
     * is clicked, and written to system-parameters by syncValues.
     */
    private boolean caseSensitive = true;
	/**
	 * The lockout settings object held by fireboxServerObj; syncValues replaces it with a clone of
	 * the working copy.
	 */
	private BruteForceProtectionObj bruteForceProtection;
	/**
	 * Working copy edited by the lockout dialog, so changes reach fireboxServerObj only when
	 * syncValues runs.
	 */
	protected BruteForceProtectionObj clonedbruteForceProtection;
    /**
     * The Firebox-DB auth-domain object. The constructor reads its lockout settings, and
     * syncValues writes the lockout settings and minimum passphrase length back to it.
     */
    private AuthDomainObj fireboxServerObj;

    /**
     * Passed to every user and group setup dialog; hideGroupMembership clears it for dialogs
     * opened afterwards.
     */
    private boolean showGroupMembership = true;
    
    private static String minPasswdLenLbl;
    private JLabel lblMinPassphaseLen = new JLabel(minPasswdLenLbl);
    private IntSpinner spnMinPasswdLen = new IntSpinner(8, 8, 32, 1);
    /**
     * Minimum passphrase length shown in the spinner. It stays 8 unless initData finds a non-zero
     * stored value.
     */
    private int minPassphaseLen = 8;
    
    /**
     * The call order matters: initData sets caseSensitive and minPassphaseLen, which jbInit and
     * populateValues read. initialize installs empty models that populateValues then replaces with
     * filled ones, and initializeState needs the filled lists to compute button states.
     */
    public FireboxUsersTabPane(IPropertyManager propManager, ArrayList userObjs, ArrayList userDVCPObjs,
            HashMap<String, Integer[]> hashFbUsrLoginSettings, ArrayList groupObjs,
            HashMap<String, Integer[]> hashFbGrpLoginSettings, AuthDomainObj fireboxServerObj) {
        // The asserts cover only the manager and the two lists. A null fireboxServerObj fails at
        // getBruteForceProtection; that exception is caught below, which leaves the pane only
        // partly built.
        Assert.isTrue(propManager != null);
        Assert.isTrue(userObjs != null);
        Assert.isTrue(groupObjs != null);
        try {
            this.propManager = propManager;
            this.userObjs = userObjs;
            this.userDVCPObjs = userDVCPObjs;
            this.groupObjs = groupObjs;
            this.hashFbUsrLoginSettings = hashFbUsrLoginSettings;
            this.hashFbGrpLoginSettings = hashFbGrpLoginSettings;
            this.fireboxServerObj = fireboxServerObj;
            // May be null; populateValues then starts the working copy from a new
            // BruteForceProtectionObj.
            bruteForceProtection = fireboxServerObj.getBruteForceProtection();
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Covers the enable checkbox, both lists and the six add, edit and remove buttons. It does not
     * touch the case-sensitivity checkbox, the passphrase spinner or the lockout button.
     */
    public void setGUIEnabled(boolean b) {
        ckbEnable.setEnabled(b);
        lstUsers.setEnabled(b);
        btnUsrAdd.setEnabled(b);
        btnUsrEdit.setEnabled(b);
        btnUsrRemove.setEnabled(b);
        lstGroups.setEnabled(b);
        btnGrpAdd.setEnabled(b);
        btnGrpEdit.setEnabled(b);
        btnGrpRemove.setEnabled(b);
    }

    /**
     * Read by guiComponentsState, so call it before initializeState or before the next selection
     * change for it to show.
     */
    public void setAllowRemoveUser(boolean b) {
        allowRemoveUser = b;
    }
    
    /**
     * Only affects dialogs opened after the call, because the flag is read each time a user or
     * group setup dialog is constructed.
     */
    public void hideGroupMembership() {
        showGroupMembership = false;
    }

    /**
     * Reads stored settings before the UI is built, and starts a fresh deletion queue for this
     * pane.
     */
    private void initData() {
        markForDeleteList = new Vector();

        SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");
        // The stored flag is used only when it is present and the manager is in 114 mode; in every
        // other case user names are treated as case sensitive.
        if ((prop.getUserCaseSensitivity() != null) && ((VPMPropertyManager)propManager).is114Mode()) {
            // auth-domain, Firebox-DB case sensitive flag is supposed to be stored
            // under system-parameters object. If it is not, however, use true as the 
            // default.
            caseSensitive = prop.getUserCaseSensitivity();
        }
        else {
            caseSensitive = true;
        }
        
        // The Firebox-DB auth-domain object is looked up through the property manager here, not
        // through the fireboxServerObj argument. A stored 0 counts as unset, so for example a
        // stored 12 shows 12 while a stored 0 keeps the default of 8.
        int getminPasswdLen = ((AuthDomainObj)propManager.getProp("auth-domain", "Firebox-DB")).getminPasswdLen();
        if(getminPasswdLen != 0) {
            minPassphaseLen = getminPasswdLen;
        }
    }

    /**
     * Builds the layout top to bottom: enable checkbox, users section, groups section, and,
     * depending on the configuration version, an account lockout button row.
     */
    private void jbInit() throws Exception {
        VerticalFlowLayout contentFlowLayout = new VerticalFlowLayout();
        contentFlowLayout.setHgap(0);
        contentFlowLayout.setVgap(0);
        this.setLayout(contentFlowLayout);
        this.setBorder(BorderFactory.createEmptyBorder());
        JPanel enablePanel = new JPanel();
        enablePanel.setLayout(new BoxLayout(enablePanel, BoxLayout.Y_AXIS));
        // The database checkbox starts disabled and checked, so the internal database appears as
        // always on until setGUIEnabled re-enables it.
        ckbEnable.setEnabled(false);
        ckbEnable.setRequestFocusEnabled(false);
        ckbEnable.setMargin(new Insets(2, 2, 2, 0));
        ckbEnable.setSelected(true);
        enablePanel.add(ckbEnable, BorderLayout.NORTH);
        // The case-sensitivity checkbox is set from caseSensitive only in 114 mode; otherwise it
        // keeps the JCheckBox default.
        if(((VPMPropertyManager)propManager).is114Mode()) {
            ckbCaseSensitivityEnable.setSelected(caseSensitive);
        }
        
        //user session panel
        JPanel usrSessionPanel = new JPanel(new VerticalFlowLayout());
        usrSessionPanel.setBorder(new TitledBorder(
                BorderFactory.createEtchedBorder(Color.white, 
                		new Color(142, 142, 142)), usersBorderTitle));
        JPanel usrLeftPanel = new JPanel(new GridBagLayout());
        // A grid width of 0 (GridBagConstraints.RELATIVE) makes the checkbox the next-to-last cell
        // of row 0, while the passphrase label and spinner sit in row 1.
        usrLeftPanel.add(ckbCaseSensitivityEnable, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        // The passphrase row is only shown for configurations compatible with 12.0 or later.
        // syncValues still writes the spinner value in all cases, which for a hidden spinner is
        // the value loaded by initData.
        if(ConfigUtils.isOSCompat_12_0_plus(propManager))
        {
            usrLeftPanel.add(lblMinPassphaseLen, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 3, 5), 0, 0));
            usrLeftPanel.add(spnMinPasswdLen, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
        }
        JScrollPane usrListScrollPane = new JScrollPane();
        JPanel usrButtonMap = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        JPanel usrButtonOnTop = new JPanel(new GridLayout(1, 3, 5, 0));
        usrListScrollPane.setPreferredSize(new Dimension(372, 105));
        usrListScrollPane.getViewport().add(lstUsers, null);
        // Pressing Delete in either list runs the same path as the matching Remove button.
        lstUsers.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                lstUsers_keyPressed(e);
            }
        });
        // Selection changes recompute the Edit and Remove button states.
        lstUsers.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstUsers_valueChanged(e);
            }
        });
        btnUsrEdit.setMargin(new Insets(1, 12, 1, 12));
        btnUsrEdit.setText(editBtn);
        btnUsrEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnUsrEdit_actionPerformed(e);
            }
        });
        btnUsrAdd.setMargin(new Insets(1, 12, 1, 12));
        btnUsrAdd.setText(addBtn);
        btnUsrAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnUsrAdd_actionPerformed(e);
            }
        });
        btnUsrRemove.setMinimumSize(new Dimension(64, 22));
        btnUsrRemove.setPreferredSize(new Dimension(57, 23));
        btnUsrRemove.setMargin(new Insets(1, 6, 1, 6));
        
        // zeroMne comes from the resource bundle; only the user Remove button gets this mnemonic.
        btnUsrRemove.setMnemonic(zeroMne);
        btnUsrRemove.setText(removeBtn);
        btnUsrRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnUsrRemove_actionPerformed(e);
            }
        });
        usrSessionPanel.add(usrLeftPanel, null);
        usrSessionPanel.add(usrListScrollPane, null);
        usrSessionPanel.add(usrButtonMap, null);
        usrButtonMap.add(usrButtonOnTop, null);
        usrButtonOnTop.add(btnUsrAdd, null);
        usrButtonOnTop.add(btnUsrEdit, null);
        usrButtonOnTop.add(btnUsrRemove, null);
        

        //group session panel
        JPanel grpSessionPanel = new JPanel();
        JScrollPane grpListScrollPane = new JScrollPane();
        JPanel grpButtonMap = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        JPanel grpButtonOnTop = new JPanel(new GridLayout(1, 3, 5, 0));
        grpSessionPanel.setLayout(new VerticalFlowLayout());
        grpSessionPanel.setBorder(new TitledBorder(
                BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142)),
                userGroupsBorderTitle));
        grpListScrollPane.setPreferredSize(new Dimension(372, 80));

        grpListScrollPane.getViewport().add(lstGroups, null);
        lstGroups.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                lstGroups_keyPressed(e);
            }
        });
        lstGroups.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                lstGroups_valueChanged(e);
            }
        });
        btnGrpRemove.setText(removeBtn);
        btnGrpRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnGrpRemove_actionPerformed(e);
            }
        });
        btnGrpRemove.setPreferredSize(new Dimension(57, 23));
        btnGrpRemove.setMargin(new Insets(1, 6, 1, 6));
        btnGrpAdd.setMargin(new Insets(1, 12, 1, 12));
        btnGrpAdd.setText(addBtn);
        btnGrpAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnGrpAdd_actionPerformed(e);
            }
        });
        btnGrpEdit.setText(editBtn);
        btnGrpEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnGrpEdit_actionPerformed(e);
            }
        });
        btnGrpEdit.setMargin(new Insets(1, 12, 1, 12));
        // Clicking the checkbox updates caseSensitive at once and, when the box is cleared, shows
        // the conflict warning without blocking the change.
        ckbCaseSensitivityEnable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleCaseSensitivity(true);
            }
        });
        grpSessionPanel.add(grpListScrollPane, null);
        grpSessionPanel.add(grpButtonMap, null);
        grpButtonMap.add(grpButtonOnTop, null);
        grpButtonOnTop.add(btnGrpAdd, null);
        grpButtonOnTop.add(btnGrpEdit, null);
        grpButtonOnTop.add(btnGrpRemove, null);
        
        this.add(enablePanel, null);
        this.add(usrSessionPanel, null);
        this.add(grpSessionPanel, null);       

        // The lockout button appears only for configurations at or above 11.9. In template mode
        // this is decided by comparing the template's base version with v11_9_4; for a live
        // configuration it uses ConfigUtils.isBelowVersion119.
        boolean bruteForceProtectionBtnNeeded = false;
        if(propManager.isTemplateMode()) {
            Version.TemplateMode vpmVer = ((VPMPropertyManager)propManager).getTemplateMode();
            try {
                // A result of 0 (same version) or higher shows the button. If the comparison
                // throws, the flag stays false and the button is left out.
                bruteForceProtectionBtnNeeded = ( CatalogReader.compareVersion(vpmVer.getBaseVersion(), Version.TemplateMode.v11_9_4.toString()) >= 0 ) ;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            bruteForceProtectionBtnNeeded=!ConfigUtils.isBelowVersion119(propManager);
        }

        if (bruteForceProtectionBtnNeeded) {
            JPanel bruteforcePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            bruteforcePanel.add(btnBruteForceProtection, null);
            this.btnBruteForceProtection.setMnemonic(bruteForceProtectionBtnMne);
            this.btnBruteForceProtection.setText(bruteForceProtectionBtn);
            this.btnBruteForceProtection.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleBruteForceProtection();
                }
            });
            this.add(bruteforcePanel, null);
        }
    }
    
    /**
     * Checks for case-insensitive user name conflicts when case sensitivity is turned off.
     * 
     * @param realignCheckbox true to only show a warning, false to warn with a don't-remind option
     * 
     * @return false if conflicts were found and realignCheckbox is false, true otherwise.
     */
    protected boolean handleCaseSensitivity(boolean realignCheckbox) {
        // Reading the checkbox here keeps caseSensitive current for both callers: the checkbox
        // action and validateValues.
        caseSensitive = ckbCaseSensitivityEnable.isSelected();
        // Checks run only when names become case-insensitive and the user has not turned off the
        // reminder; otherwise the method returns true right away.
        if(!caseSensitive && ((VPMPropertyManager)propManager).isCaseSensitivityReminder()) {
            // Passed empty, so no user name is exempt from the duplicate check over userObjs.
            HashSet<String> immuneUserNames = new HashSet<>();
            ArrayList<String> userNameCaseInsensitiveDups = UsrsGrpsUtils.checkCaseSensitiveDuplicates(propManager, 
            																						   immuneUserNames,
            																						   userObjs);
            if(!userNameCaseInsensitiveDups.isEmpty()) {
                // The call from validateValues passes false. There the warning offers a
                // don't-remind choice and returns false, which blocks validation until the
                // conflicting names are resolved or the box is checked again.
                if(!realignCheckbox) {
                    // A dialog return of 1 switches off the reminder on the manager, so later
                    // calls skip the duplicate check completely.
                    if (UtilDialog.warnWithDontRemindOption(getTopLevelAncestor(), MessageFormat.format(userNameConflictsMsg, 
                            																			CommonUtils.getStringListing(userNameCaseInsensitiveDups)),
                            																			ConfigConst.GENERIC_DIALOG_TITLE) 
                        												  == 1) {
                        ((VPMPropertyManager)propManager).setCaseSensitivityReminder(false);
                    }
                    return false;
                }
                else {
                    // The checkbox path passes true, so the user only sees the list of conflicting
                    // names and the method falls through to return true.
                    UtilDialog.warn(getTopLevelAncestor(), MessageFormat.format(userNameConflictsMsg,
                    																	CommonUtils.getStringListing(userNameCaseInsensitiveDups)),
                    																	ConfigConst.GENERIC_DIALOG_TITLE);
                }
            }
        }
        return true;
    }

    /**
     * Must run before populateValues, because it installs empty models that populateValues
     * replaces; the renderers and mouse listeners stay across model changes.
     */
    private void initialize() {
        lstUsers.setModel(new DefaultListModel());
        lstUsers.setCellRenderer(new CustomizedListCellRenderer());
        lstGroups.setModel(new DefaultListModel());
        lstGroups.setCellRenderer(new CustomizedListCellRenderer());
        
        // A double click opens the same edit dialog as the Edit button; the handler ignores its
        // event argument, so null is passed.
        lstUsers.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) 
                    btnUsrEdit_actionPerformed(null);
            }
        });
        lstGroups.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) 
                    btnGrpEdit_actionPerformed(null);
            }
        });
    }

    /**
     * Sets button states from the current selections, then reports the content state to listeners,
     * which is always true here.
     */
    public void initializeState() {

        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Rebuilding both lists also sorts the caller's userObjs and groupObjs in place by name.
     */
    public void populateValues() {
        updateUsrList(userObjs);
        updateGrpList(groupObjs);

        // Lockout edits go to a clone, so fireboxServerObj keeps its original settings until
        // syncValues copies the working copy back.
        if (bruteForceProtection != null) {
            clonedbruteForceProtection = (BruteForceProtectionObj) bruteForceProtection.clone();
        }
        else {
            clonedbruteForceProtection = new BruteForceProtectionObj();
        }
        
        spnMinPasswdLen.setValue(minPassphaseLen);
    }

    /**
     * Writes this pane's working state back into the configuration: queued deletions first, then
     * case sensitivity, lockout settings and minimum passphrase length.
     */
    public void syncValues() {

        // Each queued user or group name becomes one delete notification of type AUTH_USER_GROUP;
        // the queue itself is not cleared here.
        for (Enumeration e = markForDeleteList.elements(); e.hasMoreElements();) {
            String delName = e.nextElement().toString();

            propManager.notifyUIEvent(this, "cmd.add.delete_obj", new DeleteObjectsArenaPane.ObjectTypeNode(
                    InheritanceSettingsObj.Type.AUTH_USER_GROUP, delName));
        }

        // The flag is stored on the system-parameters object, which initData only reads back in
        // 114 mode.
        SystemParamsObj params = (SystemParamsObj) propManager.getProp("system-parameters", "");
        params.setUserCaseSensitivity(caseSensitive);
        
        // Stores a fresh clone so that later edits to the working copy do not reach the object now
        // held by fireboxServerObj.
        bruteForceProtection = (BruteForceProtectionObj) clonedbruteForceProtection.clone();
        fireboxServerObj.setBruteForceProtection(bruteForceProtection);
        
        // getLegalValue is used for the stored length, as in every other place this pane reads the
        // spinner.
        fireboxServerObj.setMinPasswdLen(spnMinPasswdLen.getLegalValue());
    }

    /**
     * Remove buttons need at least one selected entry and allowRemoveUser; Edit buttons need
     * exactly one. For example, three selected users enable Remove (if allowed) but disable Edit.
     */
    private void guiComponentsState() {

        int[] indexes = this.lstUsers.getSelectedIndices();
        if (indexes == null || indexes.length == 0) {
            btnUsrEdit.setEnabled(false);
            btnUsrRemove.setEnabled(false);
        }
        else {
            // The same allowRemoveUser flag also gates the group Remove button below.
            btnUsrRemove.setEnabled(allowRemoveUser);
            if (indexes.length == 1) {
                btnUsrEdit.setEnabled(true);
            }
            else {
                btnUsrEdit.setEnabled(false);
            }
        }

        indexes = this.lstGroups.getSelectedIndices();
        if (indexes == null || indexes.length == 0) {
            btnGrpEdit.setEnabled(false);
            btnGrpRemove.setEnabled(false);
        }
        else {
            btnGrpRemove.setEnabled(allowRemoveUser);
            if (indexes.length == 1) {
                btnGrpEdit.setEnabled(true);
            }
            else {
                btnGrpEdit.setEnabled(false);
            }
        }
    }

    /**
     * Always reports complete content, so this tab never marks the dialog content as invalid.
     */
    public boolean getContentState() {

        return true;
    }
    
    /**
     * Returns false only when handleCaseSensitivity finds case-insensitive duplicate names and the
     * reminder is still active.
     */
    public boolean validateValues() {
        if(!handleCaseSensitivity(false)) {
            return false;
        }
        
        // In template mode any minimum length other than 8 triggers a prompt about the related
        // inheritance setting; validation still succeeds either way.
        if(propManager.isTemplateMode() && (8 != spnMinPasswdLen.getLegalValue())) {
            InheritanceSettingsObj.promptOtherInheritanceSettingChange(this, propManager, "Firebox-DB account setting");
        }
        return true;
    }

    /**
     * Opens the user setup dialog with a null account to create a new one; the dialog gets the
     * shared lists and maps, the current case-sensitivity flag and the spinner's length.
     */
    void btnUsrAdd_actionPerformed(ActionEvent e) {
        try {
            AccountObj accObj = null;

            boolean enableUserCaseSensitive = true;
            
            Container parent = this.getTopLevelAncestor();
            SetupFireboxUserDialog dlg;
            // The dialog needs its owner as a Dialog or a Frame; any top-level ancestor that is
            // not a Dialog is cast to Frame.
            if (parent instanceof Dialog) {
                dlg = new SetupFireboxUserDialog((Dialog) parent, propManager, userObjs, userDVCPObjs,
                        hashFbUsrLoginSettings, groupObjs, accObj, enableUserCaseSensitive, caseSensitive,
                        showGroupMembership, spnMinPasswdLen.getLegalValue());
            }
            else {
                dlg = new SetupFireboxUserDialog((Frame) parent, propManager, userObjs, userDVCPObjs,
                        hashFbUsrLoginSettings, groupObjs, accObj, enableUserCaseSensitive, caseSensitive,
                        showGroupMembership, spnMinPasswdLen.getLegalValue());
            }
            dlg.snapToOffCenter(parent);
            dlg.setVisible(true);
            // Cancel or close leaves the lists untouched.
            if (dlg.getReturnCode() != JOptionPane.OK_OPTION) {
                return;
            }

            // Only a non-null AccountObj with a non-blank name is accepted; anything else is
            // silently dropped.
            Object userObj = dlg.getUserObject();
            if (userObj == null || !(userObj instanceof AccountObj)) {
                return;
            }

            accObj = (AccountObj) userObj;

            String userName = accObj.getName();
            if (userName == null || userName.trim().equals("")) {
                return;
            }

            // The contains check avoids adding the same object twice when the dialog already
            // placed it in userObjs.
            if (!userObjs.contains(userObj)) {
                userObjs.add(userObj);
            }
            // Rebuilding re-sorts the list and makes a new model, which also clears the current
            // selection.
            this.updateUsrList(userObjs);
        }
        
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage());
        }
    }

    /**
     * Same flow as adding a user, but with the group dialog: a null group means create, and only a
     * FireboxGroupObj with a non-blank name is added.
     */
    void btnGrpAdd_actionPerformed(ActionEvent e) {
        try {
            FireboxGroupObj groupObj = null;

            boolean enableUserCaseSensitive = true;
            
            Container parent = this.getTopLevelAncestor();
            // Template mode is passed on so the group dialog can adjust its behavior for
            // templates.
            boolean isTemplate = propManager.isTemplateMode();
            CommonPropDialog userGroupDlg;
            if (parent instanceof Dialog) {
                userGroupDlg = new SetupFireboxGroupDialog((Dialog) parent, propManager, groupObjs,
                        hashFbGrpLoginSettings, userObjs, groupObj, showGroupMembership, isTemplate, enableUserCaseSensitive);
            }
            else {
                userGroupDlg = new SetupFireboxGroupDialog((Frame) parent, propManager, groupObjs,
                        hashFbGrpLoginSettings, userObjs, groupObj, showGroupMembership, isTemplate, enableUserCaseSensitive);
            }
            userGroupDlg.snapToOffCenter(parent);
            userGroupDlg.setVisible(true);
            if (userGroupDlg.getReturnCode() != JOptionPane.OK_OPTION) {
                return;
            }

            Object userObj = userGroupDlg.getUserObject();
            if (userObj == null || !(userObj instanceof FireboxGroupObj)) {
                return;
            }

            groupObj = (FireboxGroupObj) userObj;

            String userName = groupObj.getName();
            if (userName == null || userName.trim().equals("")) {
                return;
            }

            // Equality-based contains prevents a duplicate entry when the dialog has already added
            // the group.
            if (!groupObjs.contains(userObj)) {
                groupObjs.add(userObj);
            }
            this.updateGrpList(groupObjs);
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage());
        }
    }

    /**
     * Opens the user setup dialog on the single selected account. Any changes are made by the
     * dialog on that object, and nothing here rebuilds the list afterwards.
     */
    void btnUsrEdit_actionPerformed(ActionEvent e) {
        try {
            // First make sure only one user account is selected.
            Object[] selectedObjs = this.lstUsers.getSelectedValuesList().toArray();
            // Zero or several selected users make this a no-op, which also covers a double click
            // with no selection.
            if (selectedObjs == null || selectedObjs.length != 1) {
                return;
            }
            if (!(selectedObjs[0] instanceof AccountObj)) {
                return;
            }
            if (selectedObjs[0] == null) {
                return;
            }

            // Now we get the only user account object
            AccountObj accObj = (AccountObj) selectedObjs[0];
            if (accObj == null) {
                return;
            }
            // Make sure the DVCP created objects can not be edited!
            if (accObj.isPredefined()) {
                // Predefined accounts get a warning, and afterwards the dialog is still opened for
                // the same account.
                UtilDialog.warn(getTopLevelAncestor(), dvcpCreatedObjectEditMsg,ConfigConst.GENERIC_DIALOG_TITLE);
            }
            
            boolean enableUserCaseSensitive = true;
            
            Container parent = this.getTopLevelAncestor();
            SetupFireboxUserDialog dlg;
            if (parent instanceof Dialog) {
                dlg = new SetupFireboxUserDialog((Dialog) parent, propManager, userObjs, userDVCPObjs,
                        hashFbUsrLoginSettings, groupObjs, accObj, enableUserCaseSensitive, caseSensitive,
                        showGroupMembership, spnMinPasswdLen.getLegalValue());
            }
            else {
                dlg = new SetupFireboxUserDialog((Frame) parent, propManager, userObjs, userDVCPObjs,
                        hashFbUsrLoginSettings, groupObjs, accObj, enableUserCaseSensitive, caseSensitive,
                        showGroupMembership, spnMinPasswdLen.getLegalValue());
            }
            dlg.snapToOffCenter(parent);
            dlg.setVisible(true);
            if (dlg.getReturnCode() != JOptionPane.OK_OPTION) {
                return;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage());
        }
    }

    /**
     * Same flow as editing a user, applied to the single selected group through the group setup
     * dialog.
     */
    void btnGrpEdit_actionPerformed(ActionEvent e) {
        try {
            FireboxGroupObj groupObj = null;

            boolean enableUserCaseSensitive = true;
            
            Container parent = this.getTopLevelAncestor();
            // First make sure only one user group is selected.
            Object[] selectedObjs = this.lstGroups.getSelectedValuesList().toArray();
            // Requires exactly one selected group; otherwise returns without any dialog.
            if (selectedObjs == null || selectedObjs.length != 1) {
                return;
            }
            if (!(selectedObjs[0] instanceof FireboxGroupObj)) {
                return;
            }
            if (selectedObjs[0] == null) {
                return;
            }

            groupObj = (FireboxGroupObj) selectedObjs[0];
            // Make sure the DVCP created objects can not be edited!
            if (groupObj.isPredefined()) {
                // The warning for a predefined group is shown before the dialog, which still opens
                // afterwards.
                UtilDialog.warn(getTopLevelAncestor(), dvcpCreatedObjectEditMsg,ConfigConst.GENERIC_DIALOG_TITLE);
            }

            CommonPropDialog userGroupDlg;

            boolean isTemplate = propManager.isTemplateMode();

            if (parent instanceof Dialog) {
                userGroupDlg = new SetupFireboxGroupDialog((Dialog) parent, propManager, groupObjs,
                        hashFbGrpLoginSettings, userObjs, groupObj, showGroupMembership, isTemplate, enableUserCaseSensitive);
            }
            else {
                userGroupDlg = new SetupFireboxGroupDialog((Frame) parent, propManager, groupObjs,
                        hashFbGrpLoginSettings, userObjs, groupObj, showGroupMembership, isTemplate, enableUserCaseSensitive);
            }
            userGroupDlg.snapToOffCenter(parent);
            userGroupDlg.setVisible(true);
            if (userGroupDlg.getReturnCode() != JOptionPane.OK_OPTION) {
                return;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage());
        }
    }

    /**
     * Removes the selected users after confirmation, keeping predefined accounts, and in template
     * mode may also queue their deletion for syncValues.
     */
    void btnUsrRemove_actionPerformed(ActionEvent e) {
        try {
            Object[] selectedObjs = this.lstUsers.getSelectedValuesList().toArray();
            if (selectedObjs == null || selectedObjs.length == 0) {
                return;
            }
            
            // With a template delete list, the prompt has two proceeding answers. An answer of 0
            // removes the users and queues their deletion, 1 removes them without queuing, and any
            // other answer cancels.
            if(propManager.hasTemplateDeleteObjList()) {
                int sel = DeleteObjectsArenaPane.promptForRemove(getTopLevelAncestor(), msgRemoveUserWarningTemplate);

                if(sel != 0 && sel != 1) {
                    return;
                }
                else if(sel == 0) {
                	// Queuing happens before the per-user checks, but predefined accounts are
                	// filtered out here too, so they are never queued.
                	for (Object o : selectedObjs) {
                		if (!((AccountObj)o).isPredefined()) {
                			// The queued entry is the name built from the user name, "Firebox-DB"
                			// and "User"; syncValues sends it as a delete notification.
                			markForDeleteList.add(InheritanceSettingsObj.buildUserGroupName(((AccountObj)o).getName(), "Firebox-DB", "User"));
                		}
                	}
                }
            }
            else {
                String message = wantToRemoveTheSelectedUserMsg;
                int option = UtilDialog.confirm_yes_no(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
                // Outside template mode, only an answer of 0 from the yes/no confirmation
                // proceeds.
                if (option != 0) {
                    return;
                }
            }

            // The list model is changed element by element instead of rebuilt, so the sort order
            // of the remaining entries is kept.
            DefaultListModel listModel = (DefaultListModel) lstUsers.getModel();
            for (int i = 0; i < selectedObjs.length; i++) {
                AccountObj obj = (AccountObj) selectedObjs[i];
                if (obj != null) {
                    // Make sure the DVCP created objects can not be removed!
                    if (obj.isPredefined()) {
                        // Each predefined account gets its own warning with its name, and the
                        // continue skips the list-model removal, so it stays visible.
                        UtilDialog.warn(getTopLevelAncestor(), MessageFormat.format(dvcpCreatedObjectRemoveMsg,
                        		selectedObjs[i].toString()),ConfigConst.GENERIC_DIALOG_TITLE);
                        continue;
                    }
                    // Besides userObjs, the user's name is removed from every group that lists it
                    // and from the login-settings map, so nothing else still refers to the removed
                    // name.
                    userObjs.remove(obj);

                    // Also remove it from each and every group, if its a group
                    // member.
                    Iterator itFbUserGroupObj = groupObjs.iterator();
                    while (itFbUserGroupObj.hasNext()) {
                        FireboxGroupObj tmpFbUserGroupObj = (FireboxGroupObj) itFbUserGroupObj.next();
                        if (tmpFbUserGroupObj.containUser(obj.getName())) {
                            tmpFbUserGroupObj.removeUser(obj.getName());
                        }
                    }
                    hashFbUsrLoginSettings.remove(obj.getName());

                    lstUsers.repaint();
                }
                // Reached for every selected entry except those skipped by the predefined check.
                listModel.removeElement(selectedObjs[i]);
            }
            // After removal the selection is empty, so the Edit and Remove buttons are turned off
            // again.
            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage());
        }
    }

    /**
     * Removes the selected groups after confirmation, but skips protected groups. Each group goes
     * through the checks in order and the first match shows a warning and skips it; for example,
     * selecting "PPTP-Users" and "Sales" warns about the first and removes only the second.
     */
    void btnGrpRemove_actionPerformed(ActionEvent e) {
        try {
            Object[] selectedObjs = this.lstGroups.getSelectedValuesList().toArray();
            // Unlike user removal, the queue decision is only recorded here and applied inside the
            // loop, so only groups that pass every protection check get queued.
            boolean queueDeletes = false;
            if (selectedObjs == null || selectedObjs.length == 0) {
                return;
            }

            // Same prompt rules as for users: 0 removes and queues, 1 only removes, and any other
            // answer cancels.
            if(propManager.hasTemplateDeleteObjList()) {
                int sel = DeleteObjectsArenaPane.promptForRemove(getTopLevelAncestor(), msgRemoveGroupWarningTemplate);

                if(sel != 0 && sel != 1) {
                    return;
                }
                else if(sel == 0) {
                    queueDeletes = true;
                }
            }
            else {
                String message = wantToRemoveTheSelectedUserGroupMsg;
                int option = UtilDialog.confirm_yes_no(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
                if (option != 0) {
                    return;
                }
            }
            DefaultListModel listModel = (DefaultListModel) lstGroups.getModel();
            for (int i = 0; i < selectedObjs.length; i++) {
                FireboxGroupObj obj = (FireboxGroupObj) selectedObjs[i];
                if (obj != null) {
                    // Make sure the predefined PPTP user group can not be
                    // removed
                    String msg = null;
                    String objName = obj.getName();
                    Object[] pars = { objName };
                    // The two built-in VPN groups are matched by exact, case-sensitive name.
                    if (objName.equals("PPTP-Users")) {
                        msg = MessageFormat.format(notRemovedPPTPUserGroupMsg, pars);
                        UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        continue;
                    }
                    if (objName.equals("SSLVPN-Users")) {
                        msg = MessageFormat.format(notRemovedSSLUserGroupMsg, pars);
                        UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        continue;
                    }
                    // The L2TP and IKEv2 default group names are resolved by ConfigUtils for the
                    // current configuration.
                    if (ConfigUtils.isL2TPDefaultGroupName(propManager,objName)) {
                        msg = MessageFormat.format(notRemovedL2tpUserGroupMsg, pars);
                        UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        continue;
                    }
                    if (ConfigUtils.isMobileIKEv2DefaultGroupName(propManager,objName)) {
                        msg = MessageFormat.format(notRemovedIKEv2UserGroupMsg, pars);
                        UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        continue;
                    }
                    // Any group that has a group-muvpn-info entry under its name is treated as an
                    // IPSec mobile VPN group and kept.
                    boolean isIPSecGroup = propManager.getProp("group-muvpn-info", objName) != null;
                    if (isIPSecGroup) {
                        msg = MessageFormat.format(notRemovedIPSecGroupMsg, pars);
                        UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        continue;
                    }

                    // Make sure the DVCP created objects can not be removed!
                    if (obj.isPredefined()) {
                        // Predefined groups are checked only after the VPN checks, so a predefined
                        // group that is also a VPN default gets the VPN-specific message.
                        msg = MessageFormat.format(dvcpCreatedObjectRemoveMsg, selectedObjs[i].toString());
                        UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        continue;
                    }
                    
                    // If this group is an auth group, you can not remove it when it has associated web blockers.
                    String authGrpObjName = UsrsGrpsUtils.getAuthGroupObjNameFromFireboxGroup(propManager, objName);
                    // Only groups that map to an auth group object are checked for WebBlocker use;
                    // a null or empty name skips this check.
                    if (authGrpObjName != null && !authGrpObjName.isEmpty()) {
	                    boolean useBlockers = ConfigValidationUtils.isAuthGroupObjUsedByWebBlockers(propManager, authGrpObjName);
		            	if (useBlockers) {
							MessageFormat mf = new MessageFormat(grpUsedByWebBlockerMsg);
							String msg1 = mf.format(new Object[] {objName});
							UtilDialog.warn(getTopLevelAncestor(), msg1,ConfigConst.GENERIC_DIALOG_TITLE);
							continue;
		            	}
                    }

                    // The queued entry is built from the group name, "Firebox-DB" and "Group".
                    if (queueDeletes) {
                        markForDeleteList.add(InheritanceSettingsObj.buildUserGroupName(objName, "Firebox-DB", "Group"));
                    }
                    // Only groupObjs and the group list model are changed; users and the group
                    // login-settings map are not touched here.
                    groupObjs.remove(obj);
                    lstGroups.repaint();
                    listModel.removeElement(selectedObjs[i]);
                }
            }
            // Recomputes the button states and reports the content state after the list changes.
            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage());
        }
    }

    /**
     * Adjusting events during a drag or shift-click are ignored, so the button states are
     * recomputed once per finished selection change.
     */
    void lstUsers_valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        this.guiComponentsState();
    }

    void lstGroups_valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        this.guiComponentsState();
    }

    /**
     * Sorts the given list in place by String.compareTo on names, which is case sensitive: "Zed"
     * comes before "adam". A null name makes the sort throw.
     */
    void updateUsrList(ArrayList userObjs) {
        Collections.sort(userObjs, new Comparator() {
            public int compare(Object o1, Object o2) {
                AccountObj obj1 = (AccountObj) o1;
                AccountObj obj2 = (AccountObj) o2;
                return obj1.getName().compareTo(obj2.getName());
            }
        });
        // A new model replaces the old one, which clears any selection.
        DefaultListModel listModel = new DefaultListModel();
        for (int i = 0; i < userObjs.size(); i++) {
            // Hidden accounts stay in userObjs but are left out of the visible list, so they
            // cannot be selected, edited or removed here.
            if (!((AccountObj) userObjs.get(i)).isHiddenObj()) {
                listModel.addElement(userObjs.get(i));
            }
        }
        lstUsers.setModel(listModel);
    }

    /**
     * Sorted and rebuilt the same way as the user list, but every group is shown because there is
     * no hidden-object filter.
     */
    void updateGrpList(ArrayList groupObjs) {
        Collections.sort(groupObjs, new Comparator() {
            public int compare(Object o1, Object o2) {
                FireboxGroupObj obj1 = (FireboxGroupObj) o1;
                FireboxGroupObj obj2 = (FireboxGroupObj) o2;
                return obj1.getName().compareTo(obj2.getName());
            }
        });
        DefaultListModel listModel = new DefaultListModel();
        for (int i = 0; i < groupObjs.size(); i++) {
            listModel.addElement(groupObjs.get(i));
        }
        lstGroups.setModel(listModel);
    }

    /**
     * Only the Delete key does anything; any other key returns at once.
     */
    void lstUsers_keyPressed(KeyEvent e) {
        try {
            int keyCode = e.getKeyCode();
            if (keyCode != KeyEvent.VK_DELETE) {
                return;
            }
            // Passes null as the event, which the remove handler never reads.
            btnUsrRemove_actionPerformed(null);
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Delete in the group list runs the group remove path, including its confirmation prompt.
     */
    void lstGroups_keyPressed(KeyEvent e) {
        try {
            int keyCode = e.getKeyCode();
            if (keyCode != KeyEvent.VK_DELETE) {
                return;
            }
            btnGrpRemove_actionPerformed(null);
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * English fallback values used whenever the bundle is missing or lacks a key. Entries with {0}
     * are MessageFormat templates that receive a name or a name listing.
     */
    private static void resourceDefaults() {
        addBtn = "Add...";
        editBtn = "Edit...";
        removeBtn = "Remove";
        zeroMne = '0';
        enableFireboxInternalDatabaseLbl = "Enable Firebox Internal Database";
        enableCaseSensitivityLbl = "Enable case-sensitivity for Firebox-DB user names";
        usersBorderTitle = "Users";
        userGroupsBorderTitle = "User Groups";
        wantToRemoveTheSelectedUserMsg = "Are you sure you want to remove the selected user(s)? \nIf yes, associations between the user(s) and other related objects will also be removed.";
        msgRemoveUserWarningTemplate = "The selected user(s) will be removed and detached from related policies.";
        wantToRemoveTheSelectedUserGroupMsg = "Are you sure you want to remove the selected user group(s)?\nIf yes, associations between the user group(s) and other related objects will also be removed.";
        msgRemoveGroupWarningTemplate = "The selected group(s) will be removed and detached from related policies.";
        notRemovedPPTPUserGroupMsg = "{0} will not be removed since it is the predefined PPTP user group.";
        notRemovedSSLUserGroupMsg = "{0} will not be removed since it is the predefined Mobile VPN with SSL user group.";
        notRemovedIPSecGroupMsg = "{0} will not be removed since it is a Mobile VPN with IPSec group";
        notRemovedL2tpUserGroupMsg = "{0} will not be removed since it is the predefined L2TP user group.";
        dvcpCreatedObjectEditMsg = "This is a DVCP-created object. Its properties cannot be modified.";
        dvcpCreatedObjectRemoveMsg = "{0} is a DVCP-created object. It cannot be removed.";
        // The {0} here receives the listing of conflicting user names built by
        // CommonUtils.getStringListing.
        userNameConflictsMsg = "The following user name(s) have case-insensitive conflicts.\nIts recommended to remove these user(s):\n {0}";
        bruteForceProtectionBtn = "Account Lockout";
        notRemovedIKEv2UserGroupMsg = "{0} will not be removed since it is the predefined mobile IKEv2 user group.";
        minPasswdLenLbl = "Minimum passphrase length:";
        grpUsedByWebBlockerMsg = "The {0} user group cannot be removed because it is used by a WebBlocker action.";
    }

    /**
     * Each key replaces its default only when LocalizeUtils returns a non-null string. Most keys
     * are prefixed with the class name; a few shared keys use "ui." or "msg.".
     */
    private static void initLocalization() {
        try {
            String msgStr = null;
            msgStr = LocalizeUtils.getResStr(res, "ui.addBtn");
            if (msgStr != null) {
                addBtn = msgStr;
            }
            msgStr = LocalizeUtils.getResStr(res, "ui.editBtn");
            if (msgStr != null) {
                editBtn = msgStr;
            }
            msgStr = LocalizeUtils.getResStr(res, "ui.removeBtn");
            if (msgStr != null) {
                removeBtn = msgStr;
            }
            // The mnemonic is the first character after trimming. A value that trims to empty
            // makes charAt throw, which skips every later key and leaves those at their defaults.
            msgStr = LocalizeUtils.getResStr(res, "ui.zeroMne.mne");
            if (msgStr != null) {
                zeroMne = (msgStr.trim()).charAt(0);
            }
            msgStr = LocalizeUtils.getResStr(res, "FireboxUsersTabPane.ui.enableFireboxInternalDatabaseLbl");
            if (msgStr != null) {
                enableFireboxInternalDatabaseLbl = msgStr;
            }
            msgStr = LocalizeUtils.getResStr(res, "FireboxUsersTabPane.ui.enableCaseSensitivityLbl");
            if (msgStr != null) {
                enableCaseSensitivityLbl = msgStr;
            }
            msgStr = LocalizeUtils.getResStr(res, "FireboxUsersTabPane.ui.usersBorderTitle");
            if (msgStr != null) {
                usersBorderTitle = msgStr;
            }
            msgStr = LocalizeUtils.getResStr(res, "FireboxUsersTabPane.ui.userGroupsBorderTitle");
            if (msgStr != null) {
                userGroupsBorderTitle = msgStr;
            }
            msgStr = LocalizeUtils.getResStr(res, "FireboxUsersTabPane.msg.wantToRemoveTheSelectedUserMsg.1");
            if (msgStr != null) {
                wantToRemoveTheSelectedUserMsg = msgStr;
            }
            msgStr = LocalizeUtils.getResStr(res, "FireboxUsersTabPane.msg.msgRemoveUserWarningTemplate");
            if (msgStr != null) {
                msgRemoveUserWarningTemplate = msgStr;
            }
            msgStr = LocalizeUtils.getResStr(res, "FireboxUsersTabPane.msg.wantToRemoveTheSelectedUserGroupMsg.1");
            if (msgStr != null) {
                wantToRemoveTheSelectedUserGroupMsg = msgStr;
            }
            msgStr = LocalizeUtils.getResStr(res, "FireboxUsersTabPane.msg.msgRemoveGroupWarningTemplate");
            if (msgStr != null) {
                msgRemoveGroupWarningTemplate = msgStr;
            }
            msgStr = LocalizeUtils.getResStr(res, "FireboxUsersTabPane.msg.notRemovedPPTPUserGroupMsg");
            if (msgStr != null) {
                notRemovedPPTPUserGroupMsg = msgStr;
            }
            msgStr = LocalizeUtils.getResStr(res, "FireboxUsersTabPane.msg.notRemovedSSLUserGroupMsg");
            if (msgStr != null) {
                notRemovedSSLUserGroupMsg = msgStr;
            }
            msgStr = LocalizeUtils.getResStr(res, "FireboxUsersTabPane.msg.notRemovedIPSecGroupMsg");
            if (msgStr != null) {
                notRemovedIPSecGroupMsg = msgStr;
            }
            msgStr = LocalizeUtils.getResStr(res, "FireboxUsersTabPane.msg.notRemovedL2tpUserGroupMsg");
            if (msgStr != null) {
                notRemovedL2tpUserGroupMsg = msgStr;
            }
            msgStr = LocalizeUtils.getResStr(res, "FireboxUsersTabPane.msg.dvcpCreatedObjectEditMsg");
            if (msgStr != null) {
                dvcpCreatedObjectEditMsg = msgStr;
            }
            msgStr = LocalizeUtils.getResStr(res, "FireboxUsersTabPane.msg.dvcpCreatedObjectRemoveMsg");
            if (msgStr != null) {
                dvcpCreatedObjectRemoveMsg = msgStr;
            }
			msgStr = LocalizeUtils.getResStr(res, "msg.userNameConflictsMsg");
			if (msgStr != null) {
				userNameConflictsMsg = msgStr;
			}
			msgStr = LocalizeUtils.getResStr(res, "ui.bruteForceProtectionBtn");
			if (msgStr != null) {
				bruteForceProtectionBtn = msgStr;
			}
			msgStr = LocalizeUtils.getResStr(res, "FireboxUsersTabPane.msg.notRemovedIKEv2UserGroupMsg");
			if (msgStr != null) {
				notRemovedIKEv2UserGroupMsg = msgStr;
			}
			msgStr = LocalizeUtils.getResStr(res, "FireboxUsersTabPane.msg.minPasswdLenLbl");
			if (msgStr != null) {
				minPasswdLenLbl = msgStr;
			}
			msgStr = LocalizeUtils.getResStr(res, "msg.grpUsedByWebBlockerMsg");
			if (msgStr != null) {
				grpUsedByWebBlockerMsg = msgStr;
			}
		}
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }

	/**
	 * Opens the account lockout dialog on the working copy. If the pane's top-level ancestor is
	 * not a Dialog, the cast throws, the failure is logged and no dialog appears.
	 */
	private void handleBruteForceProtection() {
		try {
			BruteForceProtectionDialog dlg = new BruteForceProtectionDialog(propManager,
					(Dialog) getTopLevelAncestor(), clonedbruteForceProtection, true,
					0);
			// Centered on this pane, not offset like the user and group dialogs.
			dlg.snapToCenter(FireboxUsersTabPane.this);
			dlg.setVisible(true);

			// Only a return code of 0 applies the dialog's result; any other code leaves the
			// working copy as it was.
			if (dlg.getReturnCode() == 0) {
				Object userObj = dlg.getUserObject();
				
				if (userObj instanceof BruteForceProtectionObj) {
					// The four lockout fields are copied into the existing working copy rather
					// than replacing it, so the object syncValues clones stays the same instance.
					clonedbruteForceProtection.setEnabled(((BruteForceProtectionObj) userObj).getEnabled());
					clonedbruteForceProtection.setFailures(((BruteForceProtectionObj) userObj).getFailures());
					clonedbruteForceProtection.setLockouts(((BruteForceProtectionObj) userObj).getLockouts());
					clonedbruteForceProtection.setDuration(((BruteForceProtectionObj) userObj).getDuration());
					guiComponentsState();
				}
				guiComponentsState();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

    /**
     * Shows accounts and groups by name and colors predefined entries with a UI-defined color; any
     * other value is shown by toString.
     */
    private class CustomizedListCellRenderer extends DefaultListCellRenderer {
        /**
         * Fetched once per renderer from VpmUIManager under "default.predefined.foreground".
         */
        private Color predefinedEntryForeground;
        
        public CustomizedListCellRenderer() {
            predefinedEntryForeground = VpmUIManager.getColor("default.predefined.foreground");
        }
        
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            // The superclass call resets the foreground for the selection state on every call, so
            // the predefined color must be applied after it and does not carry over to other
            // cells.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (value instanceof AccountObj) {
                AccountObj obj = (AccountObj) value;
                if (obj != null) {
                    if (obj.isPredefined()) {
                        setForeground(predefinedEntryForeground);
                    }
                    // The name replaces the default toString text for both accounts and groups.
                    setText(obj.getName());
                }
            }
            else if (value instanceof FireboxGroupObj) {
                FireboxGroupObj obj = (FireboxGroupObj) value;
                if (obj != null) {
                    if (obj.isPredefined()) {
                        setForeground(predefinedEntryForeground);
					}
                    setText(obj.getName());
                }
            }
            else {
                // Any value that is neither an account nor a group is shown by toString; a null
                // value here would throw.
                setText(value.toString());
            }

            return this;
        }
    }
}
