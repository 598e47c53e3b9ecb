package com.oblato.vpm.ui;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.util.ButtonActionsListener;
import com.oblato.vpm.ui.util.JComboBoxWithMargin;
import com.oblato.vpm.ui.util.ProgressTablePane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.StatusListener;
import com.oblato.vpm.util.VpmProperties;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * Login dialog for an appliance. OK and Enter in the user or password field start the login on a
 * WorkerThread. notifyOKAction uses doOk, which also requires a new status or admin passphrase.
 */
public class ConnectApplianceDialog extends UtilDialog implements StatusListener, ButtonActionsListener
{
  static Logger logger = Logger.getLogger(ConnectApplianceDialog.class);

  private static String invalidPassphraseTitle;
  private static String dialogTitle;
  private static String asciiCharStatusPassphrase;
  private static String asciiCharAdminPassphrase;
  private static String loggingInMsg;
  private static String enterServerIPMsg;
  private static String enterUserNameMsg;
  private static String enterDomainMsg;
  private static String enterPassPhraseMsg;
  private static String statusPassPhraseNotMatchedMsg;
  private static String adminPassPhraseNotMatchedMsg;
  private static String statusPassphraseLengthMsg;
  private static String adminPassphraseLengthMsg;
  private static String changePassphraseMsg;
  private static String diffPassphraseMsg;
  private static String sessionInitiatedByUserMsg;
  private static String sessionInitiatedFromsrcIPMsg;
  private static String terminatingSessionMsg;
  private static int MAX_NUMBER_OF_SERVERS;
  /**
   * Static, so every instance of the dialog shares one remembered server list.
   */
  private static LinkedList serverList;
  private static String savedUserName;
  private static String savedAuthServer;
  private static String applianceFirmwareVersion;
  /**
   * While true, OK, Cancel and window closing all return without doing anything.
   */
  private boolean busyFlag = false;
  private final VPMPropertyManager propManager;
  private ConnectApplianceCallback callback;
  private String upgradeFilePath;
  private String imageLogoFilePath;
  private String savedHost = "";
  private String userName = STATUS_USER;
  private String savedPassword = "";
  private static boolean isOpenFireboxFromPM;
  private String hostnameIP;
  private String password;
  private final JPasswordField txtPassword = new PasswordFieldExtended();
  private final JTextField txtUserName = new JTextField();
  private final JLabel lblDomain = new JLabel(domainLbl);
  private final JTextField txtDomain = new JTextField();
  private final JComboBox cbxAuthServer = new JComboBox();
  private final JPasswordField txtStatus = new PasswordFieldExtended();
  private final JPasswordField txtStatusC = new PasswordFieldExtended();
  private final JPasswordField txtConfig = new PasswordFieldExtended();
  private final JPasswordField txtConfigC = new PasswordFieldExtended();
  private final JLabel lblServer = new JLabel(serverLbl);
  private final JLabel lblUserName = new JLabel(userNameLbl);
  private final JLabel lblPassword = new JLabel(passwdLbl);
  private final JComboBox cbxIp = new JComboBoxWithMargin();
  private final JButton btnOK = new JButton(okBtn);
  private final JButton btnCancel = new JButton(cancelBtn);
  private final JLabel lblStatusMsg = new JLabel(statusLbl);
  private final JProgressBar pgbProgress = new JProgressBar();
  private ProgressTablePane progressTable;
  private WorkerThread workerThread;

  /**
   * Kick off the login process (we run the login() in a worker thread).
   */
  public void doOk()
  {
    String passphrase = "";

    showStatusMsg(lblStatusMsg, false, " ");

    if (busyFlag)
    {
      return;
    }
    
    // get ip from cbx
    if (cbxIp.isEditable())
    {
      // An editable combo is read through its editor so that text the user typed but has not
      // committed is still used.
      hostnameIP = (String) cbxIp.getEditor().getItem();
    }
    else
    {
      hostnameIP = (String) cbxIp.getSelectedItem();
    }

    if (hostnameIP == null || hostnameIP.trim().equals(""))
    {
      UtilDialog.error(this, enterServerIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      cbxIp.requestFocus();
      return;
    }

    userName = txtUserName.getText().trim();
    if (userName.equals(""))
    {
      UtilDialog.error(this, enterUserNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      txtUserName.requestFocus();
      return;
    }

    password = new String(txtPassword.getPassword());
    if (password == null || password.equals(""))
    {
      UtilDialog.error(this, enterPassPhraseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      txtPassword.requestFocus();
      return;
    }

    //get domain name if exists
    if (txtDomain.isVisible() && txtDomain.getText().trim().equals(""))
    {
      UtilDialog.error(this, enterDomainMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      txtDomain.requestFocus();
      return;
    }

    // set and confirm new status passphrase
    String statusPassphrase = new String(txtStatus.getPassword());
    String statusPassphraseConfirm = new String(txtStatusC.getPassword());
    if (!statusPassphrase.equals(statusPassphraseConfirm))
    {
      UtilDialog.error(this, statusPassPhraseNotMatchedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      txtStatus.setText("");
      txtStatusC.setText("");
      txtStatus.requestFocus();
      return;
    }

    // set and confirm new admin passphrase

    String adminPassphrase = new String(txtConfig.getPassword());
    String adminPassphraseConfirm = new String(txtConfigC.getPassword());
    if (!adminPassphrase.equals(adminPassphraseConfirm))
    {
      UtilDialog.error(this, adminPassPhraseNotMatchedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      txtConfig.setText("");
      txtConfigC.setText("");
      txtConfig.requestFocus();
      return;
    }

    // These become {0} and {1} in the length messages. They must match the 8 to 32 bounds checked
    // below.
    Object[] params = {8, 32};
    // An empty new passphrase means "leave unchanged" and skips the length check. Otherwise the
    // length must be 8 to 32 inclusive, so 7 and 33 are both rejected.
    if (statusPassphrase.length() > 0 && (statusPassphrase.length() < 8 || statusPassphrase.length() > 32))
    {
      UtilDialog.error(this, MessageFormat.format(statusPassphraseLengthMsg, params), ConfigConst.GENERIC_DIALOG_TITLE);
      txtStatus.requestFocus();
      return;
    }

    if (adminPassphrase.length() > 0 && (adminPassphrase.length() < 8 || adminPassphrase.length() > 32))
    {
      UtilDialog.error(this, MessageFormat.format(adminPassphraseLengthMsg, params), ConfigConst.GENERIC_DIALOG_TITLE);
      txtConfig.requestFocus();
      return;
    }

    // At least one of the above two new passphrases has to be set
    if (statusPassphrase.length() == 0 && adminPassphrase.length() == 0)
    {
      UtilDialog.error(this, changePassphraseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
      txtStatus.requestFocus();
      return;
    }

    // With both passphrases set, they must differ from each other. With only the status one set,
    // it must differ from the login password instead.
    if (statusPassphrase.length() > 0)
    {
      // If admin passphrase is not changed, compare status passphrase to the original password
      if (adminPassphrase.length() > 0)
      {
        if (statusPassphrase.equals(adminPassphrase))
        {
          // status passphrase and admin passphrase have to be different
          JOptionPane.showMessageDialog(this, diffPassphraseMsg, dialogTitle, JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
      else
      {
        if (statusPassphrase.equals(password))
        {
          // status passphrase has to differ from the login password
          JOptionPane.showMessageDialog(this, diffPassphraseMsg, dialogTitle, JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
    }

    // The ASCII checks come after the length and equality checks, so a too-short non-ASCII
    // passphrase reports its length first.
    if (statusPassphrase.length() > 0 && !ConfigUtils.isAscii(statusPassphrase))
    {
      JOptionPane.showMessageDialog(this, asciiCharStatusPassphrase, invalidPassphraseTitle, JOptionPane.ERROR_MESSAGE );
      txtStatus.requestFocus();
      txtStatus.selectAll();
      return;
    }

    if (adminPassphrase.length() > 0 && !ConfigUtils.isAscii(adminPassphrase))
    {
      JOptionPane.showMessageDialog(this, asciiCharAdminPassphrase, invalidPassphraseTitle, JOptionPane.ERROR_MESSAGE );
      txtConfig.requestFocus();
      txtConfig.selectAll();
      return;
    }

    try
    {
      String authServer = (String)cbxAuthServer.getSelectedItem();
      // For "Active Directory" the typed domain replaces the server name passed to the worker
      // thread.
      if ("Active Directory".equals(authServer))
      {
        //get domain name if exists
        authServer = txtDomain.getText().trim();
      }
      // savedUserName and savedAuthServer are static, so these values outlive this dialog.
      // savedHost and savedPassword stay per instance.
      savedHost = hostnameIP;
      savedPassword = password;
      savedUserName = userName;
      savedAuthServer = authServer;
      workerThread = new WorkerThread(hostnameIP, userName, password, authServer);
      workerThread.start();
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
      logger.error(throwable.getMessage(), throwable);
    }
  }

  /**
   * Returns null rather than "" when the field is empty, so an unchanged passphrase is reported as
   * absent.
   */
  public String getStatusPasswd()
  {
    String  s= new String(txtStatus.getPassword());
    return (s.length() > 0)? s : null;
  }

  public String getAdminPasswd()
  {
    String s = new String(txtConfig.getPassword());
    return (s.length() > 0)? s : null;
  }

  public void notifyOKAction()
  {
    doOk();
  }

  public void notifyApplyAction()
  {
  }

  public void notifyCancelAction()
  {
    this.cancelAction();
  }

  public void notifyHelpAction()
  {
  }

  /**
   * Skips null and blank entries and duplicates, keeping earlier order. New names are appended.
   */
  private void loadServersList(String[] serversList)
  {
    if (serversList == null)
    {
      return;
    }

    for (int i = 0; i < serversList.length; i++)
    {
      if (serversList[i] == null)
      {
        continue;
      }
      String tmp = serversList[i].trim();
      if (tmp.equals(""))
      {
        continue;
      }
      if (!serverList.contains(tmp))
      {
        serverList.add(tmp);
      }
    }

    // Trimming from the end drops the most recently appended names first once the list exceeds
    // MAX_NUMBER_OF_SERVERS.
    while (serverList.size() > MAX_NUMBER_OF_SERVERS)
    {
      serverList.removeLast();
    }
  }

  private String[] getServersList()
  {
    return (String[]) serverList.toArray(new String[0]);
  }

  private void rememberServer(String server)
  {
    if (server == null)
    {
      return;
    }

    rememberIp(server);

    // The model is rebuilt from serverList after rememberIp, so the combo shows the updated list.
    cbxIp.setModel(new DefaultComboBoxModel<>(serverList.toArray((String[])new String[0])));
    cbxIp.setSelectedItem(server);

    // store the server list in the properties file
    try
    {
      VpmProperties props = VpmProperties.getInstance();

      StringBuffer buffer = new StringBuffer();
      Iterator itr = serverList.iterator();
      while (itr.hasNext())
      {
        // Each name gets a trailing ";". For example, servers a and b are stored as "a;b;".
        buffer.append((String)itr.next() + ";");
      }
      props.storeProperty("firebox.list", buffer.toString());
    }
    catch (Throwable th)
    {
      th.printStackTrace();
      logger.error(th.getMessage(), th);
    }
  }

  public void setUpgradeFilePath(String upgradeFilePath)
  {
    this.upgradeFilePath = upgradeFilePath;
  }

  public void setImageLogoFilePath(String imageLogoFilePath)
  {
    this.imageLogoFilePath = imageLogoFilePath;
  }

  //---------------------------------------- event processing

  void btnOK_actionPerformed(ActionEvent e)
  {
    try
    {
      showStatusMsg(lblStatusMsg, false, " ");

      if (busyFlag)
      {
        return;
      }

      if (cbxIp.isEditable())
      {
        hostnameIP = (String) cbxIp.getEditor().getItem();
      }
      else
      {
        hostnameIP = (String) cbxIp.getSelectedItem();
      }

      if (hostnameIP == null || hostnameIP.trim().equals(""))
      {
        UtilDialog.error(this, enterServerIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        cbxIp.requestFocus();
        return;
      }

      userName = txtUserName.getText().trim();
      if (userName.equals(""))
      {
        UtilDialog.error(this, enterUserNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtUserName.requestFocus();
        return;
      }

      password = new String(txtPassword.getPassword());
      if (password == null || password.equals(""))
      {
        UtilDialog.error(this, enterPassPhraseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        txtPassword.requestFocus();
        return;
      }

      String authServer = (String)cbxAuthServer.getSelectedItem();
      if ("Active Directory".equals(authServer))
      {
        //get domain name if exists
        authServer = txtDomain.getText().trim();
        if (authServer.equals(""))
        {
          UtilDialog.error(this, enterDomainMsg, ConfigConst.GENERIC_DIALOG_TITLE);
          txtDomain.requestFocus();
          return;
        }
      }

      savedHost = hostnameIP;
      savedPassword = password;
      savedUserName = userName;
      savedAuthServer = authServer;
      workerThread = new WorkerThread(hostnameIP, userName, password, authServer);
      workerThread.start();
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
      logger.error(throwable.getMessage(), throwable);
    }
  }

  void btnCancel_actionPerformed(ActionEvent e)
  {
    try
    {
      if (busyFlag)
      {
        return;
      }

      // Cancel is ignored while busy, matching this_windowClosing.
      super.cancelAction();

      // applianceFirmwareVersion is static, so this "-1" is what later readers see after a cancel.
      applianceFirmwareVersion = "-1";
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
      logger.error(throwable.getMessage(), throwable);
    }
  }

  void txtPassword_focusGained(FocusEvent e)
  {
  }

  /**
   * While the password field is empty, focus is requested back to it.
   */
  void check_txtPassword(FocusEvent e)
  {
    if (txtPassword.getPassword().length == 0)
    {
      txtPassword.requestFocus();
    }
  }

  void txtUser_actionPerformed(ActionEvent e)
  {
    btnOK_actionPerformed(e);
  }

  void txtPassword_actionPerformed(ActionEvent e)
  {
    btnOK_actionPerformed(e);
  }

  /**
   * Stops at the first empty field, turning only that label red and leaving OK disabled. Labels
   * after it keep whatever color they had.
   */
  public void setContentState()
  {
    Color defaultForeColor = UIManager.getColor("Label.foreground");

    String ip;
    if (cbxIp.isEditable())
    {
      ip = (String) cbxIp.getEditor().getItem();
    }
    else
    {
      ip = (String) cbxIp.getSelectedItem();
    }
    
    if (ip == null || ip.trim().equals(""))
    {
      btnOK.setEnabled(false);
      lblServer.setForeground(Color.red);
      return;
    }
    else
    {
      lblServer.setForeground(defaultForeColor);
    }

    String s = txtUserName.getText().trim();
    if (s == null || s.equals(""))
    {
      btnOK.setEnabled(false);
      lblUserName.setForeground(Color.red);
      return;
    }
    else
    {
      lblUserName.setForeground(defaultForeColor);
    }

    s = new String(txtPassword.getPassword());
    if (s == null || s.equals(""))
    {
      btnOK.setEnabled(false);
      lblPassword.setForeground(Color.red);
      return;
    }
    else
    {
      lblPassword.setForeground(defaultForeColor);
    }

    //get domain name if exists
    if (txtDomain.isVisible())
    {
      s = txtDomain.getText().trim();
      if (s == null || s.equals(""))
      {
        btnOK.setEnabled(false);
        lblDomain.setForeground(Color.red);
        return;
      }
      else
      {
        lblDomain.setForeground(defaultForeColor);
      }
    }

    btnOK.setEnabled(true);
  }

  void cbxIp_itemStateChanged(ItemEvent e)
  {
    try
    {
      // Selecting an item fires both a DESELECTED and a SELECTED event. Acting only on SELECTED
      // runs the state check once per change.
      if (e.getStateChange() != ItemEvent.SELECTED)
      {
        return;
      }

      setContentState();
    }
    catch (Exception throwable)
    {
      throwable.printStackTrace();
      logger.error(throwable.getMessage(), throwable);
    }
  }

  /**
   * Ignores window closing while a login is in progress.
   */
  @Override
	public void this_windowClosing(WindowEvent e)
  {
    if (busyFlag)
    {
      return;
    }
    super.this_windowClosing(e);
  }

  //---------------------------------------- utility methods

  private void controlInput(boolean value)
  {
    cbxIp.setEnabled(value);
    txtUserName.setEnabled(value);
    txtPassword.setEnabled(value);
    cbxAuthServer.setEnabled(value);
    txtDomain.setEnabled(value);

    btnOK.setEnabled(value);
    btnCancel.setEnabled(value);
  }

  //---------------------------------------- implements StatusListener

  public void notifyStart()
  {
  }

  public void notifyInProgressStatus(String statusMessage)
  {
  }

  public void notifyInProgressPercentage(int percent)
  {
    // When the bar is hidden, progress goes to progressTable, which must then be set.
    if(pgbProgress.isVisible())
    {
      pgbProgress.setValue(percent);
      pgbProgress.setString(percent + "%");
    }
    else
    {
      progressTable.setProgress(Integer.valueOf(percent));
    }
  }

  public void notifyDone()
  {
  }

  public void setCallback(ConnectApplianceCallback callback)
  {
    this.callback = callback;
  }

  public void dispose()
  {
    // The dialog is unregistered first so the appliance manager stops sending status callbacks to
    // a disposed dialog.
    propManager.getApplianceManager().removeStatusListener(this);
    super.dispose();
  }

  /**
   * Returns true when no other read-write session exists or it was terminated. Returns false when
   * the user declines to terminate it, which leaves the login unfinished.
   */
  private boolean handleLogin(String serverIP, String port, String user, String password, int timeout) throws Throwable
  {
    IApplianceManager applianceManager = propManager.getApplianceManager();
    applianceManager.resetState();
    showStatusMsg(lblStatusMsg, false, loggingInMsg);
    applianceManager.logInApplianceOp(serverIP, port, user, password, timeout);

    ArrayList sessionList = applianceManager.readWriteSessionToBeKilledOp();

    if (sessionList.size() > 0)
    {
      // A non-empty list must hold the server type at index 0 and the source IP at index 1.
      String serverType = (String) sessionList.get(0);
      String srcIp = (String) sessionList.get(1);

      int option;
      if (!serverType.equals("admin"))
      {
        // For non-admin sessions the message gets the type as {0} and the IP as {1}. The admin
        // branch passes only the IP as {0}.
        Object[] params = {(String) serverType, (String) srcIp};
        String msg = MessageFormat.format(sessionInitiatedByUserMsg, params);
        option = UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
      }
      else
      {
        // when serverType is "admin".
        Object[] params = {srcIp};
        String msg = MessageFormat.format(sessionInitiatedFromsrcIPMsg, params);
        option = UtilDialog.confirm_yes_no(ConnectApplianceDialog.this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
      }
      // Any answer other than NO_OPTION terminates the other session.
      if (option != JOptionPane.NO_OPTION)
      {
        // terminate the other read-write session
        showStatusMsg(lblStatusMsg, false, terminatingSessionMsg);
        applianceManager.killReadWriteSessionOp();
      }
      else
      {
        return false;
      }
    }
    return true;
  }

  public boolean isOpenFireboxFromPM()
  {
    return isOpenFireboxFromPM;
  }

  /**
   * The flag is static, so setting it affects every instance of the dialog.
   */
  public void setOpenFireboxFromPM(boolean isOpenFireboxFromPM)
  {
    ConnectApplianceDialog.isOpenFireboxFromPM = isOpenFireboxFromPM;
  }
}
