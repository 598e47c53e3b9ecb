/*
 * Builds and runs the advanced WebBlocker settings page: a local-override passphrase and
 * inactivity timeout, a cache size, what to do when the blocking server does not answer, and
 * whether access is allowed after the license lapses. The constructor lays out the controls. Then
 * initialize copies values from the shared WebBlockerPHelperObj into them and attaches listeners.
 * hasValidData checks the user's edits and returnData writes them back, storing a changed
 * passphrase only as an MD5 hex digest. Some sections and checks depend on the configured OS
 * compatibility or template version, and edits call notifyObservers.
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.log4j.Logger;

/**
 * Advanced WebBlocker proxy settings control panel
 */
public class WebBlockerAdvancedPanel extends WebBlockerBasePanel 
  implements ChangeListener, ActionListener {

  private static Logger logger = Logger.getLogger(WebBlockerAdvancedPanel.class);
  //i18n
  static final String resourceFile = "com.oblato.vpm.ui.proxyhelper.WebBlocker.Resource";
  /**
   * Loaded in the static block. It stays null if loading throws; in that case initLocalization
   * never runs and the English defaults from resourceDefaults stay in force.
   */
  static ResourceBundle res;
  // END of i18n

  //i18n
  private static String alarmServerTimeoutCkb; 
  /**
   * These static strings start with the English text set in resourceDefaults and are replaced by
   * initLocalization wherever the bundle has a value. The instance field initializers below read
   * them, which works because class initialization always finishes before the first constructor
   * runs.
   */
  private static String logServerTimeoutCkb; 
  private static String lblCache          ; 
  private static String byPassTimeoutMsg  ; 
  private static String cacheSizeMsg      ; 
  private static String borderTitle       ; 
  private static String cacheInfoLbl      ; 
  private static String lblCacheSize      ; 
  private static String lblEntry          ; 
  private static String titleServerTimeout; 
  private static String serverInfoLbl     ; 
  private static String lblSeconds        ; 
  private static String allowBypassRdBtn  ; 
  private static String denyBypassRdBtn   ; 
  private static String lblThen           ; 
  private static String btnDefault        ; 
 
  private static String strLocalOverride         ; 
  private static String localOverrideEnable      ; 
  private static String localOverrideTxt         ; 
  private static String strPassword              ; 
  private static String strConfirm               ; 
  private static String passphraseCharMsg        ; 
  private static String passphraseMatchMsg       ; 
  private static String passphraseASCIICharMsg   ; 
  private static String titleLicenseBypass       ; 
  private static String licenseBypass            ; 
  private static String allowedStr               ; 
  private static String deniedStr                ; 
  private static String overrideTimeout          ; 
  private static String overrideTimeoutErrorMsg  ; 
  private static String strMinutes			    ;
  private static String localOverrideAlarmCkb    ; 
  private static String localOverrideLogCkb		;
  
  // END of i18n	

  static {
    res = null;
    // Order matters: defaults are assigned first, so any key the bundle lacks, or an error partway
    // through, still leaves readable text on every control.
    try {
     //Preload default English resources before localization
     resourceDefaults();
     
     //load language-specific resources for localization
     res = WgResourceBundleLoader.getBundle(resourceFile);
     initLocalization();
   } catch (Throwable ee) {
     // Any Throwable is logged and swallowed so the class still loads; the panel then shows
     // whichever strings were set before the failure.
     logger.error(ee.getMessage(), ee);
   }
  }//END of i18n stuff
  
  //===========================================================================
  private boolean doneInit = false;

  /**
   * Set by the document listener whenever either passphrase field is edited after construction,
   * and cleared at the end of initialize. hasValidData applies the passphrase rules, and
   * returnData stores a new hash, only while this is true, so an untouched stored passphrase is
   * kept as it was.
   */
  private boolean passPhraseChanged = false;  //indicate Local Override passphrase is changed
  
  /**
   * These four controls are created in createSettingsPanel rather than here, so they stay null
   * until the constructor has called it; initialize, setGUIEnabled and the restore handler all
   * depend on that order.
   */
  private IntSpinner cacheSize;  // cache size in number of entries
  private IntSpinner bypassTime; // timeout in bypass mode (seconds);
  private JRadioButton allowBypass; // allow bypass mode
  private JRadioButton denyBypass; // deny bypass mode
  
  private JLabel lblPasswd = new JLabel(strPassword);
  private JPasswordField txtPasswd = new PasswordFieldExtended();  
  private JLabel lblConfirm = new JLabel(strConfirm);
  private JPasswordField txtConfirm = new PasswordFieldExtended();
  private JCheckBox ckbEnableOverride = new JCheckBox(localOverrideEnable);
  private JLabel lblOverrideTimeout = new JLabel(overrideTimeout);
  private JLabel lblMinutes = new JLabel(strMinutes);
  /**
   * The initial value is replaced in initialize by the helper object's idle timeout and written
   * back in returnData; changes reach observers through stateChanged.
   */
  private IntSpinner spnOverrideTimeout = new IntSpinner(5, 3, 24 * 60, 1);
  
  /**
   * The timeout pair and the bypass pair share the same two label strings. The bypass pair is
   * enabled only while the deny radio button is selected.
   */
  private JCheckBox ckbAlarmServerTimeout = new JCheckBox(alarmServerTimeoutCkb); // "Alarm"
  private JCheckBox ckbLogServerTimeout = new JCheckBox(logServerTimeoutCkb); // "Log this action"
  private JCheckBox ckbAlarmServerBypass = new JCheckBox(alarmServerTimeoutCkb); // "Alarm"
  private JCheckBox ckbLogServerBypass = new JCheckBox(logServerTimeoutCkb); // "Log this action"
  
  /**
   * Order is significant: index 0 means allowed. Both returnData and the restore handler map index
   * 0 to a license bypass of true and index 1 to false.
   */
  private final String[] bypassOptions = {allowedStr, deniedStr};
  private JComboBox cbxLicenseBypass = new JComboBox(
    new DefaultComboBoxModel(bypassOptions));
  
  private JLabel lblLicenseBypass = new JLabel(licenseBypass);
  
  private JButton defaultButton = new JButton(btnDefault);
  
  /**
   * constructor
   */
  public WebBlockerAdvancedPanel(WebBlockerPHelperObj obj, 
    IPropertyManager prop) {
    super(obj, prop);

    JLabel info = new JLabel(lblCache);
    // Must run before initialize, because it creates the cacheSize and bypassTime spinners and
    // both radio buttons that initialize fills.
    JPanel settingPanel = createSettingsPanel();
    JPanel defaultPanel = createRestorePanel();

    this.setLayout(new BorderLayout(5, 5));
    this.add(info, BorderLayout.NORTH);
    this.add(settingPanel, BorderLayout.CENTER);
    this.add(defaultPanel, BorderLayout.SOUTH);
    initialize();
    // Raised only after initialize, so the placeholder text written into the passphrase fields
    // during loading is not counted as a user edit.
    doneInit = true;
  }
  
  /** Enables or disables all editable controls of this panel
   * @param isEnabled
   */
  public void setGUIEnabled(boolean isEnabled) {
	  // Applies one flag to every input and to the restore button. Labels are not changed here.
	  ckbEnableOverride.setEnabled(isEnabled);
	  txtPasswd.setEnabled(isEnabled);
	  txtConfirm.setEnabled(isEnabled);
	  cacheSize.setEnabled(isEnabled);
	  bypassTime.setEnabled(isEnabled);
	  allowBypass.setEnabled(isEnabled);
	  denyBypass.setEnabled(isEnabled);
	  ckbAlarmServerBypass.setEnabled(isEnabled);
	  ckbLogServerTimeout.setEnabled(isEnabled);
	  ckbAlarmServerTimeout.setEnabled(isEnabled);
	  ckbLogServerBypass.setEnabled(isEnabled);
	  cbxLicenseBypass.setEnabled(isEnabled);
	  spnOverrideTimeout.setEnabled(isEnabled);
	  defaultButton.setEnabled(isEnabled);
  }

   public void setLicenseByPassEnabled(boolean isEnabled) {
	   // Changes only the license combo box, independently of setGUIEnabled.
	   cbxLicenseBypass.setEnabled(isEnabled);
   }  
  
  /**
   * Read data from WebBlockerPHelperObj, set UI state
   */
  @Override
  public void initialize() {
    // Without a helper object nothing is loaded and no listeners are attached, so the controls
    // keep the values they were built with.
    if (wbHelperObj == null)
      return;
    cacheSize.setValue(new Integer(wbHelperObj.getCacheSize()));
    allowBypass.setSelected(wbHelperObj.getByPassWebBlkIfNotResp());
    // Both radio buttons are set from the same flag, so exactly one is selected after loading.
    denyBypass.setSelected(! wbHelperObj.getByPassWebBlkIfNotResp());
    bypassTime.setValue(new Integer(wbHelperObj.getTimeTobyPassIfNotResp()));
    
    ActionSetting serverTimeoutActn = wbHelperObj.getServerTimeoutActn();
    ckbAlarmServerTimeout.setSelected(serverTimeoutActn.isAlarm());
    ckbLogServerTimeout.setSelected(serverTimeoutActn.isLog());
    
    ActionSetting serverBypassActn = wbHelperObj.getServerBypassActn();
    ckbAlarmServerBypass.setSelected(serverBypassActn.isAlarm());
    ckbLogServerBypass.setSelected(serverBypassActn.isLog());

    // The item listener below is not attached yet, so the initial enabled state of the bypass
    // alarm and log boxes is set by hand here: both are off when bypass is allowed.
    ckbAlarmServerBypass.setEnabled(denyBypass.isSelected());
    ckbLogServerBypass.setEnabled(denyBypass.isSelected());
    
    // license bypass: "allowed/denied"
    if (wbHelperObj.getLicenseBypass()) {
    	// Selection uses the same static strings the combo model was built from, so the match
    	// holds in any language.
    	cbxLicenseBypass.setSelectedItem(allowedStr);
    } else {
    	cbxLicenseBypass.setSelectedItem(deniedStr);
    }
    
    super.initialize();
    
    // bypass alarm/log options only apply when access is denied
    ItemListener bypassListener = new ItemListener() {
  	  public void itemStateChanged(ItemEvent e) {
  	    // Only SELECTED events are handled. The two buttons share a ButtonGroup, so each flip
  	    // yields one SELECTED event on the newly chosen button, and the deny state then decides
  	    // both check boxes.
  	    if (e.getStateChange() == ItemEvent.SELECTED) {
  	      ckbAlarmServerBypass.setEnabled(denyBypass.isSelected());
  	      ckbLogServerBypass.setEnabled(denyBypass.isSelected());
  	    }
  	  }
  	};
  	
  	allowBypass.addItemListener(bypassListener);
  	denyBypass.addItemListener(bypassListener);
  	
  	// Clicking the check box enables or disables the passphrase, confirm and timeout rows.
  	// setSelected below fires no action event, so loading relies on the explicit guiComponentState
  	// call at the end of this method.
  	ckbEnableOverride.addActionListener(new ActionListener() {
    	  public void actionPerformed(ActionEvent ae) {
    		  guiComponentState();
    	  }
  	});
  	ckbEnableOverride.setSelected(wbHelperObj.isOverrideEnabled());
  	
  	DocumentListener docListener = new DocumentListener() {
      public void changedUpdate(DocumentEvent de) {}
      public void insertUpdate(DocumentEvent de) {
      	// Edits made before the constructor sets doneInit, such as the placeholder fill below, are
      	// ignored so they do not mark the passphrase as changed.
      	if (doneInit == false) return;   // gui not ready yet
      	passPhraseChanged = true;
      	getContentState();
      }
      public void removeUpdate(DocumentEvent de) {
      	if (doneInit == false) return; // gui not ready yet
      	passPhraseChanged = true;
      	getContentState();
      }
    };
    
    txtPasswd.getDocument().addDocumentListener(docListener);
    txtConfirm.getDocument().addDocumentListener(docListener);
    
    // The stored value is a hash and is never shown. When one exists, both fields get the same run
    // of spaces, so they are non-empty and equal. That lets hasValidData pass its empty check
    // while passPhraseChanged stays false, which keeps the stored hash.
    String overridePwd = wbHelperObj.getOverridePwd();
    if (overridePwd != null && overridePwd.length() > 0) {
    	txtPasswd.setText("                     ");
    	txtConfirm.setText("                     ");
    }
    
    spnOverrideTimeout.setValue(new Integer(wbHelperObj.getOverrideIdleTimeout()));
    
    guiComponentState();
    // Cleared last so nothing done during loading counts as an edit, even on a later call when
    // doneInit is already true and the placeholder fill did trigger the listener.
    passPhraseChanged = false;
  }
  
  /**
   * When the box is cleared, greys out everything in the override section except the box itself.
   */
  private void guiComponentState() {
  	boolean isChecked = ckbEnableOverride.isSelected();
  	lblPasswd.setEnabled(isChecked);
  	lblConfirm.setEnabled(isChecked);
  	txtPasswd.setEnabled(isChecked);
  	txtConfirm.setEnabled(isChecked);
  	lblOverrideTimeout.setEnabled(isChecked);
  	spnOverrideTimeout.setEnabled(isChecked);
  	lblMinutes.setEnabled(isChecked);
  }

  public boolean getContentState() {
    // Returns true only when both fields hold at least one character. Spaces count, so the loading
    // placeholder makes this true.
    if (this.txtPasswd.getPassword().length == 0) return false;
    if (this.txtConfirm.getPassword().length == 0) return false;
    return true;
  }
  
  public boolean hasValidData() {
  	// Same checks as below, with an error dialog shown on failure.
  	return hasValidData(true);
  }
  
  public boolean hasValidData(boolean showError) {
  	// Checks run in a fixed order and stop at the first failure, moving focus to the offending
  	// control. The passphrase and timeout are checked only below the 12.0 compatibility level and
  	// with the override enabled. The cache size and then the bypass timeout are always checked.
  	// With showError false, the passphrase, cache and bypass dialogs are suppressed but focus
  	// still moves.
  	if (ConfigUtils.isOSCompat_12_0_plus(propManager) == false) {
  		if (ckbEnableOverride.isSelected()) {
  			// not valid if passphrase is missing.
  			if (txtPasswd.getPassword().length == 0) {
  				// An empty passphrase is reported with the length message formatted with 8 and 32.
  				// With the default text this reads "Passphrase must be between 8 and 32
  				// characters."
  				Object[] msgArgs = new Object[]{8, 32};
	    		String errorMsg = MessageFormat.format(passphraseCharMsg, msgArgs);
	    		if (showError) {
	    			UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	    		}
          txtPasswd.requestFocusInWindow();
	    		return false;
  			}
  			
  			// Only a newly typed passphrase is checked. The loaded placeholder never reaches these
  			// rules, because initialize resets passPhraseChanged.
  			if (passPhraseChanged) {
  				String passPhrase = new String(txtPasswd.getPassword());
  				// check passphrase only when it changed
		    	// password length must be between 8 and 32.
		    	if (passPhrase.length() < 8 || 
		    			passPhrase.length() > 32) {
		    		Object[] msgArgs = new Object[]{8, 32};
		    		String errorMsg = MessageFormat.format(passphraseCharMsg, msgArgs);
		    		if (showError) {
		    			UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		    		}
	          txtPasswd.requestFocusInWindow();
		    		return false;
		    	}
		    	
		    	String passphraseConfirm = new String(txtConfirm.getPassword());
		    	// The match is tested only after the length rule passes; on a mismatch, focus goes
		    	// to the confirm field.
		    	if (!passPhrase.equals(passphraseConfirm)) {
		    		if (showError) {
		    			UtilDialog.error(getTopLevelAncestor(), passphraseMatchMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		    		}
	          txtConfirm.requestFocusInWindow();
		    		return false;
		    	}
		    	
		    	// passphrase must be ASCII only.
		    	if (!ConfigUtils.isAscii(passPhrase)) {
		    		if (showError) {
		    			UtilDialog.error(getTopLevelAncestor(), passphraseASCIICharMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		    		}
	          txtPasswd.requestFocusInWindow();
		    		return false;
		    	}
  			}
  			
  			// check timeout value.
  			String message = spnOverrideTimeout.containValidValue();
  			if (message != null) {
  			  Object[] msgArgs = new Object[]{message};
  			  String errorMsg = MessageFormat.format(overrideTimeoutErrorMsg, msgArgs);
  			  UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);	
  			  spnOverrideTimeout.requestFocusInWindow();
  			  return false;
  			}
  		}
  	}
  	
    // Same null-or-fragment convention. The cache size is checked first, and the bypass timeout
    // only if the cache size passes. Whichever fails first fills {0} of its own message, for
    // example "Cache Size " followed by the fragment.
    String errMsg = cacheSize.containValidValue();
    String msg;
    if (errMsg == null) {
      errMsg = bypassTime.containValidValue();
      if (errMsg == null)
        return true;
      else {
        Object[] objs = new Object[]{errMsg};
        msg = MessageFormat.format(byPassTimeoutMsg, objs );
        bypassTime.requestFocusInWindow();
      }
      
    } else {
      Object[] objs = new Object[]{errMsg};
      msg = MessageFormat.format(cacheSizeMsg, objs );
      cacheSize.requestFocusInWindow();
    }
    if (showError) {
    	UtilDialog.error(this.getTopLevelAncestor(),msg,ConfigConst.GENERIC_DIALOG_TITLE);
    } 
    
    // Reached only when one of the two spinners failed; a full pass returns true earlier.
    return false;
  }

  public boolean returnData() {
    // Writes back only after hasValidData with dialogs passes, so an invalid panel leaves the
    // helper object untouched. The return value tells whether the write happened.
    if (hasValidData()) {
      if (ConfigUtils.isOSCompat_12_0_plus(propManager) == false) {
          	wbHelperObj.setOverrideEnabled(ckbEnableOverride.isSelected());
          	// The plaintext is never stored. A changed passphrase becomes a 32-character
          	// hexadecimal MD5 digest. If hashing throws, the error is logged and the previous hash
          	// stays in the helper object.
          	if (passPhraseChanged) {
          		String passphraseMD5 = null;
          		String passphrase = new String(txtPasswd.getPassword());
          		try {
                  passphraseMD5 = DigestUtils.md5Hex(passphrase);
                } catch (Exception e) {
  	              logger.error("Exception occurred while converting local override passphrase to MD5 hash!");
  	              logger.error(e.getMessage(), e);
                }
                if (passphraseMD5 != null) {
  	              wbHelperObj.setOverridePwd(passphraseMD5);	
                }
          	}
          	// The override settings are written only below the 12.0 compatibility level, where the
          	// section is visible.
          	wbHelperObj.setOverrideIdleTimeout(spnOverrideTimeout.getLegalValue());
      }
      
      wbHelperObj.setCacheSize(cacheSize.getLegalValue());
      wbHelperObj.setTimeTobyPassIfNotResp(bypassTime.getLegalValue());
      
      // alarm/log if server timeout
      ActionSetting st = wbHelperObj.getServerTimeoutActn();
    	// Changes are made on the ActionSetting objects the getters return, with no setter call
    	// afterwards.
    	st.setAlarm(ckbAlarmServerTimeout.isSelected());
    	st.setLog(ckbLogServerTimeout.isSelected());
    	
      //allow if server unavailable
      wbHelperObj.setByPassWebBlkIfNotResp(allowBypass.isSelected());
      ActionSetting actn = wbHelperObj.getServerBypassActn();
      // With allow selected, the bypass alarm is forced off whatever its check box shows, since
      // that box is disabled then. The log flag is still copied, and the action constant records
      // the allow or deny choice.
      if (allowBypass.isSelected()) { // "allow" on timeout
      	actn.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
      	actn.setAlarm(false);
      	actn.setLog(ckbLogServerBypass.isSelected());
      } else {  // "deny" on timeout
      	actn.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
      	actn.setAlarm(ckbAlarmServerBypass.isSelected());
      	actn.setLog(ckbLogServerBypass.isSelected());
      }
    	// license bypass: "allowed/denied"
      if (cbxLicenseBypass.getSelectedIndex() == 0) {
      	wbHelperObj.setLicenseBypass(true);
      } else {
      	wbHelperObj.setLicenseBypass(false);
      }
      
      return true;
    } else
      return false;
  }


  private JPanel createInfoPanel() {
    JPanel p = new JPanel();
    p.setBorder(BorderFactory.createEmptyBorder(0, 5, 2, 20));
    JLabel info = new JLabel(lblCache);
    p.setLayout(new BorderLayout());
    p.add(info, BorderLayout.CENTER);
    return p;
  }

  private JPanel createSettingsPanel() {
    // One layout instance serves both settingPanel and the returned container. Each stacks its
    // children from the top with zero gaps.
    VerticalFlowLayout vfl = new VerticalFlowLayout(VerticalFlowLayout.TOP);
    vfl.setHgap(0);
    vfl.setVgap(0);
    vfl.setVerticalFill(true);

    JPanel settingPanel = new JPanel(vfl);

    // Local Override
    TitledBorder lineBorder = BorderFactory.createTitledBorder(strLocalOverride);
    lineBorder.setTitleColor(Color.BLUE);
    Border emptinessBorder = BorderFactory.createEmptyBorder(0, 5, 2, 5);
    settingPanel.setBorder(BorderFactory.createCompoundBorder(lineBorder, emptinessBorder));

    // Set all label width to a uniform width
    double[] labelWidth = new double[] { lblPasswd.getPreferredSize().getWidth(),
    		                                 lblConfirm.getPreferredSize().getWidth(),
    		                                 lblOverrideTimeout.getPreferredSize().getWidth() };
    Arrays.sort(labelWidth);
    int width = (int) labelWidth[labelWidth.length - 1];
    Dimension prefericeSize = lblPasswd.getPreferredSize();
		lblPasswd.setPreferredSize(new Dimension(width, prefericeSize.height));
    lblConfirm.setPreferredSize(new Dimension(width, prefericeSize.height));
    lblOverrideTimeout.setPreferredSize(new Dimension(width, prefericeSize.height));
    
    // Make passphrase and confirm field width same
		int fieldWidth = 200;
    // Both fields are fixed at 200 pixels wide, and the confirm field takes its height from the
    // passphrase field.
    txtPasswd.setPreferredSize(new Dimension(fieldWidth, (int) txtPasswd.getPreferredSize().getHeight()));
    txtConfirm.setPreferredSize(new Dimension(fieldWidth, (int) txtPasswd.getPreferredSize().getHeight()));

    
    Dimension size = spnOverrideTimeout.getPreferredSize();
    spnOverrideTimeout.setPreferredSize(new Dimension(75, size.height));
    // Spinner edits reach observers through stateChanged.
    spnOverrideTimeout.addChangeListener(this);
    
    this.lblPasswd.setHorizontalAlignment(SwingConstants.RIGHT);
    this.lblConfirm.setHorizontalAlignment(SwingConstants.RIGHT);
    this.lblOverrideTimeout.setHorizontalAlignment(SwingConstants.RIGHT);
    
    JPanel barePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    barePanel.add(ckbEnableOverride);

    JPanel passwordPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 15, 0));
    passwordPanel.add(lblPasswd);
    passwordPanel.add(txtPasswd);
    
    JPanel confirmPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 15, 0));
    confirmPanel.add(lblConfirm);
    confirmPanel.add(txtConfirm);
    
    JPanel timeoutPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 15, 0));
    timeoutPanel.add(lblOverrideTimeout);
    timeoutPanel.add(spnOverrideTimeout);
    timeoutPanel.add(lblMinutes);

    settingPanel.add(barePanel);
    
    JLabel txtLabel = new JLabel(localOverrideTxt);
    JPanel lblPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    lblPanel.add(Box.createHorizontalStrut(5));
    lblPanel.add(txtLabel);
    settingPanel.add(lblPanel);
    
    settingPanel.add(Box.createVerticalStrut(9));        
    
    settingPanel.add(passwordPanel);
    
    settingPanel.add(Box.createVerticalStrut(7));
    
    settingPanel.add(confirmPanel);
    
    settingPanel.add(Box.createVerticalStrut(7));
    
    settingPanel.add(timeoutPanel);
    
    settingPanel.add(Box.createVerticalStrut(5));

    // Cache Size
    JPanel cache = new JPanel();
    TitledBorder ttl = BorderFactory.createTitledBorder(borderTitle);
    ttl.setTitleColor(Color.BLUE);
    cache.setBorder(BorderFactory.createCompoundBorder(ttl, emptinessBorder));
    JLabel cacheLbl = new JLabel(cacheInfoLbl);
    JLabel cacheSizeLbl = new JLabel(lblCacheSize);
    // The initial 100 is replaced by the helper object's value in initialize.
    cacheSize = new IntSpinner(100, 0, 5000, 1);
    cacheSize.addChangeListener(this);
    JLabel entryLbl = new JLabel(lblEntry);

    SpringLayout sl = new SpringLayout();
    cache.setLayout(sl);
    SpringLayout.Constraints cacheLblCons = sl
        .getConstraints(cacheLbl);
    SpringLayout.Constraints cacheSizeCons = sl.getConstraints(cacheSizeLbl);
    SpringLayout.Constraints cacheSizeFieldCons = sl.getConstraints(cacheSize);
    SpringLayout.Constraints entryLblCons = sl.getConstraints(entryLbl);
    SpringLayout.Constraints cacheCons = sl.getConstraints(cache);

    cacheLblCons.setX(Spring.constant(0));
    cacheLblCons.setY(Spring.constant(0));

    cacheSizeCons.setX(Spring.constant(5));
    // SpringLayout example: if cacheLbl is 16 pixels tall, the size label, spinner and entries
    // label all sit at y = 26, each 5 pixels right of the previous one's east edge.
    cacheSizeCons.setY(Spring.sum(Spring.constant(10), cacheLblCons.getConstraint(SpringLayout.SOUTH)));
    cacheSizeFieldCons.setX(Spring.sum(Spring.constant(5), cacheSizeCons.getConstraint(SpringLayout.EAST)));
    cacheSizeFieldCons.setY(Spring.sum(Spring.constant(10), cacheLblCons.getConstraint(SpringLayout.SOUTH)));
    entryLblCons.setX(Spring.sum(Spring.constant(5), cacheSizeFieldCons.getConstraint(SpringLayout.EAST)));
    entryLblCons.setY(Spring.sum(Spring.constant(10), cacheLblCons.getConstraint(SpringLayout.SOUTH)));

    // The panel's own east edge follows the info label plus 5, and its south edge follows the
    // entries label plus 5, so the panel's preferred size wraps its contents.
    cacheCons.setConstraint(SpringLayout.EAST, Spring.sum(Spring.constant(5), cacheLblCons.getConstraint(SpringLayout.EAST)));
    cacheCons.setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(5), entryLblCons.getConstraint(SpringLayout.SOUTH)));

    cache.add(cacheLbl);
    cache.add(cacheSizeLbl);
    cache.add(cacheSize);
    cache.add(entryLbl);

    boolean isV114 = false;
    if (propManager.isTemplateMode()) {
      Version.TemplateMode vers = ((VPMPropertyManager) propManager).getTemplateMode();
      if (vers == Version.TemplateMode.v11_4) {
        isV114 = true;
      }
    } else {
      String compatVers = ((VPMPropertyManager) propManager).getCompatVersion();
      if ("11.4".equals(compatVers)) {
        isV114 = true;
      }
    }
      
    if (isV114) {
      entryLbl.setText(lblEntry);
    }
    
    // Server Timeout
    JPanel server = new JPanel(new BorderLayout(0, 5));
    ttl = BorderFactory.createTitledBorder(titleServerTimeout);
    ttl.setTitleColor(Color.BLUE);
    server.setBorder(BorderFactory.createCompoundBorder(ttl, emptinessBorder));
    JLabel serverLbl = new JLabel(serverInfoLbl);
    // The spinner width is fixed at 75 pixels, like the override timeout spinner. The starting
    // value is replaced in initialize.
    bypassTime = new IntSpinner(15, 15, 600, 1);
    size = bypassTime.getPreferredSize();
    bypassTime.setPreferredSize(new Dimension(75, size.height));
    bypassTime.addChangeListener(this);
    JLabel secLbl = new JLabel(lblSeconds);
    
    allowBypass = new JRadioButton(allowBypassRdBtn);
    // Radio clicks reach observers through actionPerformed. The ButtonGroup keeps only one of the
    // two selected.
    allowBypass.addActionListener(this);
    denyBypass = new JRadioButton(denyBypassRdBtn);
    denyBypass.addActionListener(this);
    ButtonGroup bypassRdBtnGroup = new ButtonGroup();
    bypassRdBtnGroup.add(allowBypass);
    bypassRdBtnGroup.add(denyBypass);
    
    JPanel serverTimeoutPanel = new JPanel(new BorderLayout(0, 5));
    server.add(serverTimeoutPanel, BorderLayout.NORTH);
    JPanel serverSettingPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    serverTimeoutPanel.add(serverSettingPanel, BorderLayout.NORTH);
    
    serverSettingPanel.add(serverLbl);
    serverSettingPanel.add(Box.createHorizontalStrut(7)); 
    serverSettingPanel.add(bypassTime);
    serverSettingPanel.add(Box.createHorizontalStrut(15)); 
    serverSettingPanel.add(secLbl);
    
    JPanel serverAlarmPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    serverTimeoutPanel.add(serverAlarmPanel, BorderLayout.CENTER);
    serverAlarmPanel.setBorder(new EmptyBorder(0, 20, 0, 0));

    serverAlarmPanel.add(ckbAlarmServerTimeout); 
    serverAlarmPanel.add(Box.createHorizontalStrut(10)); 
    serverAlarmPanel.add(ckbLogServerTimeout); 
    
    
    // Then
    JPanel bypassPanel = new JPanel(new BorderLayout(0, 0));
    server.add(bypassPanel, BorderLayout.CENTER);
    bypassPanel.add(new JLabel(lblThen), BorderLayout.NORTH);
    JPanel leftPanel = new JPanel(new BorderLayout(0, 0));
    bypassPanel.add(leftPanel, BorderLayout.WEST);
    JPanel leftAllowPanel = new JPanel(new BorderLayout(0, 5));
    leftAllowPanel.setBorder(new EmptyBorder(0, 20, 0, 0));
    leftPanel.add(leftAllowPanel);    
    
    
    leftAllowPanel.add(allowBypass, BorderLayout.NORTH);
    
    JPanel denyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0 , 0));
    leftAllowPanel.add(denyPanel, BorderLayout.WEST);	
    
    denyPanel.add(denyBypass);
    denyPanel.add(Box.createHorizontalStrut(15));
    
    denyPanel.add(this.ckbAlarmServerBypass);
    denyPanel.add(Box.createHorizontalStrut(10)); 
    denyPanel.add(this.ckbLogServerBypass);
    
    JPanel licensePanel = new JPanel(new BorderLayout(0, 3));
    
    ttl = BorderFactory.createTitledBorder(titleLicenseBypass);
    ttl.setTitleColor(Color.BLUE);
    licensePanel.setBorder(BorderFactory.createCompoundBorder(ttl, emptinessBorder));
   
    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEADING, 0 , 0));
    p.add(lblLicenseBypass);
    p.add(Box.createHorizontalStrut(3));
    p.add(cbxLicenseBypass);
    licensePanel.add(p, BorderLayout.CENTER);
    
    JPanel container = new JPanel(vfl);
    // The override section is added only below 12.0 compatibility. Above it, the controls still
    // exist and initialize still fills them, but hasValidData and returnData skip them.
    if (ConfigUtils.isOSCompat_12_0_plus(propManager) == false) {
    	container.add(settingPanel);
    	container.add(Box.createVerticalStrut(3));
    }
    
    // cache size settings are shown for 11.0/11.4 templates or versions below 11.9
    boolean show114Cache = false;
    if (propManager.isTemplateMode()) {
      Version.TemplateMode tmplateVers = ((VPMPropertyManager) propManager).getTemplateMode();
      if (tmplateVers == Version.TemplateMode.v11_0 || tmplateVers == Version.TemplateMode.v11_4) {
        show114Cache = true;
      }
    } else {
      show114Cache = ConfigUtils.isBelowVersion119(propManager);
    } 
    
    // When the cache panel is hidden, its spinner is still loaded, validated and saved.
    if (show114Cache) {
      container.add(cache);
      container.add(Box.createVerticalStrut(3));
    }
    
    container.add(server);
    container.add(Box.createVerticalStrut(3));
    container.add(licensePanel);
    // The glue goes last, after the license section, so spare height collects below the sections.
    container.add(Box.createVerticalGlue());

    return container;
  }

  private JPanel createRestorePanel() {
    JPanel p = new JPanel();
    this.defaultButton.addActionListener(new ActionListener() {
    	  public void actionPerformed(ActionEvent ae) {
    		  // A freshly built helper object supplies the default values. Nothing reaches
    		  // wbHelperObj until returnData runs.
    		  WebBlockerPHelperObj obj = new WebBlockerPHelperObj("",
    			"", false);
    		  
    		  if (ConfigUtils.isOSCompat_12_0_plus(propManager) == false) {
    			  ckbEnableOverride.setSelected(obj.isOverrideEnabled());
    			  // doneInit is true here, so these setText calls go through the document listener
    			  // and set passPhraseChanged; the next returnData then hashes whatever text is
    			  // placed here.
    			  txtPasswd.setText(obj.getOverridePwd());
    			  txtConfirm.setText(obj.getOverridePwd());
    			  spnOverrideTimeout.setValue(new Integer(obj.getOverrideIdleTimeout()));
    		  }
    		  cacheSize.setValue(new Integer(obj.getCacheSize()));
    		  bypassTime.setValue(new Integer(obj.getTimeTobyPassIfNotResp()));
    		  // Flipping the radio buttons fires the item listener from initialize, which updates
    		  // the bypass alarm and log boxes.
    		  allowBypass.setSelected(obj.getByPassWebBlkIfNotResp());
    		  denyBypass.setSelected(! obj.getByPassWebBlkIfNotResp());
    		  
    		  ActionSetting av = obj.getServerTimeoutActn();
    		  ckbAlarmServerTimeout.setSelected(av.isAlarm());
    		  ckbLogServerTimeout.setSelected(av.isLog());
    		  
    		  av = obj.getServerBypassActn();
    		  ckbAlarmServerBypass.setSelected(av.isAlarm());
    		  ckbLogServerBypass.setSelected(av.isLog());
    		  
    		  // true maps to index 0, the allowed entry.
    		  cbxLicenseBypass.setSelectedIndex(obj.getLicenseBypass() ? 0 : 1);
    		  
    		  guiComponentState();
    		  // One notification after every control has its default.
    		  notifyObservers();
    	  }
    });
    p.setLayout(new FlowLayout(FlowLayout.TRAILING));
    p.add(defaultButton);

    return p;
  }
  
  /**
   * Registered on the cache size, bypass timeout and override timeout spinners.
   */
  public void stateChanged(ChangeEvent ce) {
    notifyObservers();
  }
  public void actionPerformed(ActionEvent ae){
    // Registered on both bypass radio buttons.
    notifyObservers();
  }

  /**
   * Called from the static block before the bundle is read, so every string has a value even if
   * localization fails.
   */
  private static void resourceDefaults() {
	  strLocalOverride = "Local Override";
	  localOverrideEnable = "Enable WebBlocker local override";
	  localOverrideTxt = "Specify the WebBlocker local override passphrase and inactivity timeout";
	  strPassword = "Passphrase:";
	  strConfirm = "Confirm:";
	  overrideTimeout = "Inactivity Timeout:";
	  overrideTimeoutErrorMsg = "Local override inactivity timeout {0}";
	  strMinutes = "minutes";
	  
	  
	  alarmServerTimeoutCkb = "Alarm"; 
	  logServerTimeoutCkb = "Log this action"; 
	  
	  lblCache          = "";
	  byPassTimeoutMsg = "Bypass Timeout {0}";
	  cacheSizeMsg = "Cache Size {0}";
	  borderTitle = "Cache Size";
	  cacheInfoLbl = "Increase the cache size on your Firebox to improve WebBlocker performance.";
	  lblCacheSize = "Cache size:";
	  lblEntry = "entries";
	  titleServerTimeout = " Server Timeout";
	  serverInfoLbl = "If your Firebox cannot connect to the WebBlocker Server in";
	  lblSeconds = "seconds";
	  allowBypassRdBtn = "Allow the user to view the web site";
	  denyBypassRdBtn = "Deny access to the web site";
	  lblThen = "Then";
	  btnDefault = "Restore Defaults";
	  
	  passphraseCharMsg        = "Passphrase must be between {0} and {1} characters.";
	  passphraseMatchMsg       = "Passphrase and confirm must match. Please re-enter them.";
	  passphraseASCIICharMsg   = "Passphrase must include ASCII characters only.";
	  
	  titleLicenseBypass = "License Bypass";
	  licenseBypass = "When the WebBlocker license expires, access to all sites is ";
	  allowedStr = "allowed";
	  deniedStr = "denied";
	  
	  localOverrideAlarmCkb = "Alarm";
	  localOverrideLogCkb = "Log this action";
  }
  
  /** 
	 * Resource localization
	 */
	private static void initLocalization() {

		// Each lookup replaces its default only when getResStr returns non-null, so a missing key
		// keeps the English text. A Throwable stops the remaining lookups: strings already
		// replaced keep their localized value and the rest keep their defaults.
		try {
			String s1;

			if ((s1 = LocalizeUtils.getResStr(res, "ui.alarmServerTimeoutCkb")) != null)
			  alarmServerTimeoutCkb = s1;
		  
			if ((s1 = LocalizeUtils.getResStr(res, "ui.logServerTimeoutCkb")) != null)
			  logServerTimeoutCkb = s1;
			
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.strLocalOverride")) != null)
			  strLocalOverride = s1;
			
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.localOverrideEnable.1")) != null)
			  localOverrideEnable = s1;
			
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.localOverrideTxt")) != null)
			  localOverrideTxt = s1;
			
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.overrideTimeout")) != null)
			  overrideTimeout = s1;
			
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.strMinutes")) != null)
			  strMinutes = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.lblPassword")) != null)
			  strPassword = s1;
			
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.lblConfirm")) != null)
			  strConfirm = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.borderTitle")) != null)
			  borderTitle = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.cacheInfoLbl")) != null)
			  cacheInfoLbl = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.lblCache1")) != null)
			  lblCacheSize = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.lblEntry")) != null)
			  lblEntry = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.titleServerTimeout")) != null)
			  titleServerTimeout = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.serverInfoLbl")) != null)
			  serverInfoLbl = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.lblSeconds")) != null)
			  lblSeconds = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.allowBypassRdBtn")) != null)
			  allowBypassRdBtn = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.denyBypassRdBtn")) != null)
			  denyBypassRdBtn = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.lblThen")) != null)
			  lblThen = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.titleLicenseBypass")) != null)
			  titleLicenseBypass = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.lblLicenseBypass")) != null)
			  licenseBypass = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.allowedStr")) != null)
			  allowedStr = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.deniedStr")) != null)
			  deniedStr = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.btnDefault")) != null)
			  btnDefault = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.msg.byPassTimeoutMsg")) != null)
			  byPassTimeoutMsg = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.msg.cacheSizeMsg")) != null)
			  cacheSizeMsg = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.msg.passphraseCharMsg")) != null)
			  passphraseCharMsg = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.msg.passphraseMatchMsg")) != null)
			  passphraseMatchMsg = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.msg.passphraseASCIICharMsg")) != null)
			  passphraseASCIICharMsg = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.msg.overrideTimeoutErrorMsg")) != null)
			  overrideTimeoutErrorMsg = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.localOverrideAlarmCkb")) != null)
			  localOverrideAlarmCkb = s1;
			  
			if ((s1 = LocalizeUtils.getResStr(res, "WebBlockerAdvancedPanel.ui.localOverrideLogCkb")) != null)
			  localOverrideLogCkb = s1;

		} catch (Throwable t) {
			t.printStackTrace();

			logger.error(t.getMessage(), t);
		}

	}

}
