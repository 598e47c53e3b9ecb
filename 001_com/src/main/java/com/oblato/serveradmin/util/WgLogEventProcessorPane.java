package com.oblato.serveradmin.util;

import com.oblato.serveradmin.Resource;
import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.util.IpHelper;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class present gui with input field for collecting the server ip, and encryption key opf the
 * log server
 */
public class WgLogEventProcessorPane extends AbstractPropPane {
  /**
   * logServer is the caller's object and clonedServerObj is the working copy that edits go into.
   * For a new entry both names refer to the same object.
   */
  private LogServerObject logServer;
  private ArrayList existingList;
  private boolean newMode;
  /**
   * False until construction ends. The document listeners ignore events while it is false, so
   * populateValues filling the fields is neither reported nor counted as a key change.
   */
  private boolean doneInit;
  /**
   * Set by any edit to either key field after construction. Only then is the typed key validated
   * and stored.
   */
  private boolean passwdChanged;
  private LogServerObject clonedServerObj;

  // Text field for IP
  IPTextField txtIP = new IPTextField();
  JLabel lblIP = new JLabel();
  JLabel lblEncryptionKey = new JLabel();
  JPasswordField pwdEncryptionKey = new PasswordFieldExtended();

  JLabel lblConfirm = new JLabel();
  JPasswordField pwdConfirm = new PasswordFieldExtended();

  Border border;

  /**
   * arList holds the existing servers for the duplicate check in ok. A null serverObject starts a
   * new entry.
   */
  public WgLogEventProcessorPane(ArrayList arList, LogServerObject serverObject) {
    try {
      existingList = arList;
      doneInit = false;
      passwdChanged = false;

      if (serverObject == null) {
        logServer = new LogServerObject();
        clonedServerObj = logServer;
        newMode = true;
      } else {
        logServer = serverObject;
        // Editing a clone leaves the caller's object untouched until ok succeeds.
        clonedServerObj = (LogServerObject) serverObject.clone();
        newMode = false;
      }
      // initialize attaches the listeners before populateValues sets text, so doneInit must stay
      // false until every step has run.
      jbInit();
      initialize();
      populateValues();
      initializeState();
      doneInit = true;
    } catch (Throwable th) {
      // A failure is only printed, and the pane may then be partly set up.
      th.printStackTrace();
    }
  }
  /**
   * Initialize the gui elements here.
   *
   * @param none
   * @returns none
   */
  private void jbInit() throws Exception {

    // Empty border of 6 top, 0 left, 5 bottom and 11 right pixels.
    border = BorderFactory.createEmptyBorder(6, 0, 5, 11);

    /// set IP component
    // Text field to hold IP
    txtIP.setAlignmentX((float) 0.5);
    txtIP.setOpaque(true);
    txtIP.setText("");

    // Label for IP
    lblIP.setOpaque(false);
    lblIP.setText(Resource.getString("csm.serveradmin.util.logserveraddr"));

    // read the encryption key
    lblEncryptionKey.setAlignmentX((float) 0.0);
    lblEncryptionKey.setMaximumSize(new Dimension(76, 15));
    lblEncryptionKey.setText(Resource.getString("csm.serveradmin.util.encryp.key"));
    pwdEncryptionKey.setAlignmentX((float) 0.5);
    pwdEncryptionKey.setText("");

    lblConfirm.setAlignmentX((float) 0.0);
    lblConfirm.setMinimumSize(new Dimension(48, 16));
    lblConfirm.setOpaque(false);
    lblConfirm.setText(Resource.getString("csm.serveradmin.util.conf.key"));
    pwdConfirm.setAlignmentY((float) 0.5);
    pwdConfirm.setText("");

    txtIP.setPreferredSize(new Dimension(150, 20));
    pwdEncryptionKey.setPreferredSize(new Dimension(150, 20));
    pwdConfirm.setPreferredSize(new Dimension(150, 20));

    this.setBorder(border);
    this.setLayout(new GridBagLayout());

    // One constraints object is reused, so insets, fill and anchor carry over to later rows unless
    // reset. Labels go in column 0 and fields in column 1 with a 15 pixel left gap.
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0; // specify columns of components
    this.add(lblIP, c);
    c.gridx = 1;
    c.gridy = 0;
    c.insets = new Insets(0, 15, 0, 0);
    c.fill = GridBagConstraints.NONE;
    this.add(txtIP, c);

    c.gridx = 0;
    c.gridy = 1;
    c.anchor = GridBagConstraints.LINE_START;
    c.insets = new Insets(5, 0, 0, 0);
    this.add(lblEncryptionKey, c);

    c.gridx = 1;
    c.gridy = 1;
    c.insets = new Insets(5, 15, 0, 0);
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.LINE_END;
    this.add(pwdEncryptionKey, c);

    c.gridx = 0;
    c.gridy = 2;
    c.anchor = GridBagConstraints.LINE_START;
    c.insets = new Insets(5, 0, 0, 0);
    this.add(lblConfirm, c);

    c.gridx = 1;
    c.gridy = 2;
    c.insets = new Insets(5, 15, 0, 0);
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.LINE_END;
    this.add(pwdConfirm, c);
  }

  /**
   * adds listener to various componenet and sets custom properties.
   *
   * @param none
   * @returns none
   */
  private void initialize() {
    // Tooltip describing the allowed key length
    String message = Resource.getString("csm.serveradmin.util.encryp.key.len");
    pwdEncryptionKey.setToolTipText(message);
    pwdConfirm.setToolTipText(message);

    // listener on ip field
    DocumentListener lsn =
        new DocumentListener() {
          // Plain text fields report edits only through insert and remove.
          public void changedUpdate(DocumentEvent ev) {}

          public void insertUpdate(DocumentEvent ev) {
            if (!doneInit) {
              return;
            }
            fireContentStatus(getContentState());
          }

          public void removeUpdate(DocumentEvent ev) {
            if (!doneInit) {
              return;
            }
            fireContentStatus(getContentState());
          }
        };

    txtIP.getDocument().addDocumentListener(lsn);

    // listener on encryp password
    DocumentListener pwdLsn =
        new DocumentListener() {
          public void changedUpdate(DocumentEvent ev) {}

          public void insertUpdate(DocumentEvent ev) {
            if (!doneInit) {
              return;
            }
            // Either key field sets the flag, because the two are compared later in
            // validateValues.
            passwdChanged = true;
            fireContentStatus(getContentState());
          }

          public void removeUpdate(DocumentEvent ev) {
            if (!doneInit) {
              return;
            }
            passwdChanged = true;
            fireContentStatus(getContentState());
          }
        };

    pwdEncryptionKey.getDocument().addDocumentListener(pwdLsn);
    pwdConfirm.getDocument().addDocumentListener(pwdLsn);

    FocusListener fl =
        new FocusListener() {
          // Selecting everything on focus lets typing replace the blank placeholder instead of
          // adding to it.
          public void focusGained(FocusEvent fev) {
            Object obj = fev.getSource();
            if (obj instanceof JPasswordField) {
              ((JPasswordField) obj).selectAll();
            }
          }

          public void focusLost(FocusEvent fev) {}
        };

    pwdEncryptionKey.addFocusListener(fl);
    pwdConfirm.addFocusListener(fl);
  }

  private void initializeState() {
    guiComponentsState();
    fireContentStatus(getContentState()); // requires gui be setup. init at end.
  }

  private void guiComponentsState() {}

  /**
   * This function checks validity of ip address entered by the user and its coresponding encryption
   * key.
   *
   * @param none
   * @returns boolean if data is valid and entered, otherwise false.
   */
  public boolean getContentState() {
    // Runs on every edit of the IP or key fields and again from validateValues. Checks stop at the
    // first failure and turn that label red, while labels after it keep their earlier colour.
    Color lbColor = UIManager.getColor("Label.foreground");

    String ip = txtIP.getText();
    if (ip == null || ip.trim().equals("")) {
      lblIP.setForeground(Color.red);
      return false;
    }

    // The loopback address skips the usable-host check. Any other address that fails it turns the
    // IP label red.
    if (!ip.equals("127.0.0.1")) {
      String isError = IpHelper.isUsableHostIP(ip);
      if (isError != null) {
        lblIP.setForeground(Color.red);
        txtIP.requestFocusInWindow();
        return false;
      }
    }

    lblIP.setForeground(lbColor);
    String encryKey = new String(pwdEncryptionKey.getPassword());
    if (encryKey == null || encryKey.length() < 1) {
      lblEncryptionKey.setForeground(Color.red);
      return false;
    }

    lblEncryptionKey.setForeground(lbColor);

    String confirm = new String(pwdConfirm.getPassword());
    if (confirm == null || confirm.length() < 1) {
      lblConfirm.setForeground(Color.red);
      return false;
    }

    lblConfirm.setForeground(lbColor);
    return true;
  }

  /**
   * This function initializes various gui elements when logserver exist.
   *
   * @param none
   * @returns none
   */
  private void populateValues() {
    // Set the IP
    txtIP.setText(CommonUtils.nonZeroIP(clonedServerObj.getIpAddress()));
    // set the password as masked..
    String eKey = clonedServerObj.getserverPassword();
    // A stored key is never loaded into the fields. Twenty-one spaces make both fields non-empty
    // so getContentState passes. passwdChanged stays false, so syncValues keeps the stored key.
    if (eKey == null || eKey.equals("")) {
      pwdEncryptionKey.setText("");
      pwdConfirm.setText("");
    } else {
      // placeholder so the stored key is not shown
      pwdEncryptionKey.setText("                     ");
      pwdConfirm.setText("                     ");
    }
  }

  /**
   * This function read value set by the user on the logserver gui and put it into the logserver
   * object
   *
   * @param none
   * @returns none
   */
  private void syncValues() {
    // set the IP address
    clonedServerObj.setIpAddress(txtIP.getText());
    // Without a key edit the stored key is left as it is. After an edit the whole field text is
    // stored, including any placeholder spaces the user did not clear.
    if (passwdChanged) {
      String eKey = new String(pwdEncryptionKey.getPassword());
      clonedServerObj.setserverPassword(eKey);
    }
  }

  /**
   * function is called when user press "ok" button of clicks any other button
   *
   * @param none
   * @returns int 0 on success, 1 on failure
   */
  public int ok() {
    try {
      if (!validateValues()) return 1;
      // In new mode clonedServerObj is logServer, so these values reach the caller's object even
      // if the duplicate check below fails.
      syncValues();

      // a new entry must not duplicate an existing server
      if ((newMode && existingList.contains(clonedServerObj))) {
        Object args[] = {txtIP.getText()};
        String message = Resource.getString("ip.already.exists");
        message = MessageFormat.format(message, args);

        UtilDialog.error(
            getTopLevelAncestor(), message, Resource.getString("csm.login.dialog.error"));
        txtIP.requestFocus();
        txtIP.selectAll();
        return 1;
      }
      // Only a cloned working copy needs copying back. In new mode the edits are already in
      // logServer.
      if (clonedServerObj != logServer) clonedServerObj.copyContentTo(logServer);
      return 0;

    } catch (Throwable th) {
      th.printStackTrace();
      return 1;
    }
  }

  /**
   * function is validating values before copying into serverLOgobject.
   *
   * @param None
   * @return boolean
   */
  private boolean validateValues() {
    if (!getContentState()) {
      UtilDialog.error(
          getTopLevelAncestor(),
          Resource.getString("csm.serveradmin.util.invalid.state"),
          Resource.getString("csm.login.dialog.error"));
      return false;
    }

    // The key rules apply only after a key edit, so an untouched placeholder is never checked.
    if (passwdChanged) {
      String eKey = new String(pwdEncryptionKey.getPassword());

      // The key must be 1 to 32 characters long; a 33-character key is rejected.
      if (eKey.length() < 1 || eKey.length() > 32) {
        String str = Resource.getString("csm.serveradmin.util.encryp.key.len");
        UtilDialog.error(getTopLevelAncestor(), str, Resource.getString("csm.login.dialog.error"));
        pwdEncryptionKey.requestFocusInWindow();
        return false;
      }

      String confKey = new String(pwdConfirm.getPassword());
      // The confirmation must match exactly, including case and spaces.
      if (!eKey.equals(confKey)) {
        String str = Resource.getString("csm.serveradmin.util.key.not.same");
        UtilDialog.error(getTopLevelAncestor(), str, Resource.getString("csm.login.dialog.error"));
        pwdConfirm.requestFocusInWindow();
        return false;
      }
    }
    return true;
  }

  /**
   * returns current user object
   *
   * @param None
   * @return Logserver object
   */
  public Object getUserObject() {
    // For an existing entry, this object holds the edits only after ok has returned 0.
    return logServer;
  }
}
