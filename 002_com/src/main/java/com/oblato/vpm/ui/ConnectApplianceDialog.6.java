package com.oblato.vpm.ui;

import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IApplianceManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.util.ButtonActionsListener;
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

public class ConnectApplianceDialog extends UtilDialog
    implements StatusListener, ButtonActionsListener
{
  static Logger                         logger = Logger.getLogger(ConnectApplianceDialog.class);

  private static String                 invalidPassphraseTitle;
  private static String                 dialogTitle;
  private static String                 asciiCharStatusPassphrase;
  private static String                 asciiCharAdminPassphrase;
  private static String                 loggingInMsg;
  private static String                 enterServerIPMsg;
  private static String                 enterUserNameMsg;
  private static String                 enterDomainMsg;
  private static String                 enterPassPhraseMsg;
  private static String                 statusPassPhraseNotMatchedMsg;
  private static String                 adminPassPhraseNotMatchedMsg;
  private static String                 statusPassphraseLengthMsg;
  private static String                 adminPassphraseLengthMsg;
  private static String                 changePassphraseMsg;
  private static String                 diffPassphraseMsg;
  private static String                 sessionInitiatedByUserMsg;
  private static String                 sessionInitiatedFromsrcIPMsg;
  private static String                 terminatingSessionMsg;
  private static int                    MAX_NUMBER_OF_SERVERS;
  private static String                 savedUserName;
  private static String                 savedAuthServer;
  private static String                 applianceFirmwareVersion;

  private boolean                       busyFlag = false;

  private final VPMPropertyManager      propManager;

  private ConnectApplianceCallback      callback;

  private String                        upgradeFilePath;
  private String                        imageLogoFilePath;

  private String                        savedHost = "", userName = STATUS_USER, savedPassword = "";

  private String                        httpsExceptionListFilePath;
  private String                        customLoginLogoFilePath;
  private String                        customHeaderLogoFilePath;
  private String                        customBackgroundImageFilePath;
  private String                        customCssFileFilePath;
  private String                        customAppIconPath;
  private String                        clientlessVpnAppName;
  private static boolean 				isOpenFireboxFromPM = false;

  private String                        hostnameIP;
  private String                        password;

  private final JPasswordField          txtPassword = new PasswordFieldExtended();
  private final JTextField              txtUserName = new JTextField();
  private final JLabel                  lblDomain = new JLabel(domainLbl);
  private final JTextField txtDomain = new JTextField();
  private final JComboBox cbxAuthServer=new JComboBox();
  private final JPasswordField txtStatus = new PasswordFieldExtended();
  private final JPasswordField txtStatusC = new PasswordFieldExtended();
  private final JPasswordField txtConfig = new PasswordFieldExtended();
  private final JPasswordField txtConfigC = new PasswordFieldExtended();
  private final JLabel                  lblServer = new JLabel(serverLbl);
  private final JLabel                  lblUserName = new JLabel(userNameLbl);
  private final JLabel                  lblPassword = new JLabel(passwdLbl);
  private final JComboBox               cbxIp = new JComboBox();
  private final JButton                 btnOK = new JButton(okBtn);
  private final JButton                 btnCancel = new JButton(cancelBtn);

  private final JLabel                  lblStatusMsg    = new JLabel(statusLbl);
  private final JProgressBar            pgbProgress     = new JProgressBar();
  private ProgressTablePane             progressTable;
  private WorkerThread                  workerThread;

  public void doOk() {
     showStatusMsg(lblStatusMsg, false, " ");
     if (busyFlag)
       return;
     // An editable combo is read from its editor, because typed text may not yet be committed as
     // the selected item.
     if (this.cbxIp.isEditable())
       this.hostnameIP = ((String)this.cbxIp.getEditor().getItem());
     else {
       this.hostnameIP = ((String)this.cbxIp.getSelectedItem());
     }
    	  
     if ((this.hostnameIP == null) || (this.hostnameIP.trim().equals(""))) {
       error(this, enterServerIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
       this.cbxIp.requestFocus();
       return;
     }
     this.userName = this.txtUserName.getText().trim();
     if (this.userName.equals("")) {
       error(this, enterUserNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
       this.txtUserName.requestFocus();
       return;
     }
     this.password = new String(this.txtPassword.getPassword());
     if ((this.password == null) || (this.password.equals("")))
     {
       error(this, enterPassPhraseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
       this.txtPassword.requestFocus();
       return;
     }

     // The domain is required only while its field is visible.
     if (this.txtDomain.isVisible()) {
       String initDomain = this.txtDomain.getText().trim();
       if (initDomain.equals("")) {
         error(this, enterDomainMsg, ConfigConst.GENERIC_DIALOG_TITLE);
         this.txtDomain.requestFocus();
         return;
       }
     }

     String statusPassword=new String(this.txtStatus.getPassword());
     String statusPassword2=new String(this.txtStatusC.getPassword());
     // On a mismatch, both fields are cleared so the user re-enters the pair rather than
     // correcting one side.
     if(!statusPassword.equals(statusPassword2)) {
   	  error(this, this.statusPassPhraseNotMatchedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
   	  this.txtStatus.setText("");
   	  this.txtStatusC.setText("");
   	  this.txtStatus.requestFocus();
   	  return;
     }
     
     String configPassword=new String(this.txtConfig.getPassword());
     String configPassword2=new String(this.txtConfigC.getPassword());
     if(!configPassword.equals(configPassword2)) {
   	  error(this, this.adminPassPhraseNotMatchedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
   	  this.txtConfig.setText("");
   	  this.txtConfigC.setText("");
   	  this.txtConfig.requestFocus();
   	  return;
     }
     
     Object args[]={new Integer(8),new Integer(32)};
     // An empty passphrase means it is left unchanged, so the length rule applies only to
     // non-empty input: 7 or 33 characters are rejected, 8 to 32 pass, and 0 skips the check.
     if(statusPassword.length()>0 && (statusPassword.length()<8 || statusPassword.length()>32)) {
     	  error(this, MessageFormat.format(this.statusPassphraseLengthMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
     	  this.txtStatus.requestFocus();
     	  return;
     }
     if(configPassword.length()>0 && (configPassword.length()<8 || configPassword.length()>32)) {
     	  error(this, MessageFormat.format(this.adminPassphraseLengthMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
     	  this.txtConfig.requestFocus();
     	  return;
     }
     
     // At least one of the two passphrases must be given. Otherwise there is nothing to change.
     if(statusPassword.length()==0 && configPassword.length()==0) {
   	  error(this, this.changePassphraseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
   	  this.txtStatus.requestFocus();
   	  return;
     } else {
    	 // The status and admin passphrases must differ. If only the status passphrase is given,
    	 // it must differ from the login password instead. An admin passphrase given alone is not
    	 // compared with anything.
    	 if(statusPassword.length()>0) {
    		 if(configPassword.length()>0) {
    			 if(statusPassword.equals(configPassword)) {
    				 JOptionPane.showMessageDialog(this, this.diffPassphraseMsg, this.dialogTitle, JOptionPane.ERROR_MESSAGE);
    				 return;
    			 }
    		 } else if (statusPassword.equals(this.password)) 
    			 {
    			 JOptionPane.showMessageDialog(this, this.diffPassphraseMsg, this.dialogTitle, JOptionPane.ERROR_MESSAGE);
    			 return;
    		 }
    	 }
     }
     // The ASCII check runs after the length and match checks, so a mismatch or bad length is
     // reported first. Empty fields are skipped.
     if(statusPassword.length()>0) {
    	 if(!ConfigUtils.isAscii(statusPassword)) { // English char only
    		 JOptionPane.showMessageDialog(this, this.asciiCharStatusPassphrase, this.invalidPassphraseTitle, JOptionPane.ERROR_MESSAGE);
       	  	 this.txtStatus.requestFocus();
       	     this.txtStatus.selectAll();
       	  	 return;
    	 }
     }
     if(configPassword.length()>0) {
    	 if(!ConfigUtils.isAscii(configPassword)) { // English char only
    		 JOptionPane.showMessageDialog(this, this.asciiCharAdminPassphrase, this.invalidPassphraseTitle, JOptionPane.ERROR_MESSAGE);
       	  	 this.txtConfig.requestFocus();
   	     	 this.txtConfig.selectAll();
       	  	 return;
    	 }
     }

    try {
       String server=(String)this.cbxAuthServer.getSelectedItem();
       // This literal must match the combo item text exactly. For that choice, the typed domain is
       // sent as the auth server instead of the label.
       if("Active Directory or RADIUS".equals(server)) {
    	   server=this.txtDomain.getText().trim();
       }
        // These are recorded before the worker starts, so they hold the last attempt even if login
        // fails. savedUserName and savedAuthServer are static and shared by every dialog instance.
        savedHost = this.hostnameIP;
        savedPassword = this.password;
        savedUserName = userName;
        savedAuthServer=server;
        this.workerThread = new WorkerThread(this.hostnameIP, this.userName, this.password, server);
        this.workerThread.start();
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Returns null rather than an empty string when no status passphrase was entered.
   */
  public String getStatusPasswd() {
	  String passwd=new String(this.txtStatus.getPassword());
	  return passwd.length()>0?passwd:null;
  }
  /**
   * Returns null rather than an empty string when no admin passphrase was entered.
   */
  public String getAdminPasswd() {
	  String passwd=new String(this.txtConfig.getPassword());
	  return passwd.length()>0?passwd:null;
  }
  
  public void notifyOKAction() {
    doOk();
  }

  public void notifyApplyAction() {
  }

  public void notifyCancelAction() {
    cancelAction();
  }

  public void notifyHelpAction() {
  }

  private static LinkedList serverList;
  
  private void loadServersList(String[] list) {
    if (list == null) {
      return;
    }
    
    for (int i = 0; i < list.length; i++) {
      if (list[i] == null)
        continue;
      
      String name = list[i].trim();
      // Names are trimmed before the duplicate test, so " a" and "a" count once. Null and blank
      // entries are dropped.
      if ( name.equals("") || serverList.contains(name) ) {
        continue;
      }
      
      serverList.add(name);
    }
    
    // Trimming from the end keeps entries already in the shared static list ahead of newly added
    // ones. For example, with a limit of 3, an existing [a,b] plus input [c,d] becomes [a,b,c].
    while ( serverList.size() > MAX_NUMBER_OF_SERVERS ) {
      serverList.removeLast();
    }
  }

  private String[] getServersList() {
    String[] list = (String[])serverList.toArray(new String[0]);

    return list;
  }

  private void rememberServer(String name) {
    if (name == null)
      return;
    rememberIp(name);
    // The combo model is rebuilt from serverList so the list shown matches what gets stored.
    this.cbxIp.setModel(new DefaultComboBoxModel((String[])serverList.toArray(new String[0])));
    this.cbxIp.setSelectedItem(name);
    try {
      VpmProperties props = VpmProperties.getInstance();
      // stored as a ';'-terminated list of servers
      StringBuffer buffer = new StringBuffer();
      Iterator iterator = serverList.iterator();
      while (iterator.hasNext()) {
        buffer.append((String)iterator.next() + ";");
      }
      props.storeProperty("firebox.list", buffer.toString());
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  public void setUpgradeFilePath(String value) {
    upgradeFilePath = value;
  }

  public void setImageLogoFilePath(String value) {
    imageLogoFilePath = value;
  }
  
  public void setHTTPSExceptionListFilePath(String value) {
    httpsExceptionListFilePath = value;
  }

  public void setCustomLoginLogoFilePath(String value){
    customLoginLogoFilePath = value;
  }

  public void setCustomHeaderLogoFilePath(String value){
    customHeaderLogoFilePath = value;
  }

  public void setCustomBackgroundImageFilePath(String value){
    customBackgroundImageFilePath = value;
  }

  public void setCustomCssFileFilePath(String value){
    customCssFileFilePath = value;
  }
  
  public void setCustomAppLogoPath(String valueAppLogoPath) {
	  customAppIconPath=valueAppLogoPath;
  }
  
  public void setClientlessVpnAppName(String valueClientlessVpnAppName) {
	  clientlessVpnAppName=valueClientlessVpnAppName;
  }
  
  /**
   * Unlike doOk, this checks no passphrase fields. It requires a domain only when the AD/RADIUS
   * item is selected, not when the domain field is visible. Enter in the user or password field
   * also lands here.
   */
  void btnOK_actionPerformed(ActionEvent e) {
    try {
      showStatusMsg(this.lblStatusMsg, false, " ");
      if (busyFlag) {
        return;
      }
      if (this.cbxIp.isEditable())
        this.hostnameIP = ((String)this.cbxIp.getEditor().getItem());
      else {
        this.hostnameIP = ((String)this.cbxIp.getSelectedItem());
      }
      if ((this.hostnameIP == null) || (this.hostnameIP.trim().equals(""))) {
        error(this, enterServerIPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        this.cbxIp.requestFocus();
        return;
      }
      this.userName = this.txtUserName.getText().trim();
      if (this.userName.equals("")) {
        error(this, enterUserNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        this.txtUserName.requestFocus();
        return;
      }
      this.password = new String(this.txtPassword.getPassword());
      if ((this.password == null) || (this.password.equals(""))) {
        error(this, enterPassPhraseMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        this.txtPassword.requestFocus();
        return;
      }
      String authServer=(String)this.cbxAuthServer.getSelectedItem();
      if("Active Directory or RADIUS".equals(authServer)) {
    	  authServer=this.txtDomain.getText().trim();
        if (authServer.equals("")) {
            error(this, enterDomainMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            this.txtDomain.requestFocus();
            return;
        }
      }

      savedHost = this.hostnameIP;
      savedPassword = this.password;
      savedUserName = this.userName;
      savedAuthServer=authServer;
      this.workerThread = new WorkerThread(this.hostnameIP, this.userName, this.password, authServer);
      this.workerThread.start();
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  void btnCancel_actionPerformed(ActionEvent e)
  {
    try {
      // Cancel is ignored while busy.
      if (busyFlag) {
        return;
      }
      super.cancelAction();
      // Set only after a successful cancelAction. Because the field is static, the value is
      // visible to other instances.
      applianceFirmwareVersion = "-1";
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }


  void txtPassword_focusGained(FocusEvent e)
  {
  }

  void check_txtPassword(FocusEvent e)
  {
   // Keeps focus in the password field while it is empty.
   if (this.txtPassword.getPassword().length == 0)
   {
     this.txtPassword.requestFocus();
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

  public void setContentState()
  {
    String item = "";
    // The look-and-feel label colour is used to restore labels that were previously turned red.
    Color color = UIManager.getColor("Label.foreground");

    if (this.cbxIp.isEditable())
      item = (String)this.cbxIp.getEditor().getItem();
    else {
      item = (String)this.cbxIp.getSelectedItem();
    }
    // Checks stop at the first empty field. Only that label turns red, labels further down keep
    // their previous colour, and OK stays disabled.
    if ((item == null) || (item.trim().equals(""))) {
      this.btnOK.setEnabled(false);
      this.lblServer.setForeground(Color.red);
      return;
    }
    this.lblServer.setForeground(color);

    String user = this.txtUserName.getText().trim();
    if ((user == null) || (user.equals(""))) {
      this.btnOK.setEnabled(false);
      this.lblUserName.setForeground(Color.red);
      return;
    }
    this.lblUserName.setForeground(color);

    String pass = new String(this.txtPassword.getPassword());
    if ((pass == null) || (pass.equals(""))) {
      this.btnOK.setEnabled(false);
      this.lblPassword.setForeground(Color.red);
      return;
    }
    this.lblPassword.setForeground(color);

    if (this.txtDomain.isVisible()) {
      String dom = this.txtDomain.getText().trim();
      if ((dom == null) || (dom.equals(""))) {
        this.btnOK.setEnabled(false);
        this.lblDomain.setForeground(Color.red);
        return;
      }
      this.lblDomain.setForeground(color);
    }
    this.btnOK.setEnabled(true);
  }

  void cbxIp_itemStateChanged(ItemEvent e)
  {
    try {
      // Each selection change fires both DESELECTED and SELECTED events. Reacting only to SELECTED
      // avoids running the check twice.
      if (e.getStateChange() == ItemEvent.SELECTED)
        setContentState();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      logger.error(ex.getMessage(), ex);
    }
  }

  public void this_windowClosing(WindowEvent e) {
    // The window cannot be closed while a login is in progress.
    if (this.busyFlag) {
      return;
    }
    super.this_windowClosing(e);
  }

  private void controlInput(boolean enable)
  {
    this.cbxIp.setEnabled(enable);
    this.txtUserName.setEnabled(enable);
    this.txtPassword.setEnabled(enable);
    this.cbxAuthServer.setEnabled(enable);
    this.txtDomain.setEnabled(enable);
    // Cancel is disabled together with the inputs, so the dialog cannot be left while input is
    // off.
    this.btnOK.setEnabled(enable);
    this.btnCancel.setEnabled(enable);
  }

  public void notifyStart()
  {
  }

  public void notifyInProgressStatus(String message)
  {
  }

  public void notifyInProgressPercentage(int percentage)
  {
    // Progress goes to the bar when it is shown and otherwise to the table. For example, 45 shows
    // as "45%" on the bar.
    if (pgbProgress.isVisible())
    {
      pgbProgress.setValue(percentage);
      pgbProgress.setString(percentage + "%");
    } else
    {
      progressTable.setProgress(Integer.valueOf(percentage));
    }
  }
  public void notifyDone() {
  }

  public void setCallback(ConnectApplianceCallback cb) {
    callback = cb;
  }

  public void dispose()
  {
    // The listener is removed before disposal so the manager stops calling into a disposed dialog.
    propManager.getApplianceManager().removeStatusListener(this);
    super.dispose();
  }

  private boolean handleLogin(String host, String uid, String pwd, String domain, int auditSession) throws Throwable 
  {
    IApplianceManager applianceMgr = propManager.getApplianceManager();
    // State is reset before each login so results from a previous attempt are not read.
    applianceMgr.resetState();

    showStatusMsg(this.lblStatusMsg, false, this.loggingInMsg);

    applianceMgr.logInApplianceOp(host, uid, pwd, domain, auditSession);

    // A non-empty result is read as user name at index 0 and source at index 1, so it must hold at
    // least two entries.
    ArrayList sessioninfo = applianceMgr.readWriteSessionToBeKilledOp();
    if (sessioninfo.size() > 0)
    {
      String uname = (String)sessioninfo.get(0);
      String cif = (String)sessioninfo.get(1);

      int retval = 0;
      // For "admin", the prompt names only the source, not the user.
      if (!uname.equals("admin"))
      {
        Object[] args = { uname, cif };
        retval = UtilDialog.confirm_yes_no(this, MessageFormat.format(this.sessionInitiatedByUserMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
      } else
      {
        Object[] args = { cif };
        retval = UtilDialog.confirm_yes_no(this, MessageFormat.format(this.sessionInitiatedFromsrcIPMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
      }

      // A return of 1 ends the login without killing the other session, and the method returns
      // false.
      if (retval == 1)
      {
        return false;
      }

      showStatusMsg(this.lblStatusMsg, false, this.terminatingSessionMsg);

      applianceMgr.killReadWriteSessionOp();
    }
    // True means the login went ahead, possibly after ending the other read-write session.
    return true;
  }
  
  /**
   * @return whether open firebox is from policy manager
   */
  public boolean isOpenFireboxFromPM(){
	  // The flag is static, so it is shared by all dialog instances.
	  return isOpenFireboxFromPM;	  
  }
  
  /**
 * @param isFromPM whether open firebox is from policy manager
 */
public void setOpenFireboxFromPM(boolean isFromPM){
	  // Setting it on one instance changes it for every instance.
	  isOpenFireboxFromPM = isFromPM;	  
  }
  
}
