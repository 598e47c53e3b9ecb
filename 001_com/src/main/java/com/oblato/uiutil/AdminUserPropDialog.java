/*
 * Shows a Swing form for adding or editing one administrative user account: name, authentication
 * server, role (or disabled) and passphrase. The constructor picks add or edit mode from whether a
 * user object was passed. It then builds the layout, installs combo models and listeners, loads
 * values from a working copy, and enables fields to match those values. Edits go only into that
 * copy. Pressing OK runs validateValues, then syncValues, then a duplicate check against both the
 * visible and hidden user lists; only on success is the copy's content moved into the caller's
 * object and the dialog closed with return code 0. Labels, messages and mnemonics are static
 * strings, seeded with English defaults and overridden from a resource bundle once per class load.
 */
package com.oblato.uiutil;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.ManageAdminUsersDialog.AdminUserObj;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class AdminUserPropDialog extends UtilDialog {
  static Logger logger = Logger.getLogger(AdminUserPropDialog.class);
  static final String resourceFile = "com.oblato.uiutil.Resource";
  static ResourceBundle res = null;

  static {
    // Defaults are set before the bundle is read, so every string has a value even if loading or a
    // lookup throws. The catch only logs, so any string set before the failure keeps its new value
    // and every later one keeps its default.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    } // initialize the resource bundle
  }

  /**
   * These strings are shared by every dialog instance and written once by the static initializer.
   * The exception is title, which each constructor overwrites with the add or edit title.
   */
  private static String title, titleAdd, titleEdit;
  private static String roleAdmin, roleMonitor, roleGuestAdmin, disabled;
  private static String nameLbl, authServerLbl, roleLbl, passphraseLbl, confirmLbl, okBtn, cancelBtn;
  private static char oMne, cMne;

  private static String userAlreadyExistsMsg, passphraseCannotBeEmptyMsg, passphraseMustBeBetweenMsg;
  private static String passphraseAndConfirmIdenticalMsg, passphraseMustIncludeASCIIOnlyMsg,
      userNameCannotBeEmptyMsg;
  private static String userNameCannotContainSpacesMsg, userNameMustIncludeASCIICharsOnlyMsg, isAReservedNameMsg,
      maximumLengthForUserNameMsg;
  private static String validCharsForName, validCharsForNameNoSpace;

  /**
   * These are account names for which guiComponentsState locks the role combo; ACCT_STATUS also
   * appears in reservedNames.
   */
  private static String ACCT_ADMIN = "admin";
  private static String ACCT_STATUS = "status";
  /**
   * Internal role values stored on the user object. The combo shows the localized roleAdmin,
   * roleMonitor and roleGuestAdmin instead, and getRoleDisplay, populateValues and syncValues
   * translate between the two.
   */
  private static String ROLE_DEVICE_ADMIN = "Device Administrator";
  private static String ROLE_DEVICE_MONITOR = "Device Monitor";
  private static String ROLE_GUEST_ADMIN = "Guest Administrator";
  /**
   * A passphrase is entered and stored only for this auth server. A null or empty combo selection
   * is treated as this value throughout.
   */
  private static String AUTH_SERVER_FIREBOX = "Firebox-DB";

  /**
   * The name limit is checked only in add mode. The passphrase bounds are inclusive and are
   * checked only once the passphrase text has changed, so 8 and 32 characters pass while 7 or 33
   * fail.
   */
  private static int MAX_NAME_IN_UI_LEN = 42;
  private static int MIN_PASSPHRASE_LEN = 8;
  private static int MAX_PASSPHRASE_LEN = 32;

  /**
   * newMode is true when no user object was given. doneInit stays false while populateValues
   * writes to the fields, so the document listener ignores that text. passwdChanged records any
   * later typing in either passphrase field.
   */
  private boolean newMode = true;
  private boolean doneInit = false;
  private boolean passwdChanged = false;

  private ArrayList<String> authServers, roles;
  /**
   * Both user lists are only read here, by alreadyExist.
   */
  private ArrayList<AdminUserObj> userEntries, hiddenUserEntries;

  /**
   * In add mode both fields point at the same new object. In edit mode clonedUserEntry is a clone,
   * so the caller's object stays untouched until handleOK succeeds.
   */
  private AdminUserObj userEntry;
  private AdminUserObj clonedUserEntry;

  /**
   * These are instance fields, so each label and button reads the static strings at construction
   * time, after localization has already run.
   */
  private JLabel lblName = new JLabel(nameLbl);
  private JTextField txtName = new JTextField();
  private JLabel lblAuthServer = new JLabel(authServerLbl);
  private JComboBox<String> cbxAuthServer = new JComboBox<String>();
  private JLabel lblRole = new JLabel(roleLbl);
  private JComboBox<String> cbxRole = new JComboBox<String>();
  private JLabel lblPassphrase = new JLabel(passphraseLbl);
  private JPasswordField pwdPassphrase = new PasswordFieldExtended();
  private JLabel lblConfirm = new JLabel(confirmLbl);
  private JPasswordField pwdConfirm = new PasswordFieldExtended();
  private JButton btnOk = new JButton(okBtn);
  private JButton btnCancel = new JButton(cancelBtn);

  public AdminUserPropDialog(Frame owner, ArrayList<AdminUserObj> userEntries,
      ArrayList<ManageAdminUsersDialog.AdminUserObj> hiddenUserEntries, ArrayList<String> authServers,
      ArrayList<String> roles, AdminUserObj userEntry, boolean modal) {
    // The superclass receives whatever the static title holds at this moment; setTitle below
    // replaces it with the add or edit title.
    super(owner, title, modal);

    this.userEntries = userEntries;
    this.hiddenUserEntries = hiddenUserEntries;
    this.authServers = authServers;
    this.roles = roles;
    if (userEntry == null) {
      this.userEntry = new AdminUserObj();
      clonedUserEntry = this.userEntry;
      newMode = true;
      title = titleAdd;
      setTitle(title);
    } else {
      newMode = false;
      this.userEntry = userEntry;
      clonedUserEntry = (AdminUserObj) this.userEntry.clone();
      title = titleEdit;
      setTitle(title);
    }

    // Order matters. initUI adds the components and packs, and initialize installs models and
    // listeners. populateValues then sets field text while doneInit is false, and initializeState
    // sets enabled states only once the values are in place.
    initData();
    initUI();
    initialize();
    populateValues();
    initializeState();
    HelpManager.registerHelpKey(this);
  }

  /**
   * Same flow as the Frame constructor, for a dialog owned by another dialog; initData runs twice
   * here but has an empty body.
   */
  public AdminUserPropDialog(Dialog owner, ArrayList<AdminUserObj> userEntries,
      ArrayList<ManageAdminUsersDialog.AdminUserObj> hiddenUserEntries, ArrayList<String> authServers,
      ArrayList<String> roles, AdminUserObj userEntry, boolean modal) {
    super(owner, title, modal);

    this.userEntries = userEntries;
    this.hiddenUserEntries = hiddenUserEntries;
    this.authServers = authServers;
    this.roles = roles;
    if (userEntry == null) {
      this.userEntry = new AdminUserObj();
      clonedUserEntry = this.userEntry;
      newMode = true;
      title = titleAdd;
      setTitle(title);
    } else {
      newMode = false;
      this.userEntry = userEntry;
      clonedUserEntry = (AdminUserObj) this.userEntry.clone();
      title = titleEdit;
      setTitle(title);
    }

    initData();
    initUI();
    initData();
    initialize();
    populateValues();
    initializeState();
    HelpManager.registerHelpKey(this);
  }

  private void initUI() {
    JPanel pnlMain = createMainPanel();
    JPanel pnlButton = createButtonPanel();

    JPanel pnlContents = new JPanel();
    // Leaves a 16 pixel vertical gap between the fields and the button row. pack then sizes the
    // window from the preferred sizes set in createMainPanel.
    pnlContents.setLayout(new BorderLayout(0, 16));
    pnlContents.setBorder(new EmptyBorder(12, 12, 11, 11));

    getContentPane().add(pnlContents, BorderLayout.CENTER);
    pnlContents.add(pnlMain, BorderLayout.CENTER);
    pnlContents.add(pnlButton, BorderLayout.SOUTH);

    this.pack();
    this.setResizable(true);
  }

  private JPanel createMainPanel() {
    JPanel container = new JPanel(new BorderLayout(5, 5));

    // Replaces the gapped BorderLayout from the constructor, so the field panel sits without gaps
    // inside the border.
    container.setLayout(new BorderLayout());
    container.setBorder(new EmptyBorder(6, 6, 5, 5));

    // Label widths are sorted so the last element is the widest. For example, widths 60, 130, 30,
    // 75 and 120 give maxW 135. All five labels then take that width and the name label's height,
    // so the fields line up in one column.
    double[] w = { lblName.getPreferredSize().getWidth(), lblAuthServer.getPreferredSize().getWidth(),
        lblRole.getPreferredSize().getWidth(), lblPassphrase.getPreferredSize().getWidth(),
        lblConfirm.getPreferredSize().getWidth() };
    Arrays.sort(w);

    int maxW = (int) (w[w.length - 1]) + 5;
    Dimension labelDimension = lblName.getPreferredSize();

    lblName.setPreferredSize(new Dimension(maxW, labelDimension.height));
    lblAuthServer.setPreferredSize(new Dimension(maxW, labelDimension.height));
    lblRole.setPreferredSize(new Dimension(maxW, labelDimension.height));
    lblPassphrase.setPreferredSize(new Dimension(maxW, labelDimension.height));
    lblConfirm.setPreferredSize(new Dimension(maxW, labelDimension.height));

    lblName.setHorizontalAlignment(SwingConstants.RIGHT);
    lblAuthServer.setHorizontalAlignment(SwingConstants.RIGHT);
    lblRole.setHorizontalAlignment(SwingConstants.RIGHT);
    lblPassphrase.setHorizontalAlignment(SwingConstants.RIGHT);
    lblConfirm.setHorizontalAlignment(SwingConstants.RIGHT);

    JPanel labelAndFields = new JPanel(new SpringLayout());

    container.add(labelAndFields, BorderLayout.CENTER);

    labelAndFields.add(lblName);
    labelAndFields.add(txtName);
    labelAndFields.add(lblAuthServer);
    labelAndFields.add(cbxAuthServer);
    labelAndFields.add(lblRole);
    labelAndFields.add(cbxRole);
    labelAndFields.add(lblPassphrase);
    labelAndFields.add(pwdPassphrase);
    labelAndFields.add(lblConfirm);
    labelAndFields.add(pwdConfirm);

    // Fixes every input at 220 pixels wide while keeping its own preferred height.
    JComponent[] compAr = { txtName, cbxAuthServer, cbxRole, pwdPassphrase, pwdConfirm };

    for (int i = 0; i < compAr.length; i++) {
      JComponent comp = compAr[i];

      comp.setPreferredSize(new Dimension(220, comp.getPreferredSize().height));
    }

    // Lays out five rows of label and field pairs in the order they were added, so the add calls
    // above must match this row and column count.
    SpringUtilities.makeCompactGrid(labelAndFields, 5, 2, // rows, cols
        0, 0, // initX, initY
        11, 5); // xPad, yPad
    return container;
  }

  private JPanel createButtonPanel() {
    JPanel pnlButtonPanel = new JPanel();

    FlowLayout flowlayout5 = new FlowLayout();
    pnlButtonPanel.setLayout(flowlayout5);
    flowlayout5.setAlignment(FlowLayout.RIGHT);
    flowlayout5.setHgap(0);
    flowlayout5.setVgap(0);

    // Setting one row with columns 0 lets GridLayout make as many equal-width cells as buttons
    // added: OK, Cancel and the inherited btnHelp.
    GridLayout gridlayout2 = new GridLayout();
    gridlayout2.setRows(1);
    gridlayout2.setColumns(0);
    gridlayout2.setHgap(5);

    JPanel pnlOKCancel = new JPanel();
    pnlOKCancel.setLayout(gridlayout2);
    pnlButtonPanel.add(pnlOKCancel, null);
    // Caps the button row's height while letting its width grow freely.
    pnlButtonPanel.setMaximumSize(new Dimension(65535, 47));

    pnlOKCancel.add(btnOk, null);
    btnOk.setMnemonic(oMne);

    pnlOKCancel.add(btnCancel, null);
    btnCancel.setMnemonic(cMne);

    pnlOKCancel.add(btnHelp, null);

    return pnlButtonPanel;
  }

  private void initData() {
  }

  /**
   * Maps an internal role to its display text. Any other value, including null, shows as the
   * monitor role; for example, "Guest Administrator" gives roleGuestAdmin.
   */
  public String getRoleDisplay(String r) {
    if (ROLE_DEVICE_ADMIN.equals(r)) {
      return roleAdmin;
    } else if (ROLE_GUEST_ADMIN.equals(r)) {
      return roleGuestAdmin;
    } else {
      return roleMonitor;
    }
  }

  private void initialize() {
    // Auth servers appear in list order, and the first is selected until populateValues selects
    // the user's domain.
    String[] t = (String[]) authServers.toArray(new String[0]);

    cbxAuthServer.setModel(new DefaultComboBoxModel<String>(t));

    ArrayList<String> rolesList = new ArrayList<String>();

    for (String r : roles) {
      rolesList.add(getRoleDisplay(r));
    }

    // The disabled choice always comes last; syncValues turns it into enabled 0 rather than into a
    // role.
    rolesList.add(disabled);
    cbxRole.setModel(new DefaultComboBoxModel<String>((String[]) rolesList.toArray(new String[0])));

    // Only inserts and removals count as a passphrase change. changedUpdate reports attribute
    // changes, which do not alter the text.
    DocumentListener aDL = new DocumentListener() {
      public void insertUpdate(DocumentEvent e) {
        if (!doneInit) {
          return;
        }
        passwdChanged = true;
      }

      public void changedUpdate(DocumentEvent e) {
      }

      public void removeUpdate(DocumentEvent e) {
        if (!doneInit) {
          return;
        }
        passwdChanged = true;
      }
    };

    pwdPassphrase.getDocument().addDocumentListener(aDL);
    pwdConfirm.getDocument().addDocumentListener(aDL);

    // Reacting only to SELECTED keeps the state update from running twice per change, once for the
    // deselected item and once for the selected one.
    cbxAuthServer.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          guiComponentsState();
        }
      }
    });

    cbxRole.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          guiComponentsState();
        }
      }
    });

    btnOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // handleOK returns nonzero on any validation, duplicate or unexpected failure, and the
        // dialog then stays open with its fields unchanged.
        if (handleOK() != 0) {
          return;
        }
        AdminUserPropDialog.this.dispose();
        // returnCode, held by UtilDialog, is set to 0 after OK and to 2 after cancel.
        AdminUserPropDialog.this.returnCode = 0;
      }
    });

    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cancelAction();
        AdminUserPropDialog.this.returnCode = 2;
      }
    });
  }

  /**
   * Name and auth server can be set only when adding. When editing they are read-only, so only
   * role and passphrase can change.
   */
  private void initializeState() {
    txtName.setEditable(newMode);
    cbxAuthServer.setEnabled(newMode);

    guiComponentsState();
  }

  private void guiComponentsState() {
    // No listener is attached to txtName here, so this runs only from initializeState and the two
    // combo listeners; typing a name does not re-evaluate it.
    String n = txtName.getText().trim();

    // The name is trimmed but compared case-sensitively, so "admin" locks the role combo while
    // "Admin" does not.
    if (n.equals(ACCT_ADMIN) || n.equals(ACCT_STATUS)) {
      cbxRole.setEnabled(false);
    } else {
      cbxRole.setEnabled(true);
    }

    String a = (String) cbxAuthServer.getSelectedItem();

    if ((a == null) || a.equals("")) {
      a = AUTH_SERVER_FIREBOX;
    }

    // Passphrase fields are enabled only for the default auth server. For any other server the
    // password is not entered in this form.
    if (a.equals(AUTH_SERVER_FIREBOX)) {
      pwdPassphrase.setEnabled(true);
      pwdConfirm.setEnabled(true);
    } else {
      pwdPassphrase.setEnabled(false);
      pwdConfirm.setEnabled(false);
    }
  }

  private void populateValues() {
    // Both flags are cleared first so the text set below never counts as a user change.
    doneInit = false;
    passwdChanged = false;

    txtName.setText(clonedUserEntry.getName());

    String a = clonedUserEntry.getDomain();

    // For a non-editable combo, a domain not among its items leaves the current selection
    // unchanged.
    cbxAuthServer.setSelectedItem(a);

    // enabled 0 selects the disabled entry no matter which role is stored.
    if (clonedUserEntry.getEnabled() == 0) {
      cbxRole.setSelectedItem(disabled);
    } else {
      String r = clonedUserEntry.getRole();

      if (ROLE_DEVICE_ADMIN.equals(r)) {
        cbxRole.setSelectedItem(roleAdmin);
      } else if (ROLE_GUEST_ADMIN.equals(r)) {
        cbxRole.setSelectedItem(roleGuestAdmin);
      } else {
        cbxRole.setSelectedItem(roleMonitor);
      }
    }

    // When a hash is stored, both passphrase fields get a run of spaces as a placeholder, never
    // the hash. Because doneInit is still false this does not set passwdChanged, so an untouched
    // placeholder passes the non-empty check and syncValues leaves the hash alone.
    if (a.equals(AUTH_SERVER_FIREBOX)) {
      String h = clonedUserEntry.getHash();

      if ((h != null) && (h.length() > 0)) {
        pwdPassphrase.setText("                     ");
        pwdConfirm.setText("                     ");
      }
    }

    doneInit = true;
  }

  /**
   * Checks run in a fixed order and stop at the first failure. A failure shows a message, focuses
   * the offending field and returns false.
   */
  private boolean validateValues() {
    String n = txtName.getText().trim();
    String s;

    // Name rules apply only in add mode, since the name field is read-only when editing.
    if (newMode) {
      if (n.length() == 0) {
        UtilDialog.error(this, userNameCannotBeEmptyMsg, title);
        txtName.requestFocusInWindow();

        return false;
      }

      // After trimming, any inner space is rejected here, before the character check further down.
      if (n.indexOf(" ") != -1) {
        UtilDialog.error(this, userNameCannotContainSpacesMsg, title);
        txtName.requestFocusInWindow();
        txtName.selectAll();

        return false;
      }

      if (!isAscii(n)) {
        UtilDialog.error(this, userNameMustIncludeASCIICharsOnlyMsg, title);
        txtName.requestFocusInWindow();
        txtName.selectAll();

        return false;
      }

      // Reserved names match ignoring case, so "ANY" is rejected as well as "Any".
      if (isReservedName(n)) {
        UtilDialog.error(this, isAReservedNameMsg, title);
        txtName.requestFocusInWindow();
        txtName.selectAll();

        return false;
      }

      // The limit is passed as {0}, so the message reads with 42 in place.
      if (n.length() > MAX_NAME_IN_UI_LEN) {
        Object[] params = { new Integer(MAX_NAME_IN_UI_LEN) };

        UtilDialog.error(this, MessageFormat.format(maximumLengthForUserNameMsg, params), title);
        txtName.requestFocusInWindow();
        txtName.selectAll();

        return false;
      }
    }

    String a = (String) cbxAuthServer.getSelectedItem();

    if ((a == null) || a.equals("")) {
      a = AUTH_SERVER_FIREBOX;
    }

    // validate what characters are allowed in a name:
    // (A-Z, a-z, 0-9, underscore, -, +, ., *)
    if ((newMode) && a.equals(AUTH_SERVER_FIREBOX)) {
      // Passing false makes a space invalid, so any failure returns the no-space message.
      s = invalidCharsInName(n, false);

      if (s != null) {
        UtilDialog.error(this, s, title);
        txtName.requestFocusInWindow();
        txtName.selectAll();

        return false;
      }
    }

    if (AUTH_SERVER_FIREBOX.equals(a)) {
      String ph = new String(pwdPassphrase.getPassword());

      // An empty field is rejected even when unchanged. An account on this server therefore always
      // needs either a typed passphrase or the placeholder.
      if (ph.length() == 0) {
        UtilDialog.error(this, passphraseCannotBeEmptyMsg, title);
        pwdPassphrase.requestFocusInWindow();

        return false;
      }

      // Length, match and ASCII are checked only for typed passphrases. For example, "secret1" (7
      // characters) fails the length check before the confirm field is ever compared.
      if (passwdChanged) {
        if ((ph.length() < MIN_PASSPHRASE_LEN) || (ph.length() > MAX_PASSPHRASE_LEN)) {
          Object[] params = { new Integer(MIN_PASSPHRASE_LEN), new Integer(MAX_PASSPHRASE_LEN) };

          UtilDialog.error(this, MessageFormat.format(passphraseMustBeBetweenMsg, params), title);
          pwdPassphrase.requestFocusInWindow();

          return false;
        }

        if (!ph.equals(new String(pwdConfirm.getPassword()))) {
          UtilDialog.error(this, passphraseAndConfirmIdenticalMsg, title);
          pwdConfirm.requestFocusInWindow();

          return false;
        }

        if (!isAscii(ph)) {
          UtilDialog.error(this, passphraseMustIncludeASCIIOnlyMsg, title);
          pwdPassphrase.requestFocusInWindow();

          return false;
        }
      }
    }

    return true;
  }

  /**
   * Copies the form into clonedUserEntry. It runs after validateValues, so the name and passphrase
   * already meet the rules.
   */
  private void syncValues() {
    clonedUserEntry.setName(txtName.getText().trim());

    String a = (String) cbxAuthServer.getSelectedItem();

    if ((a == null) || a.equals("")) {
      a = AUTH_SERVER_FIREBOX;
    }

    clonedUserEntry.setDomain(a);

    String r = (String) cbxRole.getSelectedItem();

    // A disabled account still gets a role: the monitor role when the offered roles include the
    // device admin role, otherwise the guest admin role.
    if (disabled.equals(r)) {
      clonedUserEntry.setEnabled(0);

      if (roles.contains(ROLE_DEVICE_ADMIN)) {
        clonedUserEntry.setRole(ROLE_DEVICE_MONITOR);
      } else {
        clonedUserEntry.setRole(ROLE_GUEST_ADMIN);
      }
    } else {
      clonedUserEntry.setEnabled(1);

      if (roleAdmin.equals(r)) {
        clonedUserEntry.setRole(ROLE_DEVICE_ADMIN);
      } else if (roleGuestAdmin.equals(r)) {
        clonedUserEntry.setRole(ROLE_GUEST_ADMIN);
      } else {
        clonedUserEntry.setRole(ROLE_DEVICE_MONITOR);
      }
    }

    if (AUTH_SERVER_FIREBOX.equals(a)) {
      if (passwdChanged) {
        String ph = new String(pwdPassphrase.getPassword());

        // Only a typed passphrase reaches setHash; with the placeholder untouched, the stored
        // value is kept.
        clonedUserEntry.setHash(ph);
      }
    } else {
      // Any other auth server clears the stored value, since no passphrase is kept for it.
      clonedUserEntry.setHash("");
    }
  }

  /**
   * Returns 0 on success and 1 when validation fails, a duplicate is found or anything throws.
   */
  private int handleOK() {
    try {
      if (!validateValues()) {
        return 1;
      }

      // syncValues writes before the duplicate check. In add mode the clone is userEntry itself,
      // so a rejected duplicate still leaves its values in that object.
      syncValues();

      if (newMode) {
        if (alreadyExist()) {
          txtName.requestFocus();
          txtName.selectAll();

          return 1;
        }
      } else {

        // if the domain changed, check for an existing user with the same name and domain
        if (!userEntry.getDomain().equals(clonedUserEntry.getDomain())) {
          if (alreadyExist()) // check the visible and hidden user lists
          {
            return 1;
          }
        }
      }

      // Only edit mode has a separate clone to copy from; in add mode the new object already holds
      // every value.
      if (clonedUserEntry != userEntry) {
        clonedUserEntry.copyContentTo(userEntry);
      }

      return 0;
    } catch (Throwable t) {
      // Any exception is logged and reported as failure, so the dialog stays open instead of
      // closing on bad state.
      t.printStackTrace();
      logger.error(t.getMessage(), t);

      return 1;
    }
  }

  /**
   * Looks for an exact, case-sensitive match on both name and domain across both lists, and shows
   * the error itself. For example, "ops" on one server does not clash with "ops" on another.
   */
  private boolean alreadyExist() {
    String n = clonedUserEntry.getName();
    String d = clonedUserEntry.getDomain();

    for (AdminUserObj u : userEntries) {
      if (n.equals(u.getName()) && d.equals(u.getDomain())) {
        UtilDialog.error(this, userAlreadyExistsMsg, title);

        return true;
      }
    }

    for (ManageAdminUsersDialog.AdminUserObj u : hiddenUserEntries) {
      if (n.equals(u.getName()) && d.equals(u.getDomain())) {
        UtilDialog.error(this, userAlreadyExistsMsg, title);

        return true;
      }
    }

    return false;
  }

  @Override
  public Object getUserObject() {
    // After a successful OK this object holds the edited values. After a cancel it holds whatever
    // it held before, in edit mode.
    return userEntry;
  }

  /**
   * Returns false for null and empty input. Otherwise it returns true only when every char is at
   * most 127, stopping at the first one that is not; for example, "abc" is true and "café" is
   * false at the é.
   */
  public static boolean isAscii(String s) {
    if (s == null) {
      return false;
    }

    if ("".equals(s)) {
      return false;
    }

    boolean yes = true;

    for (int i = 0; i < s.length(); ++i) {
      if ((yes = s.charAt(i) <= 127) == false) {
        break;
      }
    }

    return yes;
  }

  /**
   * Trims, then compares against reservedNames ignoring case, so " all " counts as reserved; null
   * does not.
   */
  public static boolean isReservedName(String name) {
    if (name == null) {
      return false;
    }

    String n = name.trim();

    for (int i = 0; i < reservedNames.length; ++i) {
      if (reservedNames[i].equalsIgnoreCase(n)) {
        return true;
      }
    }

    return false;
  }

  // Allowed characters (case sensitive):
  // A-Z, a-z, 0-9, - (dash), _ (underscore), + (plus), . (dot), * (asterisk),
  // and space if t2fwArgSpacesOK is set.
  // Returns the error message for an invalid name, or null if all characters are valid.
  public static String invalidCharsInName(String name, boolean t2fwArgSpacesOK) {
    char ch;
    boolean allValid = true;

    for (int i = 0; i < name.length(); ++i) {
      ch = name.charAt(i);

      // Each pass overwrites allValid, and the loop stops at the first invalid char, so an empty
      // name returns null. For example, "ops#1" stops at # and returns the no-space message when
      // spaces are not allowed.
      allValid = ((ch >= 'A') && (ch <= 'Z')) || ((ch >= 'a') && (ch <= 'z')) || ((ch >= '0') && (ch <= '9'))
          || (ch == '-') || ((ch == ' ') && t2fwArgSpacesOK) || (ch == '_') || (ch == '+') || (ch == '.') || (ch == '*');

      if (allValid == false) {
        break;
      }
    }

    if (allValid == false) {
      // not all of the chars in the name are valid
      return t2fwArgSpacesOK ? validCharsForName : validCharsForNameNoSpace;
    }

    return null;
  }

  /**
   * Read only by isReservedName, which ignores case, so these mixed-case entries also match upper-
   * or lower-case input.
   */
  public static final String[] reservedNames = { "Any", "All", "None", "PPTP-Users", "admin", ACCT_STATUS, "WebBlocker",
      "SSLVPN-Users", "SSLVPN-Mgmt-Clients", "PPTP", "SSL-VPN", "Hotspot-Users" };

  /**
   * English fallbacks. Every localizable string is set here so initLocalization only has to
   * replace what the bundle provides.
   */
  private static void resourceDefaults() {
    title = "User";
    titleAdd = "Add User";
    titleEdit = "Edit User";
    roleAdmin = "Device Administrator";
    roleMonitor = "Device Monitor";
    roleGuestAdmin = "Guest Administrator";
    disabled = "Disabled";
    nameLbl = "User Name:";
    authServerLbl = "Authentication Server:";
    roleLbl = "Role:";
    passphraseLbl = "Passphrase:";
    confirmLbl = "Confirm Passphrase:";
    okBtn = "OK";
    cancelBtn = "Cancel";

    oMne = 'O';
    cMne = 'C';

    userAlreadyExistsMsg = "A user account with the specified user name and authentication server is already included in the Manage Users list.";
    passphraseCannotBeEmptyMsg = "You must specify a passphrase.";
    passphraseMustBeBetweenMsg = "You must specify a passphrase with {0} to {1} characters.";
    passphraseAndConfirmIdenticalMsg = "The passphrases you specified did not match.";
    passphraseMustIncludeASCIIOnlyMsg = "The passphrase must include only ASCII characters.";
    userNameCannotBeEmptyMsg = "You must specify a user name.";
    userNameCannotContainSpacesMsg = "The user name cannot include spaces.";
    userNameMustIncludeASCIICharsOnlyMsg = "The user name must include only ASCII characters.";
    isAReservedNameMsg = "The user name you specified is a reserved name. Specify a different user name.";
    maximumLengthForUserNameMsg = "The user name can include a maximum of {0} characters.";
    validCharsForName = "The user name must include only these valid characters: (A-Z, a-z), (0-9), or \n (-, space, _, +, ., *).";
    validCharsForNameNoSpace = "The user name must include only these valid characters: (A-Z, a-z), (0-9), or \n (-, _, +, ., *).";
  }

  /**
   * Each key replaces its default only when the lookup returns non-null. title has no key and
   * keeps its default.
   */
  private static void initLocalization() {
    String easyStr;

    if ((easyStr = LocalizeUtils.getResStr(res, "AdminUserPropDialog.ui.titleAdd")) != null) {
      titleAdd = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "AdminUserPropDialog.ui.titleEdit")) != null) {
      titleEdit = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "ui.roleAdmin")) != null) {
      roleAdmin = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "ui.roleMonitor")) != null) {
      roleMonitor = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "ui.roleGuestAdmin")) != null) {
      roleGuestAdmin = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "ui.disabled")) != null) {
      disabled = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "ui.userNameLbl")) != null) {
      nameLbl = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "ui.authServerLbl")) != null) {
      authServerLbl = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "ui.roleLbl")) != null) {
      roleLbl = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "ui.passphraseLbl")) != null) {
      passphraseLbl = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "ui.confirmLbl")) != null) {
      confirmLbl = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "ui.okBtn")) != null) {
      okBtn = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "ui.cancelBtn")) != null) {
      cancelBtn = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "ui.oMne.mne")) != null) {
      // Mnemonics take the first character after trimming. A value that trims to empty throws; the
      // static block logs it, and every key after this one keeps its default.
      oMne = easyStr.trim().charAt(0);
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "ui.cMne.mne")) != null) {
      cMne = easyStr.trim().charAt(0);
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "AdminUserPropDialog.msg.userAlreadyExistsMsg")) != null) {
      userAlreadyExistsMsg = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "AdminUserPropDialog.msg.passphraseCannotBeEmptyMsg")) != null) {
      passphraseCannotBeEmptyMsg = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "AdminUserPropDialog.msg.passphraseMustBeBetweenMsg")) != null) {
      passphraseMustBeBetweenMsg = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "AdminUserPropDialog.msg.passphraseAndConfirmIdenticalMsg")) != null) {
      passphraseAndConfirmIdenticalMsg = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "AdminUserPropDialog.msg.passphraseMustIncludeASCIIOnlyMsg")) != null) {
      passphraseMustIncludeASCIIOnlyMsg = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "AdminUserPropDialog.msg.userNameCannotBeEmptyMsg")) != null) {
      userNameCannotBeEmptyMsg = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "AdminUserPropDialog.msg.userNameCannotContainSpacesMsg")) != null) {
      userNameCannotContainSpacesMsg = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "AdminUserPropDialog.msg.userNameMustIncludeASCIICharsOnlyMsg")) != null) {
      userNameMustIncludeASCIICharsOnlyMsg = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "AdminUserPropDialog.msg.isAReservedNameMsg")) != null) {
      isAReservedNameMsg = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "AdminUserPropDialog.msg.maximumLengthForUserNameMsg")) != null) {
      maximumLengthForUserNameMsg = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "AdminUserPropDialog.msg.validCharsForName")) != null) {
      validCharsForName = easyStr;
    }

    if ((easyStr = LocalizeUtils.getResStr(res, "AdminUserPropDialog.msg.validCharsForNameNoSpace")) != null) {
      validCharsForNameNoSpace = easyStr;
    }
  }
}
