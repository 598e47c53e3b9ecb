/*
 * Builds a two-tab editor for the RADIUS settings held in one AuthDomainObj. A primary and a
 * backup RadiusConfigPane both read from and write to that same object. The constructor builds the
 * tabs, fills both panes, then reports content state; syncValues and validateValues handle the
 * primary first and the backup second. The backup tab and its enable box are usable only while the
 * primary server is enabled, and validation also rejects a backup IP equal to the primary's. Each
 * inner pane hides an existing secret behind a placeholder and writes the stored secret back
 * unchanged unless a secret field is edited.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.IPAutoComplete;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Outer property pane that owns both server panes and the shared AuthDomainObj, and coordinates
 * enabling, syncing and validation across the two tabs.
 */
public class RadiusTabPane extends AbstractPropPane
{
  static Logger logger=Logger.getLogger(RadiusTabPane.class);
  
  /**
   * The resource file name
   */
  final static String resourceFile =
        "com.oblato.vpm.ui.auth.Resource";

  /**
   * The resource bundle.
   */
  static ResourceBundle res = null;

  /**
   * Display strings and MessageFormat patterns shared by every instance. resourceDefaults gives
   * them English text first, and initLocalization may then replace each one from the bundle.
   */
  static private String primaryServerSettingsLbl;
  static private String secondaryServerSettingsLbl;
  static private String ipAddressLbl;
  static private String portLbl;
  static private String deadTimeInputPanelName;
  static private String secondaryIPIsSameAsThePrimaryMsg;
  static private String serverTypePortErrMsg;
  static private String serverTypeDeadTimeErrMsg;
  static private String secondsLbl;
  static private String serverTypeErrMsg;
  static private String beforeConfiguringTheFireboxPanelLbl;
  static private String radiusStr;
  static private String secretMustBeBetweenTxt;
  static private String secretLbl;
  static private String confirmSecretLbl;
  static private String retriesLbl;
  static private String timeoutLbl;
  static private String groupAttributeLbl;
  static private String timeoutErrMsg;
  static private String retriesErrMsg;       
  static private String groupAttributeErrMsg;       
  static private String secretIsNotDefinedMsg;       
  static private String confirmSecretIsNotDefinedMsg;       
  static private String confirmSecretDoesnotMatchSecretMsg;
  static private String secretIncludeOnlyASCIIMsg;
  
  static {
      // Defaults are assigned before the bundle is loaded, so every string keeps its English text
      // if loading or lookup throws. The error is logged and class initialization still completes.
      try {
          resourceDefaults();
          
          // try to load the locale specific properties
          res = WgResourceBundleLoader.getBundle( resourceFile );
          initLocalization();
      } catch( Throwable t ) {
          logger.error(t.getMessage(),t);

      }
  }
  
  /**
   * Passed to the AuthenticationServersPane lookups that check whether the primary server is still
   * referenced before it may be disabled.
   */
  private IPropertyManager propManager;
  /**
   * The single object that both panes populate from and sync into. Its name also keys the in-use
   * lookups in the primary pane's enable listener.
   */
  private AuthDomainObj    radiusServer;
  
  /**
   * Tab 0 holds the primary pane and tab 1 the backup pane, in the order jbInit adds them;
   * enableSecondaryServer relies on index 1 being the backup.
   */
  private JTabbedPane tabbedPane;
  
  private RadiusConfigPane primaryConfig;
  
  private RadiusConfigPane secondaryConfig;
  
  /**
   * Creates a new RadiusTabPane.
   */
  public RadiusTabPane(IPropertyManager pm, AuthDomainObj radiusServer)
  {
    // Checked before anything is built, because populateValues, syncValues and the enable listener
    // all dereference radiusServer.
    Assert.isTrue(radiusServer != null);
    
    // The order matters: jbInit creates the panes that populateValues fills, and initializeState
    // reports state only after the values are in place. Any throwable is logged and swallowed,
    // which can leave a partly built pane.
    try {
        this.propManager = pm;
        this.radiusServer = radiusServer;
        jbInit();
        populateValues();
        initializeState();
        
    } catch (Throwable e) {
        e.printStackTrace();
        logger.error(e.getMessage(),e);  

    }
  }

  
  /**
   * This method override super class's method. This method is called when
   * user should not change values in the panel.
   *
   * @param val    true or false
   */
  public void setGUIEnabled( boolean val )
  {
      // Delegates to both panes. Each pane also toggles its own enable box, unlike
      // RadiusConfigPane.setEnabled.
      primaryConfig.setGUIEnabled(val);
      secondaryConfig.setGUIEnabled(val);
  } 
  
  /**
   * Keeps the backup tab in step with the primary's enable box. When enabled, the backup fields
   * follow the backup's own box. When disabled, the backup box is unchecked as well as greyed, so
   * a later syncValues stores the backup as unused.
   */
  private void enableSecondaryServer(boolean enabled)
  {
    tabbedPane.setEnabledAt(1, enabled);    
    if (enabled) {
      secondaryConfig.enableServer.setEnabled(true);
      secondaryConfig.setEnabled(secondaryConfig.isServerEnabled());
    } else {
      // Unchecking comes before the fields are disabled, so the backup cannot stay marked as used
      // while its tab is inaccessible.
      secondaryConfig.enableServer.setSelected(false);
      secondaryConfig.enableServer.setEnabled(false);
      secondaryConfig.setEnabled(false);
    }
  }
  
  private void jbInit()
  {
    // Built with a null object, so their populateValues returns at once; the real values arrive
    // when the outer populateValues runs after jbInit.
    primaryConfig  = new RadiusConfigPane(null, true);
    secondaryConfig = new RadiusConfigPane(null, false);
    
    // Re-derives the backup tab's state from the primary's enable box whenever the primary pane
    // fires an action.
    primaryConfig.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent ae) 
      {
        enableSecondaryServer(primaryConfig.isServerEnabled());
      }
    });
    
    tabbedPane     = new JTabbedPane();
    tabbedPane.add(primaryServerSettingsLbl, primaryConfig);
    tabbedPane.add(secondaryServerSettingsLbl, secondaryConfig);
    
    // Built with no icon and placed above the tabs as an advisory message.
    MessagePanel beforeConfiguringTheFireboxPanel = new MessagePanel((ImageIcon)null);
    beforeConfiguringTheFireboxPanel.setMessage(beforeConfiguringTheFireboxPanelLbl);

    setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
    setLayout(new BorderLayout(5,5));
    add(beforeConfiguringTheFireboxPanel, BorderLayout.NORTH);
    add(tabbedPane, BorderLayout.CENTER);
  }
  
  public void initializeState()
  {
    // guiComponentsState has an empty body, so this reduces to firing the outer content state.
    guiComponentsState();
    fireContentStatus(getContentState());
  }
  
  public void populateValues()
  {
    // Both panes read the same object and pick the primary or backup setting by their own flag.
    // The backup tab state is derived last, because it depends on the primary's enable box as just
    // populated.
    primaryConfig.populateValues(radiusServer);
    secondaryConfig.populateValues(radiusServer);
    enableSecondaryServer(primaryConfig.isServerEnabled());
  }

  /**
   * Returns true if the contents of both server panes are synchronized
   * successfully.
   */
  public boolean syncValues()
  {    
    // Short-circuits: if the primary fails to sync, the backup is not written at all.
    boolean success = primaryConfig.syncValues(radiusServer); 
    if (!success) {
      return success;      
    }
    return secondaryConfig.syncValues(radiusServer);
  }

  private void guiComponentsState()
  {
  }

  /**
   * Returns true unconditionally. Readiness of the individual server fields is reported
   * separately, by the listeners that RadiusConfigPane attaches to its fields.
   */
  public boolean getContentState()
  {
    return true;
  }

  /**
   * Returns true if both server panes pass validation and the backup
   * server's IP address differs from the primary's.
   */
  public boolean validateValues()
  {
    // The backup is validated only when the primary passes, so at most one field-level error
    // dialog is shown per call. Each pane shows its own dialog; this method adds only the
    // duplicate-IP dialog.
    String msg = primaryConfig.validateValues();
    if (msg == null) {
      msg = secondaryConfig.validateValues();
    }

    // getIPAddress returns null for a disabled pane, so a disabled backup never triggers the
    // duplicate check.
    String primaryIP = primaryConfig.getIPAddress();
    String secondaryIP = secondaryConfig.getIPAddress();
    if (msg == null && primaryIP != null && secondaryIP != null && primaryIP.length() > 0 && primaryIP.equals(secondaryIP)) {
      msg = secondaryIPIsSameAsThePrimaryMsg;
      UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
    }

    if (msg != null) {
      return false;
    }
    return true;
  }
  
  /**
   * Settings pane for a single RADIUS server.
   */
  private class RadiusConfigPane extends BaseAuthenticationServerPane
  {
  	/**
  	 * Widgets for one server. Labels are enabled and disabled together with their fields so the
  	 * whole row greys out as a unit.
  	 */
  	private JLabel ipLabel;    
    private IPAutoComplete ipField;
    private JLabel portLabel;
    private IntSpinner portField;
    private JLabel secretLabel;
    private JPasswordField secretField;   
    private JLabel reenterSecretLabel;
    private JPasswordField reenterSecretField;
    private JLabel timeoutLabel;
    private IntSpinner timeoutField;
    private JLabel timeoutUnit;
    private JLabel retryLabel;
    private IntSpinner retryField;
    private JLabel groupLabel;
    private IntSpinner groupField;   
    private TimeInputPanel deadTimeField;
    /**
     * False while populateValues writes into the secret fields, so the shared document listener
     * ignores those programmatic edits.
     */
    private boolean doneInit = false;
    /**
     * Set only by user edits to either secret field after init. syncValues then encrypts the field
     * text; otherwise it keeps the stored secret from clonedRadiusObj.
     */
    private boolean passwordChanged = false;
    /**
     * Cleared when a stored secret is shown as a placeholder, so validation does not check the
     * placeholder. Any later edit to a secret field sets it again.
     */
    private boolean validatePassword = true;

    /**
     * Copy of the setting taken at populate time. syncValues reads its secret when the user has
     * not changed the secret, so syncing an enabled pane relies on populateValues having run with
     * a non-null object.
     */
    private AuthDomainObj.RadiusSetting clonedRadiusObj;
    /**
     * Creates a RadiusConfigPane.
     */
    public RadiusConfigPane(AuthDomainObj radiusObj, boolean primaryServer)
    {
      // The flag chooses whether this pane maps to the primary or the backup setting and enable
      // flag of the AuthDomainObj.
      super("RADIUS", primaryServer);
      
      setServerType("RADIUS");
      // createContents must run first, because populateValues writes into the fields it creates. A
      // null radiusObj leaves the fields at their widget defaults.
      createContents();
      populateValues(radiusObj);
    }
    
    /**
     * This method override super class's method. This method is called when 
     * user should not change values in the panel.
     *
     * @param val    true or false
     */
    public void setGUIEnabled( boolean val )
    {
      // Unlike setEnabled, this also toggles the enable box and enables the confirm field without
      // regard to whether a secret is present.
      enableServer.setEnabled(val);
 	  	ipLabel.setEnabled(val);
	  	ipField.setEnabled(val);
	  	portLabel.setEnabled(val);
	  	portField.setEnabled(val);
      secretLabel.setEnabled(val);
      secretField.setEnabled(val);
      reenterSecretLabel.setEnabled(val);
      reenterSecretField.setEnabled(val);
	  	timeoutLabel.setEnabled(val);
	  	timeoutField.setEnabled(val);
	  	timeoutUnit.setEnabled(val);
	  	retryLabel.setEnabled(val);
	  	retryField.setEnabled(val);
      groupLabel.setEnabled(val);
      groupField.setEnabled(val);
      deadTimeField.setEnabled(val);
    } 
    
    public void setEnabled(boolean val)
    {
     	ipLabel.setEnabled(val);
	  	ipField.setEnabled(val);
	  	portLabel.setEnabled(val);
	  	portField.setEnabled(val);
      secretLabel.setEnabled(val);
      secretField.setEnabled(val);
      // The secret field's editable state follows val here, as well as its enabled state.
      secretField.setEditable(val);
      
      // The confirm field is made editable only when the pane is enabled and the secret field
      // holds at least one character. A placeholder counts, so a stored secret leaves the confirm
      // field editable.
      boolean enabled =  val && hasSecret();
      reenterSecretLabel.setEnabled(enabled);     
      reenterSecretField.setEditable(enabled);
      
	  	timeoutLabel.setEnabled(val);
	  	timeoutField.setEnabled(val);
	  	timeoutUnit.setEnabled(val);
	  	retryLabel.setEnabled(val);
	  	retryField.setEnabled(val);
      groupLabel.setEnabled(val);
      groupField.setEnabled(val);
      deadTimeField.setEnabled(val);
    }
    
    /**
     * Gets IP address.
     */
    public String getIPAddress() 
    { 
      // Null, rather than the field text, signals a disabled server to the outer duplicate-IP
      // check.
      if (enableServer.isSelected()) {
        return ipField.getIPAddress();
      }
      
      return null;
    }

    /**
     * Returns <tt>true</tt> if components on the panel contain valid values.
     */
    public boolean getContentState()
    {
      // A disabled server is always ready. An enabled one needs a non-empty IP field and at least
      // one character in each secret field; the placeholder spaces satisfy this.
      if (enableServer.isSelected()) {
       
        if (ipField.isEmpty())
          return false;
              
        // If the secret field or the confirm secret field is empty, the content is not ready
        char[] pwd = secretField.getPassword();
        if (pwd == null || pwd.length < 1) 
          return false;
            
        pwd = reenterSecretField.getPassword();
        if (pwd == null || pwd.length < 1)  
          return false;   
      }
      
      return true;
    }
    
    /**
     * Populates the pane from <tt>radiusObj</tt>; does nothing if it is null.
     */
    public void populateValues(AuthDomainObj radiusObj)
    {
      // Cleared first, so a null object leaves no stale snapshot from an earlier call.
      clonedRadiusObj = null;
      
      if (radiusObj == null)
        return;
      
      // Reset before any field is written. Together with doneInit being false, the setText calls
      // below do not count as user edits.
      doneInit = false;
      passwordChanged = false;
      AuthDomainObj.RadiusSetting obj;
      // The primary pane reads the domain's enabled flag and main setting; the backup pane reads
      // the use-backup flag and backup setting.
      if (isPrimaryServer()) {
        enableServer.setSelected(radiusObj.getEnabled());
        obj = radiusObj.getRadiusSetting();        
      } else {
        enableServer.setSelected(radiusObj.getUseSecRadius());
        obj =radiusObj.getSecRadiusSetting();
      }
      // Cloned before any field is touched, so the stored secret survives later edits to the live
      // object.
      clonedRadiusObj =(AuthDomainObj.RadiusSetting)obj.clone();
      
      String ipAddress = obj.getServerIP();
      if (ipAddress.equals("0.0.0.0")) {
        ipAddress = "";
      }
      
      ipField.setIPAddress(ipAddress);
      portField.setValue(new Integer(obj.getServerPort()));
      timeoutField.setValue(new Integer(obj.getTimeout()));
      retryField.setValue(new Integer(obj.getRetry()));
      groupField.setValue(new Integer(obj.getGrpAttrType()));

      // An existing secret is shown as a blank placeholder and is not re-validated
      String secret = obj.getSecret();
      if(secret != null && secret.length() > 0) {
          // A stored secret is never shown. Both fields get the same run of spaces, so the pane
          // reads as filled, and validation is turned off until the user edits a secret.
          secretField.setText("                     ");
          reenterSecretField.setText("                     ");
          validatePassword = false;
      }

      // Dead time is taken as seconds: 0 is shown as 0 minutes, 7200 as 2 hours and 600 as 10
      // minutes. A value that is not a whole number of hours is shown in minutes with integer
      // division, so 90 becomes 1 minute.
      int deadTime = obj.getDeadTime();
      if (deadTime % 3600 == 0) {
         if (deadTime == 0) {
             deadTimeField.setTime(0, TimeInputPanel.MINUTES);
         } else {
             deadTimeField.setTime(deadTime /3600, TimeInputPanel.HOURS);
         }
      } else {
          deadTimeField.setTime(deadTime /60, TimeInputPanel.MINUTES);
      }
      
      
      // Reflect the enable check box
      setEnabled(isServerEnabled());
      // From here on, edits to the secret fields are treated as user changes.
      doneInit = true;
    }
    
    /**
     * Returns true if the changes made to the contents of this panel
     * are successfully synchronized with <tt>radiusObj</tt>. Otherwise,
     * returns false.
     */
    public boolean syncValues(AuthDomainObj radiusObj)
    {            
      // The enable flag is written in every case, so unchecking the box is recorded even though
      // the field values are then left untouched.
      boolean enabled = enableServer.isSelected();   
      AuthDomainObj.RadiusSetting obj;
      if (isPrimaryServer()) {
        radiusObj.setEnabled(enabled);
        obj = radiusObj.getRadiusSetting();  
      } else {
        radiusObj.setUseSecRadius(enabled);
        obj = radiusObj.getSecRadiusSetting();
      }
      
      // A disabled server keeps its previous IP, port, timing and secret in the object.
      if (!enabled) {
        return true;
      }
      
      obj.setServerIP(ipField.getIPAddress());
      obj.setServerPort(portField.getLegalValue());
      obj.setTimeout(timeoutField.getLegalValue());
      obj.setRetry(retryField.getLegalValue());
      obj.setGrpAttrType(groupField.getLegalValue());
      obj.setDeadTime(deadTimeField.getTimeInSecond());
      // Only a user-edited secret is encrypted and stored. Otherwise the secret captured at
      // populate time is written back, so the placeholder spaces are never saved.
      if (passwordChanged) {
          obj.setSecret(EncryptWrapper.encrypt(new String(secretField.getPassword())));
      } else {
          obj.setSecret(clonedRadiusObj.getSecret());
      }
      
  
      return true;      
    }
    
    /**
     * Returns null if values passed validation.  
     * Otherwise, return error message
     */
    public String validateValues()
    {
      // A disabled server is not validated, matching syncValues, which skips writing its fields.
      if (!enableServer.isSelected()) {
        return null;
      }

      // One argument array is reused by every check. args[0] is the server type, and args[1] is
      // the field's own message where the pattern has a second slot.
      Object[] args = new Object[2];      
      String msg;
      
      // Validate IP address
      msg = ipField.validateIP();
      // Checks run in screen order: IP, port, timeout, retries, group attribute, dead time, then
      // the secrets. The first failure shows a dialog, focuses the offending field and returns the
      // formatted message.
      if (msg != null ) {
        args[0] = serverType; 
        args[1] = msg;
        // The default pattern "{0}: {1}" joins the server type and the IP field's own message, for
        // example "X: detail" from the arguments X and detail.
        msg = MessageFormat.format(serverTypeErrMsg, args);
        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        ipField.requestFocusInWindow();
        return msg;
      }
      
      // Validate port
      msg = portField.containValidValue();
      if (msg != null ) {
        args[0] = serverType; 
        args[1] = msg;
        msg = MessageFormat.format(serverTypePortErrMsg, args);
        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        portField.requestFocusInWindow();
        return msg;
      }
      
      // Validate Timeout
      msg = timeoutField.containValidValue();
      if (msg != null ) {
        args[0] = serverType; 
        args[1] = msg;
        msg = MessageFormat.format(timeoutErrMsg, args);
        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        timeoutField.requestFocusInWindow();
        return msg;
      }

      // Validate Retries
      msg = retryField.containValidValue();
      if (msg != null ) {
        args[0] = serverType; 
        args[1] = msg;
        msg = MessageFormat.format(retriesErrMsg, args);
        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        retryField.requestFocusInWindow();
        return msg;
      }      

      // Validate Group Attribute
      msg = groupField.containValidValue();
      if (msg != null ) {
        args[0] = serverType; 
        args[1] = msg;
        msg = MessageFormat.format(groupAttributeErrMsg, args);
        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        groupField.requestFocusInWindow();
        return msg;
      }      
      
      msg = deadTimeField.validateTime();
      if (msg != null) {
          args[0] = serverType;
          args[1] = msg;
          msg = MessageFormat.format(serverTypeDeadTimeErrMsg, args);
          UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
          deadTimeField.requestFocusInWindow();
          return msg;
      }
      
      // Validate passwords
      if (validatePassword) {
		  // Secret checks run only after a user edit or when no secret was stored, and in this
		  // order: secret present, confirm present, the two equal, then ASCII only.
		  char[] pwd = secretField.getPassword();
		  if (pwd ==  null || pwd.length == 0) {
	            args[0] = serverType; 
	            msg = MessageFormat.format(secretIsNotDefinedMsg, args);
		      UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
	          secretField.requestFocusInWindow();
		      return msg;
		  }
		    
		  pwd = reenterSecretField.getPassword();
		  // the confirm secret field must not be blank
		  if (pwd == null || pwd.length == 0) {
	          args[0] = serverType; 
	          msg = MessageFormat.format(confirmSecretIsNotDefinedMsg, args);
		      UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
		      reenterSecretField.requestFocusInWindow();
		      return msg;
		  }
		    
		  // the confirm secret must match the secret
		  if (!String.valueOf(secretField.getPassword()).equals(String.valueOf(pwd)))
		    {
			  // The confirm text is selected before focusing, so typing replaces the mismatched
			  // entry.
			  args[0] = serverType; 
	          msg = MessageFormat.format(confirmSecretDoesnotMatchSecretMsg, args);
			  UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			  reenterSecretField.selectAll();
	          reenterSecretField.requestFocusInWindow();
			  return msg;
		  }
		  
		// Validate my string for ascii
	      if (!ConfigUtils.isAscii(new String(secretField.getPassword())))  {
	        // Compares on the characters of the secret, which the earlier check has shown to equal
	        // the confirm field.
	        args[0] = serverType;
	        msg = MessageFormat.format(secretIncludeOnlyASCIIMsg, args);
	        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
	        secretField.requestFocusInWindow(); 
	        return msg;
	      }
        }

      // Reached only after every check has passed, so msg is null here.
      return msg;
    }        
    
    /**
     * Constructs contents
     */
    private void createContents()
    {
      // Builds the fields and listeners, then lays them out in a three-column grid below the
      // enable box. The enable listener is added last.
      ipLabel = new JLabel(ipAddressLbl);
      ipField = new IPAutoComplete();
      // These addresses are handed to the IP field as its invalid list.
      String[] invalidIP  = {"0.0.0.0", "255.255.255.255", "255.0.0.255"};
	  ipField.setInvalidIPList(invalidIP);	
      // Listens to inserts or removals in the document
      ipField.addDocumentListener(new  DocumentListener()
      {
        // changedUpdate reports attribute changes, which carry no text change for these documents,
        // so only insert and remove refresh the content state.
        public void changedUpdate(DocumentEvent e)
        {
        }

        public void insertUpdate(DocumentEvent e)
        {
          fireContentStatus(getContentState());
        }

        public void removeUpdate(DocumentEvent e)
        {
          fireContentStatus(getContentState());
        }
      });      
      
      portLabel = new JLabel(portLbl);
      portField = new IntSpinner(1821, 1, 65535, 1);
      
      // Selects the whole password on focus, so typing replaces the placeholder spaces instead of
      // appending to them.
      FocusListener focusListener = new FocusListener()  {

          public void focusGained(FocusEvent e)
          {
              Object obj = e.getSource();
              if(obj instanceof JPasswordField)
                  ((JPasswordField) obj).selectAll();
          }

          public void focusLost(FocusEvent e)
          {
              
          }
      };
      // Shared by both secret fields, so an edit to either one marks the secret as changed and
      // re-enables validation.
      DocumentListener documentListener = new  DocumentListener()
      {
          public void changedUpdate(DocumentEvent e)
          {
          }

          public void insertUpdate(DocumentEvent e)
          {
              // Skips programmatic text set during populateValues, which would otherwise mark a
              // stored secret as changed.
              if (!doneInit) {
                return;
              }
              passwordChanged = true;
              validatePassword = true;
              
              // Re-derives whether the confirm field may be edited, because emptying the secret
              // field should lock it again.
              boolean enabled =  secretField.isEnabled() && hasSecret();
              reenterSecretLabel.setEnabled(enabled);     
              reenterSecretField.setEditable(enabled);
              
              fireContentStatus(getContentState());
          }

          public void removeUpdate(DocumentEvent e)
          {
              if (!doneInit) {
                return;
              }
              passwordChanged = true;
              validatePassword = true;
              
              boolean enabled =  secretField.isEnabled() && hasSecret();
              reenterSecretLabel.setEnabled(enabled);     
              reenterSecretField.setEditable(enabled);
              
              fireContentStatus(getContentState());
          }
      };
      
      // Fills {0} of the tooltip pattern with 32, giving the default "The secret must be between 1
      // and 32 characters."
      Object[] args = new Object[1];
      args[0] = new Integer(32);
      String tooltip = MessageFormat.format(secretMustBeBetweenTxt, args);
      
      secretLabel = new JLabel(secretLbl);
      secretField = new JPasswordField();
      // Both fields share the same listeners and tooltip.
      secretField.getDocument().addDocumentListener(documentListener);
      secretField.addFocusListener(focusListener);
      secretField.setToolTipText(tooltip);
      
      reenterSecretLabel = new JLabel(confirmSecretLbl);
      reenterSecretField = new JPasswordField();
      reenterSecretField.getDocument().addDocumentListener(documentListener);
      reenterSecretField.addFocusListener(focusListener);
      reenterSecretField.setToolTipText(tooltip);
 
      timeoutLabel = new JLabel(timeoutLbl);
      timeoutField = new IntSpinner(5, 1, 120, 1);
      timeoutUnit = new JLabel(secondsLbl);        
      
      retryLabel = new JLabel(retriesLbl);
      retryField = new IntSpinner(3, 1, 5, 1);   
      
      groupLabel = new JLabel(groupAttributeLbl);
      groupField = new IntSpinner(11, 0, 255, 1);       
      String[] units = {TimeInputPanel.MINUTES, TimeInputPanel.HOURS};
      deadTimeField = new TimeInputPanel(deadTimeInputPanelName, units);
      // Separate ranges are set for the minutes and hours units, so the limits follow the unit the
      // user picks.
      deadTimeField.setRange(10, 0, 1440, 1, TimeInputPanel.MINUTES);
      deadTimeField.setRange(1, 0, 24, 1, TimeInputPanel.HOURS);
      
      JPanel panel = new JPanel();

      GridBagLayout gridbag = new GridBagLayout();
      panel.setLayout(gridbag);
      // Label column 0 has no horizontal weight and the field column 1 takes it all; column 2
      // holds units for timeout and dead time only.
      GridBagConstraints c = new GridBagConstraints();
      c.anchor = GridBagConstraints.NORTHWEST;
      c.fill   = GridBagConstraints.BOTH;
      c.insets = new Insets(5, 5, 0, 0);
      c.ipadx = 0;
      c.ipady = 0;
      c.weighty = 0.0;
      c.gridheight = 1;
      c.gridwidth = 1;
      c.gridx = 0;
      // gridy starts at GridBagConstraints.RELATIVE, which is -1, so this first increment places
      // the IP row at 0; each later row increments again.
      c.gridy++;
      c.weightx = 0.0;
      gridbag.setConstraints(ipLabel,c);
      panel.add(ipLabel);
      c.gridx++;
      c.weightx = 1.0;
      gridbag.setConstraints(ipField,c);
      panel.add(ipField);
      
      c.gridx = 0;
      c.gridy++;
      c.weightx = 0.0;
      gridbag.setConstraints(portLabel,c);
      panel.add(portLabel);
      c.gridx++;
      c.weightx = 1.0;
      gridbag.setConstraints(portField,c);
      panel.add(portField);
      
      c.gridx = 0;
      c.gridy++;
      c.weightx = 0.0;
      gridbag.setConstraints(secretLabel,c);
      panel.add(secretLabel);
      c.gridx++;
      c.weightx = 1.0;
      gridbag.setConstraints(secretField,c);
      panel.add(secretField);
      
      c.gridx = 0;
      c.gridy++;
      c.weightx = 0.0;
      gridbag.setConstraints(reenterSecretLabel,c);
      panel.add(reenterSecretLabel);
      c.gridx++;
      c.weightx = 1.0;
      gridbag.setConstraints(reenterSecretField,c);
      panel.add(reenterSecretField);
     
      c.gridx = 0;
      c.gridy++;
      c.weightx = 0.0;
      gridbag.setConstraints(timeoutLabel,c);
      panel.add(timeoutLabel);
      c.gridx++;
      c.weightx = 1.0;
      gridbag.setConstraints(timeoutField,c);
      panel.add(timeoutField);
      // The unit label sits in column 2 with no horizontal weight, so the timeout spinner keeps
      // the spare width.
      c.gridx++;
      c.gridwidth = 1;
      c.weightx = 0.0;
      gridbag.setConstraints(timeoutUnit,c);
      panel.add(timeoutUnit);
      
      c.gridx = 0;
      c.gridy++;
      c.weightx = 0.0;
      gridbag.setConstraints(retryLabel,c);
      panel.add(retryLabel);
      c.gridx++;
      c.weightx = 1.0;
      gridbag.setConstraints(retryField,c);
      panel.add(retryField);
            
      c.gridx = 0;
      c.gridy++;
      c.weightx = 0.0;
      gridbag.setConstraints(groupLabel,c);
      panel.add(groupLabel);
      c.gridx++;
      c.weightx = 1.0;
      gridbag.setConstraints(groupField,c);
      panel.add(groupField);
      
      JComponent comp = deadTimeField.getLabel();
      JComponent comp2 = deadTimeField.getTimeField();
      JComponent comp3 = deadTimeField.getUnitField();
      
      c.gridx = 0;
      c.gridy++;
      c.weightx = 0.0;
      gridbag.setConstraints(comp,c);
      panel.add(comp);
      c.gridx++;
      c.weightx = 1.0;
      gridbag.setConstraints(comp2,c);
      panel.add(comp2);
      c.gridx++;
      c.weightx = 0;
      gridbag.setConstraints(comp3,c);
      panel.add(comp3);
                                                                        
      // An empty strut spanning all three columns with vertical weight 1 takes the extra height,
      // keeping the rows packed at the top.
      Component filler = Box.createVerticalStrut(0);
      c.gridx = 0;
      c.gridy++;
      c.gridwidth = 3;
      c.weightx = 1.0;
      c.weighty = 1.0;
      gridbag.setConstraints(filler,c);
      panel.add(filler);
        
      setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      setLayout(new BorderLayout());
      // enableServer comes from the base class; here it is only placed above the grid.
      add(enableServer, BorderLayout.NORTH);        
      add(panel, BorderLayout.CENTER);
      
      // Only the primary pane reacts. Unchecking it is undone when any configuration still
      // references this server by name.
      super.enableServer.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae)
        {
          try{          	 
              // Only the primary server is checked for dependent configurations
              if(!isPrimaryServer())	{
                return;
              }
              // Refuse to disable the server while it is still in use
              if (!enableServer.isSelected()) {
                // Five lookups are made against the property manager by server name, one for each
                // kind of configuration that can reference the server.
                ArrayList groupsP = AuthenticationServersPane.
                  pptpGrpThatUseAuthServer(propManager, radiusServer.getName());
                ArrayList groupsS = AuthenticationServersPane.
                  sslVpnGrpThatUseAuthServer(propManager, radiusServer.getName());
                ArrayList groupsR = AuthenticationServersPane.
                  muvpnGrpsThatUseAuthServer(propManager, radiusServer.getName());
                ArrayList groupsQ2 = AuthenticationServersPane.
                  bovpnGatewaysThatUseAuthServer(propManager, radiusServer.getName());
                 ArrayList wifis = AuthenticationServersPane.wirelessIntfsThatUseAuthServer(propManager, radiusServer.getName());
                  
                // One non-empty list is enough to refuse. The error message lists every
                // referencing item from all five lists.
                if(groupsP.size() > 0 || groupsS.size() > 0 || groupsR.size()>0 || groupsQ2.size()>0 || wifis.size()>0){
                  String msg = AuthenticationServersPane.formatErrorMsg(radiusServer.getName(), 
                                                      groupsP, groupsS, groupsR,groupsQ2, wifis);                  
                  UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);  
                  // The check is restored, but this listener does not call enableSecondaryServer
                  // or setEnabled.
                  enableServer.setSelected(true);
                }
              }
          } catch(Exception ex) {
            ex.printStackTrace();
            BaseAuthenticationServerPane.logger.error(ex.getMessage(),ex);
          }
        }
      });
    }
    
    /**
     * True when the secret field holds at least one character. Placeholder spaces count, which
     * keeps the confirm field editable for a stored secret.
     */
    private boolean hasSecret() {
        char[] pwd = secretField.getPassword();
        if (pwd != null && pwd.length > 0) {
            return true;
        }
        
        return false;
    }
  }

  /**
   * English fallbacks used when the bundle lacks a key. Patterns go through MessageFormat, where a
   * doubled single quote prints one quote and {0} and {1} are filled in order.
   */
  private static void resourceDefaults()
  {
    primaryServerSettingsLbl = "Primary Server Settings";
    secondaryServerSettingsLbl = "Backup Server Settings";
    ipAddressLbl = "IP Address:";
    portLbl = "Port:";
    deadTimeInputPanelName = "Dead Time";
    secondaryIPIsSameAsThePrimaryMsg = "The backup server's IP address is the same as the primary.";
    // With the arguments X and Y this yields "X: 'Port' Y".
    serverTypePortErrMsg = "{0}: ''Port'' {1}";
    serverTypeDeadTimeErrMsg = "{0}: ''Dead Time'' {1}";
    secondsLbl = "seconds";
    serverTypeErrMsg = "{0}: {1}";
    beforeConfiguringTheFireboxPanelLbl = "Before configuring the Firebox to use RADIUS authentication server, make sure the server can successfully accept and process RADIUS authentication request.";
    radiusStr = "RADIUS";
    secretMustBeBetweenTxt = "The secret must be between 1 and {0} characters.";
    secretLbl = "Secret:";
    confirmSecretLbl = "Confirm Secret:";
    retriesLbl = "Retries:";
    timeoutLbl = "Timeout:";
    groupAttributeLbl = "Group Attribute:";
    timeoutErrMsg = "{0}: ''Timeout'' {1}";
    retriesErrMsg = "{0}: ''Retries'' {1}";       
    groupAttributeErrMsg = "{0}: ''Group Attribute'' {1}";       
    secretIsNotDefinedMsg = "{0}: ''Secret'' is not defined.";       
    confirmSecretIsNotDefinedMsg = "{0}: ''Confirm Secret'' is not defined.";       
    confirmSecretDoesnotMatchSecretMsg = "{0}: ''Confirm Secret'' doesn''t match the value in ''Secret''.";
    secretIncludeOnlyASCIIMsg = "{0}: ''Secret'' must include only ASCII characters.";

  }

  /**
   * Each key replaces its string only when the bundle returns non-null. Some keys carry the
   * RadiusTabPane prefix and others are plain ui or msg keys, so renaming a key silently restores
   * the English default.
   */
  private static void initLocalization()
  {
    try {
      String resStr = null;

      resStr = LocalizeUtils.getResStr( res, "ui.primaryServerSettingsLbl" );
      if (resStr != null) {
        primaryServerSettingsLbl = resStr;
      }

      resStr = LocalizeUtils.getResStr( res, "RadiusTabPane.ui.secondaryServerSettingsLbl" );
      if (resStr != null) {
        secondaryServerSettingsLbl = resStr;
      }

      resStr = LocalizeUtils.getResStr( res, "ui.ipAddressLbl" );
      if (resStr != null) {
        ipAddressLbl = resStr;
      }

      resStr = LocalizeUtils.getResStr( res, "ui.portLbl" );
      if (resStr != null) {
        portLbl = resStr;
      }

      resStr = LocalizeUtils.getResStr( res, "ui.deadTimeInputPanelName" );
      if (resStr != null) {
          deadTimeInputPanelName = resStr;
      }
      
      resStr = LocalizeUtils.getResStr( res, "msg.secondaryIPIsSameAsThePrimaryMsg" );
      if (resStr != null) {
        secondaryIPIsSameAsThePrimaryMsg = resStr;
      }

      resStr = LocalizeUtils.getResStr( res, "msg.serverTypePortErrMsg" );
      if (resStr != null) {
        serverTypePortErrMsg = resStr;
      }

      resStr = LocalizeUtils.getResStr( res, "msg.serverTypeDeadTimeErrMsg" );
      if (resStr != null) {
          serverTypeDeadTimeErrMsg = resStr;
      }
      
      
      resStr = LocalizeUtils.getResStr( res, "RadiusTabPane.ui.makeSureRadiusMsg" );
      if (resStr != null) {
        beforeConfiguringTheFireboxPanelLbl = resStr;
      }

      resStr = LocalizeUtils.getResStr( res, "msg.serverTypeErrMsg" );
      if (resStr != null) {
        serverTypeErrMsg = resStr;
      }

      resStr = LocalizeUtils.getResStr( res, "RadiusTabPane.ui.radiusStr" );
      if (resStr != null) {
        radiusStr = resStr;
      }

      resStr = LocalizeUtils.getResStr( res, "ui.secretMustBeBetweenTxt.tooltip" );
      if (resStr != null) {
        secretMustBeBetweenTxt = resStr;
      }
      
      resStr = LocalizeUtils.getResStr( res, "ui.secretLbl" );
      if (resStr != null) {
        secretLbl = resStr;
      }
      
      resStr = LocalizeUtils.getResStr( res, "ui.confirmSecretLbl" );
      if (resStr != null) {
        confirmSecretLbl = resStr;
      }
      
      resStr = LocalizeUtils.getResStr( res, "RadiusTabPane.ui.retriesLbl" );
      if (resStr != null) {
        retriesLbl = resStr;
      }
      
      resStr = LocalizeUtils.getResStr( res, "ui.timeoutLbl" );
      if (resStr != null) {
        timeoutLbl = resStr;
      }
      
      resStr = LocalizeUtils.getResStr( res, "ui.groupAttributeLbl" );
      if (resStr != null) {
        groupAttributeLbl = resStr;
      }
      
      resStr = LocalizeUtils.getResStr( res, "msg.timeoutErrMsg" );
      if (resStr != null) {
        timeoutErrMsg = resStr; 
      }
      
      resStr = LocalizeUtils.getResStr( res, "msg.retriesErrMsg" );
      if (resStr != null) {
        retriesErrMsg = resStr;
      }
      
      resStr = LocalizeUtils.getResStr( res, "msg.groupAttributeErrMsg" );
      if (resStr != null) {
        groupAttributeErrMsg  = resStr;  
      }
      
      resStr = LocalizeUtils.getResStr( res, "msg.secretIsNotDefinedMsg" );
      if (resStr != null) {
        secretIsNotDefinedMsg = resStr;
      }
      
      resStr = LocalizeUtils.getResStr( res, "msg.confirmSecretIsNotDefinedMsg" );
      if (resStr != null) {
        confirmSecretIsNotDefinedMsg = resStr;
      }
      
      resStr = LocalizeUtils.getResStr( res, "msg.confirmSecretDoesnotMatchSecretMsg" );
      if (resStr != null) {
        confirmSecretDoesnotMatchSecretMsg = resStr;
      }
      
      resStr = LocalizeUtils.getResStr( res, "ui.secondsLbl" );
      if (resStr != null) {
        secondsLbl = resStr;
      }
      
      resStr = LocalizeUtils.getResStr( res, "msg.secretIncludeOnlyASCIIMsg" );
      if (resStr != null) {
        secretIncludeOnlyASCIIMsg = resStr;
      }

    } catch( Throwable t ) {
        // An exception stops the remaining lookups; strings already replaced keep their localized
        // text and the rest stay in English.
        t.printStackTrace();
        logger.error(t.getMessage(),t);

    }
  }

}
