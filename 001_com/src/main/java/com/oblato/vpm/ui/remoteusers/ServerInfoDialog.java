/*
 * Asks for a Management Server IP address and passphrase in a small form and returns them through
 * getIpAddr and getPassword. The constructor lays out a description, a two-by-two grid of labels
 * and fields, and a row with OK and Cancel. It then packs the dialog and only after that fills the
 * IP field with the address passed in. OK goes through the overridden ok, which will not close the
 * dialog while the passphrase is empty and shows a warning instead. The labels, the title, the
 * warning text and the preferred size start from English defaults and are replaced from the
 * remoteusers resource bundle wherever a key exists.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Dialog for getting the Server info from the user.
 * The Server ip and the server passphrase are needed to create the
 * Mobile VPN certs.
 */

public class ServerInfoDialog extends UtilDialog {
  static Logger logger = Logger.getLogger(ServerInfoDialog.class);

  // Localization
  final static String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
  static ResourceBundle res = null;
  static {
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    }
    catch (Throwable ex) {
      logger.error(ex.getMessage(),ex);
    }
  }
  private static String okBtn;
  private static String cancelBtn;
  private static int rootPaneWidth;
  private static int rootPaneHeight;
  private static String managementServerConfigurationDialogTitle;
  private static String ipAddressLbl;
  private static String passphraseLbl;
  private static String pleaseEnterTheIPAddressHTMLDescrLbl;
  private static String pleaseEnterYourMSPassphraseMsg;

  /**
   * These fields are built after the static block has run, so they take the localized texts.
   */
  private JLabel lblDescr1 = new JLabel(pleaseEnterTheIPAddressHTMLDescrLbl); //GUI
  private IPTextField ipField = new IPTextField();
  private JPasswordField pwdField = new PasswordFieldExtended("");
  private JButton btnOk = new JButton(okBtn);
  private JButton btnCancel = new JButton(cancelBtn);
  private JLabel lblIP = new JLabel(ipAddressLbl);
  private JLabel lblPassphrase = new JLabel(passphraseLbl);

  //Create the dialog.
  public ServerInfoDialog(Frame frame, String ipAddr, boolean modal) {
    super( frame, managementServerConfigurationDialogTitle, modal );
    try {
      jbInit();
      pack();

      ipField.setText(ipAddr);

    }
    catch (Throwable ex) {
      // A failure during construction is only printed and logged; the dialog is then used as far
      // as it was built.
      ex.printStackTrace();
      logger.error(ex.getMessage(),ex);
    }
  }
  //Create the dialog.
  public ServerInfoDialog(Dialog parent, String ipAddr, boolean modal) {
    super( parent, managementServerConfigurationDialogTitle, modal );
    try {
      jbInit();
      pack();

      ipField.setText(ipAddr);

    }
    catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(),ex);
    }
  }

  //Component initialization.
  private void jbInit() throws Exception
  {
    super.setResizable(true);
    // Pressing Enter presses OK, so it goes through the same passphrase check as a click.
    this.getRootPane().setDefaultButton(btnOk);

    getContentPane().setLayout(new BorderLayout());

    JPanel messagePanel = new JPanel(new BorderLayout(7, 0));
    // Calling add on the dialog puts the panel into its content pane, whose layout was just set to
    // BorderLayout.
    add(messagePanel, BorderLayout.CENTER);

    messagePanel.setBorder(new EmptyBorder(12, 12, 11, 11));
    // The preferred size, 320 by 180 pixels unless the bundle overrides it, sets the panel size
    // that pack works from.
    messagePanel.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));

    messagePanel.add(lblDescr1, BorderLayout.NORTH);

    JPanel contentPanel = new JPanel(new BorderLayout());
    messagePanel.add(contentPanel, BorderLayout.CENTER);

    JPanel fieldPanel = new JPanel(new SpringLayout());
    contentPanel.add(fieldPanel, BorderLayout.NORTH);

    fieldPanel.setBorder(new EmptyBorder(9,15,15,15));
    // makeCompactGrid places components row by row, so this order puts each label beside its
    // field: the IP address on the first row and the passphrase on the second.
    fieldPanel.add(lblIP);
    fieldPanel.add(ipField);
    fieldPanel.add(lblPassphrase);
    fieldPanel.add(pwdField);

    SpringUtilities.makeCompactGrid(fieldPanel,
                                    2, 2,    //rows, cols
                                    0, 0,   //initX, initY
                                    11, 5); //xPad, yPad

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
    messagePanel.add(buttonPanel, BorderLayout.SOUTH);

    buttonPanel.add(btnOk);
    buttonPanel.add(btnCancel);

    Dimension dimension1 = btnOk.getPreferredSize();
    Dimension dimension2 = btnCancel.getPreferredSize();
    // Both buttons get the wider of the two widths so they match. For example, widths of 60 and 75
    // pixels both become 75, and each button keeps its own height.
    int maxWidth = Math.max(dimension1.width, dimension2.width);

    btnOk.setPreferredSize(new Dimension(maxWidth, dimension1.height));
    btnCancel.setPreferredSize(new Dimension(maxWidth, dimension2.height));

    btnOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // This calls the ok of this class, so the empty-passphrase check runs before the dialog
        // closes.
        ok();
      }
    });
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cancelAction();
      }
    });
  }
  public String getIpAddr()
  {
    return ipField.getText();
  }

  public String getPassword()
  {
    // A new String is built from the field's char array on every call.
    return new String(pwdField.getPassword());
  }

  public int ok()
  {
    // Only the passphrase is checked. An empty one shows a warning over the parent, returns 0 and
    // leaves the dialog open; otherwise the result of the superclass ok is returned. The IP
    // address is passed on exactly as typed.
    if( getPassword().equals("") )
    {
      JOptionPane.showMessageDialog(getParent(), pleaseEnterYourMSPassphraseMsg, ConfigConst.GENERIC_DIALOG_TITLE, JOptionPane.WARNING_MESSAGE);
      return 0;
    }
    return super.ok();
  }

  /**
   * Sets all the resource defaults.
   */
  private static void resourceDefaults() {
    okBtn = "OK";
    cancelBtn = "Cancel";
    rootPaneWidth = 320;
    rootPaneHeight = 180;
    managementServerConfigurationDialogTitle = "Management Server Configuration";
    ipAddressLbl = "IP Address:";
    passphraseLbl = "Passphrase:";
    pleaseEnterTheIPAddressHTMLDescrLbl = "<html>Please enter the IP address and administration passphrase for your Management Server to generate the certificate for the mobile user.</html>";
    pleaseEnterYourMSPassphraseMsg = "Please enter your Management Server passphrase.";
  }

  /**
   * Initializes resources, from the I18N resource bundle, if possible,
   * else from previously derived resource defaults.
   */
  private static void initLocalization() {
    // Each value is replaced only when its key returns non-null, so a missing key keeps the
    // default. The key for the passphrase warning sits under msg rather than ui.
    try {
      String tmpStr;
      Integer tmpInt;
      if ((tmpStr = LocalizeUtils.getResStr(res, "ui.okBtn")) != null) {
        okBtn = tmpStr;
      }
      if ((tmpStr = LocalizeUtils.getResStr(res, "ui.cancelBtn")) != null) {
        cancelBtn = tmpStr;
      }
      if ((tmpStr = LocalizeUtils.getResStr(res, "ServerInfoDialog.ui.managementServerConfigurationDialogTitle")) != null) {
        managementServerConfigurationDialogTitle = tmpStr;
      }
      if ((tmpStr = LocalizeUtils.getResStr(res, "ServerInfoDialog.ui.ipAddressLbl")) != null) {
        ipAddressLbl = tmpStr;
      }
      if ((tmpStr = LocalizeUtils.getResStr(res, "ServerInfoDialog.ui.passphraseLbl")) != null) {
        passphraseLbl = tmpStr;
      }
      if ((tmpStr = LocalizeUtils.getResStr(res, "ServerInfoDialog.ui.pleaseEnterTheIPAddressHTMLDescrLbl")) != null) {
        pleaseEnterTheIPAddressHTMLDescrLbl = tmpStr;
      }
      if ((tmpInt = LocalizeUtils.getResInt(res, "ServerInfoDialog.ui.rootPane.width")) != null) {
        rootPaneWidth = tmpInt.intValue();
      }
      if ((tmpInt = LocalizeUtils.getResInt(res, "ServerInfoDialog.ui.rootPane.height")) != null) {
        rootPaneHeight = tmpInt.intValue();
      }
      if ((tmpStr = LocalizeUtils.getResStr(res, "ServerInfoDialog.msg.pleaseEnterYourMSPassphraseMsg")) != null) {
			  pleaseEnterYourMSPassphraseMsg = tmpStr;
      }
    }
    catch (Throwable ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(),ex);
    }
  }
}
