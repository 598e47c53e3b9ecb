/*
 * Builds a Swing property pane for one RADIUS authentication domain, with one tab for the primary
 * server and one for the backup. Each tab is a RadiusConfigPane bound to the same AuthDomainObj.
 * Localized labels and MessageFormat patterns are loaded into static fields once, when the class
 * loads. The outer pane fills both tabs with populateValues, checks them with validateValues (each
 * pane's own checks plus a distinct-IP rule) and writes them back with syncValues. The primary's
 * enable state decides whether the backup tab can be used. Each inner pane tracks whether its
 * shared secret was edited, so an untouched stored secret is written back as it was.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.DualIPv4IPv6HostField;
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

public class RadiusTabPane extends AbstractPropPane {
  static Logger logger = Logger.getLogger(RadiusTabPane.class);

  // resource bundle
  final static String resourceFile = "com.oblato.vpm.ui.auth.Resource";
  /**
   * Stays null if bundle loading throws; initLocalization is then never reached, and the defaults
   * set by resourceDefaults remain in use.
   */
  static ResourceBundle res = null;
  
  // localized strings
  private static String primaryServerSettingsLbl = "Primary Server Settings";
  private static String secondaryServerSettingsLbl = "Backup Server Settings";

  private static String ipAddressLbl = "IP Address:";
  private static String portLbl = "Port:";
  private static String deadTimeInputPanelName = "Dead Time";
  private static String secondaryIPIsSameAsThePrimaryMsg = "The backup server's IP address is the same as the primary.";
  /**
   * These are MessageFormat patterns: {0} takes the server type and {1} the message from the
   * failing field. A doubled quote prints one quote, so "''Port''" renders as 'Port'.
   */
  private static String serverTypePortErrMsg = "{0}: ''Port'' {1}";
  private static String serverTypeDeadTimeErrMsg = "{0}: ''Dead Time'' {1}";
  private static String secondsLbl = "seconds";

  private static String serverTypeErrMsg = "{0}: {1}";
  private static String beforeConfiguringTheFireboxPanelLbl = "Before configuring the Firebox to use RADIUS authentication server, make sure the server can successfully accept and process RADIUS authentication request.";
  private static String radiusStr = "RADIUS";
  /**
   * The single placeholder receives the maximum length, 32 or 64, and the result becomes the
   * tooltip of both secret fields.
   */
  private static String secretMustBeBetweenTxt = "The ''Shared Secret'' must be between 1 and {0} characters.";
  private static String secretLbl = "Shared Secret:";
  private static String confirmSecretLbl = "Confirm Secret:";
  private static String retriesLbl = "Retries:";
  private static String timeoutLbl = "Timeout:";
  private static String groupAttributeLbl = "Group Attribute:";
  

  private static String timeoutErrMsg = "{0}: ''Timeout'' {1}";
  private static String retriesErrMsg = "{0}: ''Retries'' {1}";
  private static String groupAttributeErrMsg = "{0}: ''Group Attribute'' {1}";
  private static String secretIsNotDefinedMsg = "{0}: You must specify a ''Shared Secret''.";
  private static String confirmSecretIsNotDefinedMsg = "{0}: You must specify a ''Confirm Secret''.";
  private static String confirmSecretDoesnotMatchSecretMsg = "{0}: ''Confirm Secret'' doesn''t match the value in ''Shared Secret''.";
  private static String secretIncludeOnlyASCIIMsg = "{0}: ''Shared Secret'' must include only ASCII characters.";
  /**
   * Both placeholders are filled with numbers rather than the server type; validateValues passes 1
   * and 64, giving "between 1 and 64 characters".
   */
  private static String secretMustBeBetweenMsg = "''Shared Secret'' must be between {0} and {1} characters.";
  private static String confirmSecretMustBeBetweenMsg = "''Confirm Secret'' must be between {0} and {1} characters.";

  // reference variables
  private IPropertyManager propManager;
  /**
   * The single domain object that both inner panes read from and write to. The primary uses its
   * RADIUS setting and enabled flag, and the backup uses its secondary setting and use-secondary
   * flag.
   */
  private AuthDomainObj radiusServer;

  // GUI components
  private JTabbedPane tabbedPane;
  
  private RadiusConfigPane primaryConfig;
  private RadiusConfigPane secondaryConfig;
  
  /**
   * Written by each RadiusConfigPane constructor before createContents runs, from
   * ConfigUtils.isBelowVersion120. It decides which IP widget exists: ipField when true,
   * ipv4v6Field when false. The other widget stays null, so every access branches on this same
   * flag.
   */
  private boolean isBelowVersion120;

  static {
    // Order matters here: defaults are assigned first, then the bundle is loaded, and only then
    // are the defaults overridden. A failure at any step is logged, and class loading continues
    // with whatever strings were already set.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  public RadiusTabPane(IPropertyManager p, AuthDomainObj obj) {
    // The assertion sits outside the try, so a null domain object is rejected before any component
    // is built.
    Assert.isTrue(obj != null);

    // jbInit must run first because populateValues and initializeState use the panes it creates.
    // Failures inside the try are logged, not rethrown, so the caller still receives a pane
    // object.
    try {
      propManager = p;
      radiusServer = obj;

      jbInit();
      populateValues();
      initializeState();
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }
  
  /**
   * Unlike the private enableSecondaryServer, this also toggles each pane's enable checkbox, so it
   * can lock or unlock both tabs as a whole.
   */
  public void setGUIEnabled(boolean enabled) {
    primaryConfig.setGUIEnabled(enabled);
    secondaryConfig.setGUIEnabled(enabled);    
  }

  /**
   * Tab index 1 is the backup pane, the second tab added in jbInit. When disabled, the backup's
   * checkbox is cleared as well as greyed out, so a later syncValues writes
   * setUseSecRadius(false).
   */
  private void enableSecondaryServer(boolean enable) {
    tabbedPane.setEnabledAt(1, enable);
    if (enable) {
      secondaryConfig.enableServer.setEnabled(true);
      // When re-enabled, the backup's fields follow its own checkbox rather than simply turning
      // on.
      secondaryConfig.setEnabled(secondaryConfig.isServerEnabled());
    } else {
      secondaryConfig.enableServer.setSelected(false);
      secondaryConfig.enableServer.setEnabled(false);
      secondaryConfig.setEnabled(false);
    }
  }

  private void jbInit() {
    // create components
    primaryConfig = new RadiusConfigPane(null, true);
    secondaryConfig = new RadiusConfigPane(null, false);
    
    // Whenever the primary pane fires an action, the backup tab is re-evaluated against the
    // primary's current enable state.
    primaryConfig.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        enableSecondaryServer(primaryConfig.isServerEnabled());
      }
    });
    
    tabbedPane = new JTabbedPane();
    tabbedPane.add(primaryServerSettingsLbl, primaryConfig);
    tabbedPane.add(secondaryServerSettingsLbl, secondaryConfig);

    // top level info
    MessagePanel info = new MessagePanel((ImageIcon) null);
    info.setMessage(beforeConfiguringTheFireboxPanelLbl);

    // configure this
    setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
    setLayout(new BorderLayout(5, 5));
    add(info, BorderLayout.NORTH);
    add(tabbedPane, BorderLayout.CENTER);
  }

  public void initializeState() {
    guiComponentsState();
    fireContentStatus(getContentState());
  }

  /**
   * Both panes read the same domain object; each chooses its own primary or secondary setting. The
   * backup is then locked if the primary is off. Example: a stored domain with the primary
   * disabled leaves the backup tab disabled and its checkbox cleared.
   */
  public void populateValues() {
    primaryConfig.populateValues(radiusServer);
    secondaryConfig.populateValues(radiusServer);
    enableSecondaryServer(primaryConfig.isServerEnabled());
  }

  /**
   * Short-circuits: if the primary pane reports failure, the backup's values are not written to
   * the domain object.
   */
  public boolean syncValues() {
    boolean succeed = false ;
    succeed = primaryConfig.syncValues(radiusServer) ;
    if( !succeed ) {
      return succeed  ;
    }
    succeed = secondaryConfig.syncValues(radiusServer) ;
    return succeed ;
  }

  private void guiComponentsState() {
  }

  /**
   * Always reports the outer pane as complete; per-pane completeness is reported by each
   * RadiusConfigPane through its own listeners.
   */
  public boolean getContentState() {
    return true;
  }

  public boolean validateValues() {
    // The backup is checked only when the primary passes, so at most one pane's error dialog
    // appears per call.
    String errMsg = primaryConfig.validateValues() ;
    if( errMsg == null ) {
      errMsg = secondaryConfig.validateValues() ;
    }

    // make sure that primary/secondary use different IP
    String primaryIP = primaryConfig.getIPAddress();
    String secondaryIP = secondaryConfig.getIPAddress();

    if( errMsg == null &&
        primaryIP != null && secondaryIP != null &&
        primaryIP.length() > 0 && primaryIP.equals(secondaryIP)) {
      errMsg = secondaryIPIsSameAsThePrimaryMsg;
      UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    }

    if (errMsg != null)
      return false;
    else
      return true;
  }

  /**
   * Reassigns the same values the field declarations hold, so the class has English text again
   * before any bundle lookup.
   */
  private static void resourceDefaults() {
    primaryServerSettingsLbl = "Primary Server Settings";
    secondaryServerSettingsLbl = "Backup Server Settings";

    ipAddressLbl = "IP Address:";
    portLbl = "Port:";
    deadTimeInputPanelName = "Dead Time";
    secondaryIPIsSameAsThePrimaryMsg = "The backup server's IP address is the same as the primary.";
    serverTypePortErrMsg = "{0}: ''Port'' {1}";
    serverTypeDeadTimeErrMsg = "{0}: ''Dead Time'' {1}";
    secondsLbl = "seconds";

    serverTypeErrMsg = "{0}: {1}";
    beforeConfiguringTheFireboxPanelLbl = "Before configuring the Firebox to use RADIUS authentication server, make sure the server can successfully accept and process RADIUS authentication request.";
    radiusStr = "RADIUS";
    secretMustBeBetweenTxt = "The ''Shared Secret'' must be between 1 and {0} characters.";
    secretLbl = "Shared Secret:";
    confirmSecretLbl = "Confirm Secret:";
    retriesLbl = "Retries:";
    timeoutLbl = "Timeout:";
    groupAttributeLbl = "Group Attribute:";

    timeoutErrMsg = "{0}: ''Timeout'' {1}";
    retriesErrMsg = "{0}: ''Retries'' {1}";
    groupAttributeErrMsg = "{0}: ''Group Attribute'' {1}";
    secretIsNotDefinedMsg = "{0}: You must specify a ''Shared Secret''.";
    confirmSecretIsNotDefinedMsg = "{0}: You must specify a ''Confirm Secret''.";
    confirmSecretDoesnotMatchSecretMsg = "{0}: ''Confirm Secret'' doesn''t match the value in ''Shared Secret''.";
    secretIncludeOnlyASCIIMsg = "{0}: ''Shared Secret'' must include only ASCII characters.";
    secretMustBeBetweenMsg = "''Shared Secret'' must be between {0} and {1} characters.";
    confirmSecretMustBeBetweenMsg = "''Confirm Secret'' must be between {0} and {1} characters.";
  }

  /**
   * Each key overrides its default only when LocalizeUtils returns non-null, so a missing key
   * keeps the English text. The key names do not all match the field names; for example,
   * secretMustBeBetweenMsg is read from "msg.passphraseMustBeBetweenMsg".
   */
  private static void initLocalization() {
    String s;

    try {
      // get all the localized strings
      if ((s = LocalizeUtils.getResStr(res, "ui.primaryServerSettingsLbl")) != null) {
        primaryServerSettingsLbl = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "RadiusTabPane.ui.secondaryServerSettingsLbl")) != null) {
        secondaryServerSettingsLbl = s;
      }
      
      if ((s = LocalizeUtils.getResStr(res, "ui.ipAddressLbl")) != null) {
        ipAddressLbl = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "ui.portLbl")) != null) {
        portLbl = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "ui.deadTimeInputPanelName")) != null) {
        deadTimeInputPanelName = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "msg.secondaryIPIsSameAsThePrimaryMsg")) != null) {
        secondaryIPIsSameAsThePrimaryMsg = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "msg.serverTypePortErrMsg")) != null) {
        serverTypePortErrMsg = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "msg.serverTypeDeadTimeErrMsg")) != null) {
        serverTypeDeadTimeErrMsg = s;
      }

      if ((s = LocalizeUtils.getResStr(res, "RadiusTabPane.ui.makeSureRadiusMsg")) != null) {
        beforeConfiguringTheFireboxPanelLbl = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "msg.serverTypeErrMsg")) != null) {
        serverTypeErrMsg = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "RadiusTabPane.ui.radiusStr")) != null) {
        radiusStr = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "ui.secretMustBeBetweenTxt.tooltip.1")) != null) {
        secretMustBeBetweenTxt = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "ui.secretLbl.1")) != null) {
        secretLbl = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "ui.confirmSecretLbl")) != null) {
        confirmSecretLbl = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "RadiusTabPane.ui.retriesLbl")) != null) {
        retriesLbl = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "ui.timeoutLbl")) != null) {
        timeoutLbl = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "ui.groupAttributeLbl")) != null) {
        groupAttributeLbl = s;
      }

      if ((s = LocalizeUtils.getResStr(res, "msg.timeoutErrMsg")) != null) {
        timeoutErrMsg = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "msg.retriesErrMsg")) != null) {
        retriesErrMsg = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "msg.groupAttributeErrMsg")) != null) {
        groupAttributeErrMsg = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "msg.secretIsNotDefinedMsg.1")) != null) {
        secretIsNotDefinedMsg = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "msg.confirmSecretIsNotDefinedMsg.1")) != null) {
        confirmSecretIsNotDefinedMsg = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "msg.confirmSecretDoesnotMatchSecretMsg.1")) != null) {
        confirmSecretDoesnotMatchSecretMsg = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "ui.secondsLbl")) != null) {
        secondsLbl = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "msg.secretIncludeOnlyASCIIMsg.1")) != null) {
        secretIncludeOnlyASCIIMsg = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "msg.passphraseMustBeBetweenMsg")) != null) {
        secretMustBeBetweenMsg = s;
      }
      if ((s = LocalizeUtils.getResStr(res, "msg.confirmSecretMustBeBetweenMsg")) != null) {
        confirmSecretMustBeBetweenMsg = s;
      }

    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  /**
   * Edits one RADIUS server, primary or backup, chosen by the isPrimary flag passed to the base
   * class. The same code maps the fields to either the primary or the secondary setting of the
   * domain object.
   */
  private class RadiusConfigPane extends BaseAuthenticationServerPane {
    private JLabel ipLabel;
    private IPAutoComplete ipField;
    private DualIPv4IPv6HostField ipv4v6Field;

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
     * Stays false while populateValues writes into the secret fields, so the document listener
     * ignores those programmatic edits.
     */
    private boolean doneInit = false;
    /**
     * Set by any user edit to either secret field. syncValues then encrypts the typed text instead
     * of restoring the stored secret.
     */
    private boolean passwordChanged = false;
    /**
     * Cleared when a stored secret is loaded, so validateValues skips the secret checks on the
     * placeholder. It is set again by any edit, so a changed secret is always checked.
     */
    private boolean validatePassword = true;
    
    /**
     * A copy of the loaded setting, kept so syncValues can write back the original stored secret
     * when the user did not change it.
     */
    private AuthDomainObj.RadiusSetting clonedRadiusObj;

    public RadiusConfigPane(AuthDomainObj server, boolean isPrimary) {
      super("RADIUS", isPrimary);
      setServerType("RADIUS");
      
      // This writes the outer pane's shared flag; both inner panes compute it from the same
      // property manager.
      if ( ConfigUtils.isBelowVersion120(propManager) ) {
        isBelowVersion120 = true;
      } else {
        isBelowVersion120 = false;
      }
      
      // create GUI components
      createContents();
      // Called with null from the outer jbInit, which returns at once and leaves doneInit false
      // until a real load.
      populateValues(server);
    }
    
    /**
     * Toggles every control, including the enable checkbox. The confirm field is enabled rather
     * than made editable, which differs from setEnabled.
     */
    public void setGUIEnabled(boolean enabled) {
      // enabled the whole panel
      enableServer.setEnabled(enabled);
      ipLabel.setEnabled(enabled);
      if ( isBelowVersion120 ) ipField.setEnabled(enabled);
      else ipv4v6Field.setEnabled(enabled);
      portLabel.setEnabled(enabled);
      portField.setEnabled(enabled);
      secretLabel.setEnabled(enabled);
      secretField.setEnabled(enabled);
      reenterSecretLabel.setEnabled(enabled);
      reenterSecretField.setEnabled(enabled);
      timeoutLabel.setEnabled(enabled);
      timeoutField.setEnabled(enabled);
      timeoutUnit.setEnabled(enabled);
      retryLabel.setEnabled(enabled);
      retryField.setEnabled(enabled);
      groupLabel.setEnabled(enabled);
      groupField.setEnabled(enabled);
      deadTimeField.setEnabled(enabled);
    }
    
    /**
     * Leaves the enable checkbox alone, so the user can still turn the server back on. The
     * confirm-secret field becomes editable only when the pane is enabled and the secret field
     * holds text, as hasSecret reports.
     */
    public void setEnabled(boolean enable) {
      ipLabel.setEnabled(enable);
      if ( isBelowVersion120 ) ipField.setEnabled(enable);
      else ipv4v6Field.setEnabled(enable);
      portLabel.setEnabled(enable);
      portField.setEnabled(enable);
      secretLabel.setEnabled(enable);
      secretField.setEnabled(enable);
      secretField.setEditable(enable);
      if (!enable || !hasSecret()) {
        reenterSecretLabel.setEnabled(false);
        reenterSecretField.setEditable(false);
      } else {
        reenterSecretLabel.setEnabled(true);
        reenterSecretField.setEditable(true);
      }
      timeoutLabel.setEnabled(enable);
      timeoutField.setEnabled(enable);
      timeoutUnit.setEnabled(enable);
      retryLabel.setEnabled(enable);
      retryField.setEnabled(enable);
      groupLabel.setEnabled(enable);
      groupField.setEnabled(enable);
      deadTimeField.setEnabled(enable);
    }
        
    /**
     * Returns null when the server is off, which lets the outer validateValues skip the
     * duplicate-IP rule for a disabled pane.
     */
    public String getIPAddress() {
      if (enableServer.isSelected()) {
        if ( isBelowVersion120 ) return ipField.getIPAddress();
        else return ipv4v6Field.getText();
      } else {
        return null;
      }
    }
    
    /**
     * Drives the completeness status fired by the field listeners. A disabled server always counts
     * as complete. Otherwise it needs an IP, a non-empty secret and confirmation, each at most 64
     * characters unless isBelowVersion120 is set. Example: a 65-character secret returns false;
     * the placeholder loaded for a stored secret is non-empty and passes.
     */
    public boolean getContentState() {
      if (!enableServer.isSelected()) {
        return true;
      }
      if ( isBelowVersion120 ) {
        if (ipField.isEmpty()) {
          return false;
        }
      } else {
        if (ipv4v6Field.isEmpty()) {
          return false;
        }
      }      
      
      char secret[] = secretField.getPassword();
      if (secret == null || secret.length < 1) {
        return false;
      }
      else if( !isBelowVersion120 && secret.length > 64 ) {
        return false;
      }

      char reenterSecret[] = reenterSecretField.getPassword();
      if (reenterSecret == null || reenterSecret.length < 1) {
        return false;
      }
      else if( !isBelowVersion120 && reenterSecret.length > 64 ) {
        return false;
      }
      
      return true;
    }
    
    public void populateValues(AuthDomainObj server) {
      // The clone is cleared even for null input, so a call with null leaves no stale secret to
      // restore.
      clonedRadiusObj = null;
      
      // handle null input
      if (server == null) {
        return;
      }
      
      // doneInit is reset before any field is touched, so the placeholder text written below does
      // not mark the secret as changed.
      doneInit = false;
      passwordChanged = false;
      AuthDomainObj.RadiusSetting radiusObj = null;
      
      // decide which radius object to use
      if (isPrimaryServer()) {
        // radius
        enableServer.setSelected(server.getEnabled());
        radiusObj = server.getRadiusSetting();
      }
      else {
        // secondary radius
        enableServer.setSelected(server.getUseSecRadius());
        radiusObj = server.getSecRadiusSetting();
      }
      
      // Cloned before the fields are filled; syncValues later reads only the secret from this
      // copy.
      clonedRadiusObj = (AuthDomainObj.RadiusSetting) radiusObj.clone();
      
      String radiusIP = radiusObj.getServerIP();
      if ( radiusIP.equals("0.0.0.0") ) radiusIP = "";
      if ( isBelowVersion120 ) ipField.setIPAddress(radiusIP);
      else ipv4v6Field.setText(radiusIP);
      portField.setValue(new Integer(radiusObj.getServerPort()));
      timeoutField.setValue(new Integer(radiusObj.getTimeout()));
      retryField.setValue(new Integer(radiusObj.getRetry()));
      groupField.setValue(new Integer(radiusObj.getGrpAttrType()));
      String secret = radiusObj.getSecret();
      // When no secret is stored, the secret fields are not cleared here and validatePassword
      // keeps its current value.
      if ( secret != null && secret.length() > 0 ) {
        // placeholder text stands in for the stored secret
        secretField.setText("                     ");
        reenterSecretField.setText("                     ");
        validatePassword = false;
      }
      
      // Stored dead time is in seconds and is shown in whole hours when it divides evenly,
      // otherwise in minutes. Examples: 7200 gives 2 HOURS; 300 gives 5 MINUTES; 0 gives 0
      // MINUTES; 90 gives 1 MINUTES, since integer division drops the remaining 30 seconds.
      int deadTime = radiusObj.getDeadTime();
      if ( deadTime % 3600 == 0 ) {
        if ( deadTime == 0 ) deadTimeField.setTime(0, TimeInputPanel.MINUTES);
        else deadTimeField.setTime((deadTime/3600), TimeInputPanel.HOURS);
      } else {
        deadTimeField.setTime((deadTime/60), TimeInputPanel.MINUTES);
      }
      
      // set GUI components' state after populating values
      setEnabled(isServerEnabled());
      
      doneInit = true;
    }
    
    /**
     * The enable flag is always written, but a disabled server returns early and its other stored
     * values are left unchanged. For an enabled server, the fields are copied in full, and dead
     * time is converted back to seconds by the time panel.
     */
    public boolean syncValues(AuthDomainObj authServer) {
      boolean isRadiusSelected = enableServer.isSelected();
      AuthDomainObj.RadiusSetting radiusObj = null;
      // decide which radius object to use
      if (isPrimaryServer()) {
        // radius object
        authServer.setEnabled(isRadiusSelected);
        radiusObj = authServer.getRadiusSetting();
      }
      else {
        // secondary radius
        authServer.setUseSecRadius(isRadiusSelected);
        radiusObj = authServer.getSecRadiusSetting();
      }
      
      // if radius service not enabled, we are done
      if (! isRadiusSelected) {
        return true;
      }
      
      // update radius object
      if ( isBelowVersion120 ) radiusObj.setServerIP(ipField.getIPAddress());
      else radiusObj.setServerIP(ipv4v6Field.getText());      
      // getLegalValue is used for the spinners rather than the raw text, so what is stored is the
      // spinner's own accepted number.
      radiusObj.setServerPort(portField.getLegalValue());
      radiusObj.setTimeout(timeoutField.getLegalValue());
      radiusObj.setRetry(retryField.getLegalValue());
      radiusObj.setGrpAttrType(groupField.getLegalValue());
      radiusObj.setDeadTime(deadTimeField.getTimeInSecond());
      
      // only set the changed value
      if (passwordChanged) {
        String password = new String(secretField.getPassword());
        radiusObj.setSecret(EncryptWrapper.encrypt(password));
      } else {
        // protected value
        radiusObj.setSecret(clonedRadiusObj.getSecret());
      }
      
      // auth type is always PAP
      radiusObj.setAuthMeth("PAP");

      // successful sync values
      return true;
    }
    
    /**
     * Checks run in a fixed order: IP, port, timeout, retries, group attribute, dead time, then
     * the secret checks. The first failure shows a dialog, moves focus to that field and returns
     * the formatted message. A null result means the pane is valid or disabled.
     */
    public String validateValues() {
      // if this service is not enabled, no need to check
      if (!enableServer.isSelected()) {
        return null;
      }
      
      // validation messages
      String errMsg = null;
      // Reused across checks. The secret messages use only {0}, so a leftover value in slot 1 does
      // not appear in them.
      Object [] msgParm = new Object[2];
      
      // IP address
      if ( isBelowVersion120 ) errMsg = ipField.validateIP();
      else errMsg = ipv4v6Field.validateIPv4IPv6Host();
      
      if (errMsg != null) {        
        msgParm[0] = serverType ;
        msgParm[1] = errMsg ;
        errMsg = ( MessageFormat.format( serverTypeErrMsg, msgParm ) ) ;
        UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        if ( isBelowVersion120 ) ipField.requestFocusInWindow();
        else ipv4v6Field.requestFocusInWindow();
        return errMsg;
      }

      // port
      if ((errMsg = portField.containValidValue()) != null) {

        msgParm[0] = serverType ;
        msgParm[1] = errMsg ;

        errMsg = ( MessageFormat.format( serverTypePortErrMsg, msgParm ) ) ;
        UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        portField.requestFocusInWindow();
        return errMsg;
      }

      // timeout
      if ((errMsg = timeoutField.containValidValue()) != null) {
        msgParm[0] = serverType ;
        msgParm[1] = errMsg ;
        errMsg = ( MessageFormat.format( timeoutErrMsg, msgParm ) ) ;
        UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        timeoutField.requestFocusInWindow();
        return errMsg;
      }

      // retry
      if ((errMsg = retryField.containValidValue()) != null) {
        msgParm[0] = serverType ;
        msgParm[1] = errMsg ;
        errMsg = ( MessageFormat.format( retriesErrMsg, msgParm ) ) ;
        UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        retryField.requestFocusInWindow();
        return errMsg;
      }
      
      // group
      if ((errMsg = groupField.containValidValue()) != null) {

        msgParm[0] = serverType ;
        msgParm[1] = errMsg ;

        errMsg = ( MessageFormat.format( groupAttributeErrMsg, msgParm ) ) ;
        UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        groupField.requestFocusInWindow();
        return errMsg;
      }
      
      // dead time
      if ((errMsg = deadTimeField.validateTime()) != null) {
        msgParm[0] = serverType ;
        msgParm[1] = errMsg ;
        errMsg = ( MessageFormat.format( serverTypeDeadTimeErrMsg, msgParm ) ) ;
        UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        deadTimeField.requestFocusInWindow();
        return errMsg;
      }  

      String obj ;

      // Skipped while a stored secret is untouched, since the fields then hold only placeholder
      // text.
      if ( validatePassword ) {
        // secret
        char secret[] = secretField.getPassword();
        if (secret == null || secret.length == 0) {
          msgParm[0] = serverType;
          errMsg = ( MessageFormat.format(secretIsNotDefinedMsg, msgParm ) );
          UtilDialog.error(getTopLevelAncestor(), errMsg,
              ConfigConst.GENERIC_DIALOG_TITLE);
          secretField.requestFocusInWindow();
          return errMsg;
        } else {
          // shared secret allows up to 64 characters
          if( !isBelowVersion120 && secret.length > 64 ) {
            msgParm[0] = 1 ;
            msgParm[1] = 64 ;
            errMsg = ( MessageFormat.format(secretMustBeBetweenMsg, msgParm ) );
            UtilDialog.error(getTopLevelAncestor(), errMsg,
                ConfigConst.GENERIC_DIALOG_TITLE);
            secretField.requestFocusInWindow();
            return errMsg;
          }
        }

        // reenter shared secret
        char reenterSecret[] = reenterSecretField.getPassword();
        if (reenterSecret == null || reenterSecret.length == 0) {
          msgParm[0] = serverType;
          errMsg = ( MessageFormat.format(
              confirmSecretIsNotDefinedMsg, msgParm ) );
          UtilDialog.error(getTopLevelAncestor(), errMsg,
              ConfigConst.GENERIC_DIALOG_TITLE);
          reenterSecretField.requestFocusInWindow();
          return errMsg;
        } else {
          if( !isBelowVersion120 && reenterSecret.length > 64 ) {
            msgParm[0] = 1 ;
            msgParm[1] = 64 ;
            errMsg = ( MessageFormat.format(
                confirmSecretMustBeBetweenMsg, msgParm ) );
            UtilDialog.error(getTopLevelAncestor(), errMsg,
                ConfigConst.GENERIC_DIALOG_TITLE);
            reenterSecretField.requestFocusInWindow();
            return errMsg;
          }
        }

        // secret doesn't match
        if (! String.valueOf(secret).equals(String.valueOf(reenterSecret))) {
          msgParm[0] = serverType;
          errMsg = ( MessageFormat.format(
              confirmSecretDoesnotMatchSecretMsg, msgParm ) );
          UtilDialog
              .error(getTopLevelAncestor(), errMsg,
                  ConfigConst.GENERIC_DIALOG_TITLE);
          reenterSecretField.selectAll();
          reenterSecretField.requestFocusInWindow();
          return errMsg;
        }
        
        // validation for allowed character
        obj = new String(secret) ;
        if (! ConfigUtils.isAscii(obj)) {
          msgParm[0] = serverType;
          errMsg = ( MessageFormat.format(secretIncludeOnlyASCIIMsg, msgParm ) );
          UtilDialog.error(getTopLevelAncestor(), errMsg,
              ConfigConst.GENERIC_DIALOG_TITLE);
          secretField.requestFocusInWindow();
          return errMsg;
        }
      }

      // Reaching here means every check passed, so errMsg is still null from the dead-time check.
      return errMsg;
    }
    
    private void createContents() {
      // IP address
      ipLabel = new JLabel(ipAddressLbl);
      if ( isBelowVersion120 ) {
        ipField = new IPAutoComplete();
        // These addresses are handed to the field as ones it must reject; its validateIP result
        // feeds the first check in validateValues.
        String invalidIP[] = { "0.0.0.0", "255.255.255.255", "255.0.0.255" } ;
        ipField.setInvalidIPList(invalidIP) ;
        // Typing or deleting in the IP field recomputes completeness. changedUpdate is ignored
        // because Swing uses it only for attribute changes, not text.
        ipField.addDocumentListener( new DocumentListener() {
          public void changedUpdate(DocumentEvent e) { }
          public void insertUpdate(DocumentEvent e) {
            fireContentStatus(getContentState());    
          }
          public void removeUpdate(DocumentEvent e) {
            fireContentStatus(getContentState());
          }
        } );
      } else {
        ipv4v6Field = new DualIPv4IPv6HostField();
        ipv4v6Field.getDocument().addDocumentListener( new DocumentListener() {
          public void changedUpdate(DocumentEvent e) { }
          public void insertUpdate(DocumentEvent e) {
            fireContentStatus(getContentState());    
          }
          public void removeUpdate(DocumentEvent e) {
            fireContentStatus(getContentState());
          }
        } );
      }
      
      // port
      portLabel = new JLabel(portLbl);
      portField = new IntSpinner(1812, 1, 65535, 1);

      // shared secret
      // select all when gets focus
      FocusListener focusListener = new FocusListener() {
        public void focusGained(FocusEvent e) {
          Object comp = e.getSource();
          if (comp instanceof JPasswordField) {
            JPasswordField pf = (JPasswordField) comp;
            pf.selectAll();
          }
        }
        public void focusLost(FocusEvent e) {}
      };

      // update reenter password component when new password is entered
      DocumentListener docListener = new DocumentListener() {
        public void changedUpdate(DocumentEvent e) { }
        public void insertUpdate(DocumentEvent e) {
          if (! doneInit) {
            return;
          }
          passwordChanged = true;
          validatePassword = true;
          boolean enableReenter = secretField.isEnabled() && hasSecret();
          reenterSecretLabel.setEnabled(enableReenter);
          reenterSecretField.setEditable(enableReenter);
          fireContentStatus(getContentState());
        }
        public void removeUpdate(DocumentEvent e) {
          if (! doneInit) {
            return;
          }
          passwordChanged = true;
          validatePassword = true;
          boolean enableReenter = secretField.isEnabled() && hasSecret();
          reenterSecretLabel.setEnabled(enableReenter);
          reenterSecretField.setEditable(enableReenter);
          fireContentStatus(getContentState());
        }
      };

      String secretMayBeBetween = "" ;
      String secretTips = "" ;
      // Both branches build the same tooltip text with a different limit: 32 when
      // isBelowVersion120 is set, 64 otherwise.
      if ( isBelowVersion120 ) {
        secretMayBeBetween = MessageFormat.format( secretMustBeBetweenTxt,
            new Object[] { new Integer(32) } ) ;
        secretTips = secretMayBeBetween ;
      } else {
        secretMayBeBetween = MessageFormat.format( secretMustBeBetweenTxt,
            new Object[] { new Integer(64) } ) ;
        secretTips = secretMayBeBetween ;
      }

      // secret
      secretLabel = new JLabel(secretLbl);
      secretField = new JPasswordField();
      secretField.getDocument().addDocumentListener(docListener);
      secretField.addFocusListener(focusListener);
      secretField.setToolTipText( secretTips );
      // reenter secret
      reenterSecretLabel = new JLabel(confirmSecretLbl);
      reenterSecretField = new JPasswordField();
      reenterSecretField.getDocument().addDocumentListener(docListener);
      reenterSecretField.addFocusListener(focusListener);
      reenterSecretField.setToolTipText( secretTips );
            
      // timeout
      timeoutLabel = new JLabel(timeoutLbl);
      timeoutField = new IntSpinner(10, 1, 120, 1);
      timeoutUnit = new JLabel(secondsLbl);
      
      // retry
      retryLabel = new JLabel(retriesLbl);
      retryField = new IntSpinner(3, 1, 5, 1);
      
      // group attribute
      groupLabel = new JLabel(groupAttributeLbl);
      groupField = new IntSpinner(11, 0, 255, 1);
      
      // dead time
      String timeUnits[] = {TimeInputPanel.MINUTES, TimeInputPanel.HOURS} ;
      deadTimeField = new TimeInputPanel(deadTimeInputPanelName, timeUnits);
      // Dead time can be entered in minutes or hours, each unit with its own bounds;
      // populateValues picks the unit.
      deadTimeField.setRange(3, 0, 1440, 1, TimeInputPanel.MINUTES);
      deadTimeField.setRange(1, 0, 24, 1, TimeInputPanel.HOURS);

      // create center panel
      JPanel center = new JPanel();
      GridBagLayout lm = new GridBagLayout();
      center.setLayout(lm);
      GridBagConstraints gc = new GridBagConstraints();
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.fill = GridBagConstraints.BOTH;
      gc.insets = new Insets(5, 5, 0, 0);
      gc.ipadx = 0;
      gc.ipady = 0;
      gc.weighty = 0.0;
      gc.gridheight = 1;
      gc.gridwidth = 1;
      
      
      // IP address
      gc.gridx = 0;
      // gridy starts as GridBagConstraints.RELATIVE, which is -1, so the first increment places
      // the IP row at 0 and each later increment adds a row.
      gc.gridy++;
      gc.weightx = 0.0;
      lm.setConstraints(ipLabel, gc);
      center.add(ipLabel);

      // Column 0 holds labels with no extra width, and column 1 holds inputs that take all spare
      // horizontal space (weightx 1.0).
      gc.gridx++;
      gc.weightx = 1.0;
      if ( isBelowVersion120 ) {
        lm.setConstraints(ipField, gc);
        center.add(ipField);
      } else {
        lm.setConstraints(ipv4v6Field, gc);
        center.add(ipv4v6Field);
      }
      
      // port
      gc.gridx = 0;
      gc.gridy++;
      gc.weightx = 0.0;
      lm.setConstraints(portLabel, gc);
      center.add(portLabel);

      gc.gridx++;
      gc.weightx = 1.0;
      lm.setConstraints(portField, gc);
      center.add(portField);
      
      // secret
      gc.gridx = 0;
      gc.gridy++;
      gc.weightx = 0.0;
      lm.setConstraints(secretLabel, gc);
      center.add(secretLabel);

      gc.gridx++;
      gc.weightx = 1.0;
      lm.setConstraints(secretField, gc);
      center.add(secretField);
      
      // reenter secret
      gc.gridx = 0;
      gc.gridy++;
      gc.weightx = 0.0;
      lm.setConstraints(reenterSecretLabel, gc);
      center.add(reenterSecretLabel);

      gc.gridx++;
      gc.weightx = 1.0;
      lm.setConstraints(reenterSecretField, gc);
      center.add(reenterSecretField);

      // timeout
      gc.gridx = 0;
      gc.gridy++;
      gc.weightx = 0.0;
      lm.setConstraints(timeoutLabel, gc);
      center.add(timeoutLabel);
      
      gc.gridx++;
      gc.weightx = 1.0;
      lm.setConstraints(timeoutField, gc);
      center.add(timeoutField);
      
      // A third column holds unit labels, here "seconds", and for dead time the unit chooser.
      gc.gridx++;
      gc.gridwidth = 1;
      gc.weightx = 0.0;
      lm.setConstraints(timeoutUnit, gc);
      center.add(timeoutUnit);
      
      // retry
      gc.gridx = 0;
      gc.gridy++;
      gc.weightx = 0.0;
      lm.setConstraints(retryLabel, gc);
      center.add(retryLabel);
      
      gc.gridx++;
      gc.weightx = 1.0;
      lm.setConstraints(retryField, gc);
      center.add(retryField);
      
      // dead time
      JComponent comp = deadTimeField.getLabel();
      JComponent compTF = deadTimeField.getTimeField();
      JComponent compUF = deadTimeField.getUnitField();

      gc.gridx = 0;
      gc.gridy++;
      gc.weightx = 0.0;
      lm.setConstraints(comp, gc);
      center.add(comp);

      gc.gridx++;
      gc.weightx = 1.0;
      lm.setConstraints(compTF, gc);
      center.add(compTF);

      gc.gridx++;
      gc.weightx = 0.0;
      lm.setConstraints(compUF, gc);
      center.add(compUF);
      
      // group
      gc.gridx = 0;
      gc.gridy++;
      gc.weightx = 0.0;
      lm.setConstraints(groupLabel, gc);
      center.add(groupLabel);

      gc.gridx++;
      gc.weightx = 1.0;
      lm.setConstraints(groupField, gc);
      center.add(groupField);
      
      // force to top by adding filler
      Component filler = Box.createVerticalStrut(0);
      gc.gridx = 0;
      gc.gridy++;
      // The strut spans all three columns and has weighty 1.0, so it absorbs all extra height
      // instead of the rows above it.
      gc.gridwidth = 3;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      lm.setConstraints(filler, gc);
      center.add(filler);

      // configure this
      setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      setLayout(new BorderLayout());
      // The enable checkbox comes from the base class and sits above the grid.
      add(enableServer, BorderLayout.NORTH);
      add(center, BorderLayout.CENTER);
      
      // add our listener here
      super.enableServer.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          try {
            // only the primary server
            if (!isPrimaryServer()) {
              return;
            }

            if (! enableServer.isSelected()) {
              // collect everything that still uses this server
              ArrayList pptpGrp = AuthenticationServersPane.pptpGrpThatUseAuthServer(propManager, radiusServer.getName());
              ArrayList sslvpnGrp = AuthenticationServersPane.sslVpnGrpThatUseAuthServer(propManager, radiusServer.getName());
              ArrayList muvpnGrp = AuthenticationServersPane.muvpnGrpsThatUseAuthServer(propManager, radiusServer.getName());
              ArrayList bovpnGateway = AuthenticationServersPane.bovpnGatewaysThatUseAuthServer(propManager, radiusServer.getName());
              ArrayList wirelessIntf = AuthenticationServersPane.wirelessIntfsThatUseAuthServer(propManager, radiusServer.getName());
              ArrayList l2tpGrp = AuthenticationServersPane.l2tpGrpThatUseAuthServer(propManager, radiusServer.getName());
              ArrayList ikeV2 = AuthenticationServersPane.ikeV2UseAuthServer(propManager, radiusServer.getName());
              ArrayList accessPortalGrp = AuthenticationServersPane.accessPortalUseAuthServer(propManager, radiusServer.getName());
              
              // if not empty
              if (pptpGrp.size() > 0
                  || sslvpnGrp.size() > 0
                  || muvpnGrp.size() > 0 
                  || bovpnGateway.size() > 0
                  || wirelessIntf.size() > 0
                  || l2tpGrp.size() > 0
                  || ikeV2.size() > 0
                  || accessPortalGrp.size() > 0) {
                // generate error message
                String errMsg = AuthenticationServersPane.formatErrorMsg(radiusServer.getName(), 
                    pptpGrp, sslvpnGrp, muvpnGrp, bovpnGateway, wirelessIntf, l2tpGrp, ikeV2, accessPortalGrp);
                
                // display error message
                UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                
                // enforce our setting
                enableServer.setSelected(true);
              }
            }
          } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
          }
        }
      });
    }

    /**
     * Reports whether the secret field holds any text; the placeholder counts as text.
     */
    private boolean hasSecret() {
      char[] sec = secretField.getPassword();
      return sec != null && sec.length > 0;
    }
  }
}
