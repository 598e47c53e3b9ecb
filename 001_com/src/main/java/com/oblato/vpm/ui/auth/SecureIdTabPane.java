/*
 * Builds a Swing pane for editing a SecurID authentication server entry held in an AuthDomainObj.
 * There are two tabs, one for the primary server and one for the backup server, and each tab is a
 * SecureIdConfigPane. The constructor builds the widgets first and then fills them from the
 * object. Callers then run validateValues before syncValues so that checked field values are
 * written back. The backup tab can be used only while the primary server is enabled, and this link
 * is re-applied on load and whenever the primary pane fires an action. Label and message text
 * starts as English defaults and is then overridden from a resource bundle.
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
 * SecureID server configuration pane.
 */
@SuppressWarnings("serial")
public class SecureIdTabPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(SecureIdTabPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	static ResourceBundle res = null;
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    } // static

	private static String primaryServerSettingsLbl;
	private static String backupServerSettingsLbl;
	private static String ipAddressLbl;
	private static String portLbl;
	private static String deadTimeInputPanelName;
	private static String secondaryIPIsSameAsThePrimaryMsg;
    private static String serverTypePortErrMsg;
    private static String serverTypeDeadTimeErrMsg;
    private static String secondsLbl;
    private static String secretMustBeBetweenTxt;
    private static String secretLbl;
    private static String timeoutLbl;
    private static String groupAttributeLbl;
    private static String timeoutErrMsg;
    private static String retriesErrMsg;
    private static String groupAttributeErrMsg;
    private static String secretIsNotDefinedMsg;
    private static String confirmSecretIsNotDefinedMsg;
    private static String confirmSecretDoesnotMatchSecretMsg;
    private static String secretIncludeOnlyASCIIMsg;
    private static String beforeConfiguringTheFireboxLbl;
    private static String confirmLbl;
    private static String serverTypeErrMsg;
    private static String retryLbl;
    private static String securIDStr;

	private IPropertyManager propManager;
	private AuthDomainObj securIdServer;
	private JTabbedPane tabbedPane;
	private SecureIdConfigPane primaryConfig;
	private SecureIdConfigPane secondaryConfig;

	public SecureIdTabPane(IPropertyManager propManager, AuthDomainObj secureId)
	{
		// A null domain object is rejected before anything is built. Both panes dereference it in
		// populateValues and syncValues.
		Assert.isTrue(secureId != null);
		// Widgets must exist before populateValues writes into them, so jbInit comes first. A
		// Throwable from either call is only printed and logged, so the constructor can return a
		// partly built pane.
		try {
			this.propManager   = propManager;
			this.securIdServer = secureId;
			jbInit();
			populateValues();
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	@Override
	public void setGUIEnabled(boolean enable)
	{
	    primaryConfig.setGUIEnabled(enable);
	    secondaryConfig.setGUIEnabled(enable);
	}

	private void jbInit()
	  throws Exception
	{
		// Both panes start empty because a null object makes their populateValues return early.
		// The outer populateValues loads them once jbInit is done. The boolean picks which half of
		// the domain object each pane reads and writes.
		primaryConfig   = new SecureIdConfigPane(null, true);
		secondaryConfig = new SecureIdConfigPane(null, false);
		// Re-evaluates the backup tab whenever the primary pane reports an action, so switching
		// the primary server off also locks out the backup.
		primaryConfig.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent e) {
				enableSecondaryServer(primaryConfig.isServerEnabled());
			}
		});
		tabbedPane = new JTabbedPane();
		// Tab order matters: enableSecondaryServer addresses the backup tab by index 1, which
		// depends on it being added second.
		tabbedPane.add(primaryServerSettingsLbl, primaryConfig);
		tabbedPane.add(backupServerSettingsLbl,  secondaryConfig);
		MessagePanel messagePanel = new MessagePanel((ImageIcon)null);
		messagePanel.setMessage(beforeConfiguringTheFireboxLbl);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setLayout(new BorderLayout(5, 5));
		add(messagePanel, BorderLayout.NORTH);
		add(tabbedPane,   BorderLayout.CENTER);
	}
	
	private void enableSecondaryServer(boolean enable)
	{
		this.tabbedPane.setEnabledAt(1, enable);
		if(enable)
		{
			this.secondaryConfig.enableServer.setEnabled(true);
			this.secondaryConfig.setEnabled(this.secondaryConfig.isServerEnabled());
		}
		else
		{
			this.secondaryConfig.enableServer.setSelected(false);
			this.secondaryConfig.enableServer.setEnabled(false);
			this.secondaryConfig.setEnabled(false);			
		}
	}

	public void populateValues() 
	{
		this.primaryConfig.populateValues(this.securIdServer);
		this.secondaryConfig.populateValues(this.securIdServer);
		enableSecondaryServer(this.primaryConfig.isServerEnabled());
	}

	public boolean syncValues()
	{
        boolean status = this.primaryConfig.syncValues(this.securIdServer);
		if(status==false) {
			return status;
		}
        return this.secondaryConfig.syncValues(this.securIdServer);
	}
    
    public boolean validateValues() 
    {
        String msg = this.primaryConfig.validateValues();
        if(msg==null) {
            msg = this.secondaryConfig.validateValues();
        }
        
        // check if primary and backup are the same IP
        String primaryIP = this.primaryConfig.getIPAddress();
        String backupIP  = this.secondaryConfig.getIPAddress();
        if(msg==null && primaryIP!=null && backupIP!=null && primaryIP.length()>0 && primaryIP.equals(backupIP)) {
            msg = secondaryIPIsSameAsThePrimaryMsg;
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        }
        
        return (msg==null);
    }
    
	/** Contains fields specific to SecureID Authentication Server. */
	private class SecureIdConfigPane extends BaseAuthenticationServerPane
	{
		private JLabel   ipLabel;
		private IPAutoComplete ipField;
		private JLabel   portLabel;
		private IntSpinner portField;
		private JLabel   secretLabel;
		private JPasswordField secretField;
		private JLabel   resecretLabel;
		private JPasswordField resecretField;
		private JLabel   timeoutLabel;
		private IntSpinner timeoutField;
		private JLabel   secondsLabel;
		private JLabel   retryLabel;
		private IntSpinner retryField;
		private JLabel   groupAttrLabel;
		private IntSpinner groupAttrField;
		private TimeInputPanel deadTimeField;

		/**
		 * Set by the secret document listener once the user edits either secret field. It decides
		 * whether syncValues encrypts new text or reuses the cloned secret.
		 */
		private boolean  secretChanged     = false;
		/**
		 * Starts true so that a new entry with no stored secret must have a secret typed.
		 * populateValues clears it when a secret already exists, and any later edit sets it again.
		 */
		private boolean  validatePassword  = true;
		/**
		 * False only while populateValues is writing into the fields. The document listener checks
		 * it so that the placeholder text written during load is not taken as a user edit.
		 */
		private boolean  doneInit          = true;
        private String   serverName        = "";
        
		/**
		 * Copy of the setting taken at load time; its getSecret supplies the secret kept on sync
		 * when secretChanged is false. It is null until a non-null object has been loaded.
		 */
		private AuthDomainObj.RadiusSetting clonedSecureIdObj;

		public SecureIdConfigPane(AuthDomainObj securIdObj, boolean isPrimary)
		{
			// Passes the literal server type and the primary flag to the base pane. With a null
			// object populateValues returns at once, so serverName stays the empty string set by
			// its initializer.
			super("SecurID", isPrimary);
			setServerType("SecurID");
			createContents();
			populateValues(securIdObj);
			if (securIdObj != null) {
			    serverName = securIdObj.getName();
            }
		}

		public void setGUIEnabled(boolean enable)
		{
			this.enableServer.setEnabled(enable);
			ipLabel.setEnabled(enable);
			ipField.setEnabled(enable);
			portLabel.setEnabled(enable);
			portField.setEnabled(enable);
			secretLabel.setEnabled(enable);
			secretField.setEnabled(enable);
			
			resecretLabel.setEnabled(enable);
			resecretField.setEnabled(enable);
			timeoutLabel.setEnabled(enable);
			timeoutField.setEnabled(enable);
			secondsLabel.setEnabled(enable);
			retryLabel.setEnabled(enable);
			retryField.setEnabled(enable);
			groupAttrLabel.setEnabled(enable);
			groupAttrField.setEnabled(enable);
			deadTimeField.setEnabled(enable);
	    }
		
		public String getIPAddress()
		{
			if(this.enableServer.isSelected()) { 
				return (this.ipField.getIPAddress());
			} else {
				return null;
			}
		}

		public void setEnabled(boolean enabled)
		{
			ipLabel.setEnabled(enabled);
			ipField.setEnabled(enabled);
			portLabel.setEnabled(enabled);
			portField.setEnabled(enabled);
			secretLabel.setEnabled(enabled);
			secretField.setEnabled(enabled);
			boolean confirmPW = (enabled && hasSecret());
			resecretLabel.setEnabled(confirmPW);
			resecretField.setEditable(confirmPW);
			resecretField.setEnabled(confirmPW);
			timeoutLabel.setEnabled(enabled);
			timeoutField.setEnabled(enabled);
			secondsLabel.setEnabled(enabled);
			retryLabel.setEnabled(enabled);
			retryField.setEnabled(enabled);
			groupAttrLabel.setEnabled(enabled);
			groupAttrField.setEnabled(enabled);
			deadTimeField.setEnabled(enabled);
		}

		public void populateValues(AuthDomainObj securIdObj)
		{
			// The clone is dropped first, so a null argument leaves the pane with no saved secret
			// to fall back on.
			this.clonedSecureIdObj = null;
			if(securIdObj==null) {
				return;
			}
			
			this.serverName = securIdObj.getName();
			// Blocks the secret listener for the rest of the load. It is set back to true only at
			// the end, so an exception part-way through leaves the listener off.
			this.doneInit    = false;
			this.secretChanged = false;
			AuthDomainObj.RadiusSetting secureId = null;
			if(isPrimaryServer()) {
				this.enableServer.setSelected(securIdObj.getEnabled());
				secureId = securIdObj.getRadiusSetting();
			}
			else {
				this.enableServer.setSelected(securIdObj.getUseSecRadius());
				secureId = securIdObj.getSecRadiusSetting();
			}

			// The clone holds the stored secret for later reuse, while the live setting is what
			// syncValues writes into.
			this.clonedSecureIdObj = (AuthDomainObj.RadiusSetting)secureId.clone();
			String ipAddr = secureId.getServerIP();
			if(ipAddr.equals("0.0.0.0")) ipAddr = "";
			ipField.setIPAddress(ipAddr);
			portField.setValue(new Integer(secureId.getServerPort()));
			String secret = secureId.getSecret();
			// A stored secret is never shown. Both fields get the same run of spaces, so the
			// confirm check would pass, and validatePassword is turned off so that validateValues
			// skips the secret checks unless the user edits.
			if(secret != null && secret.length() > 0) {
				secretField.setText("                     ");
				resecretField.setText("                     ");
				validatePassword = false;
			}
			timeoutField.setValue(new Integer(secureId.getTimeout()));
			retryField.setValue(new Integer(secureId.getRetry()));
			groupAttrField.setValue(new Integer(secureId.getGrpAttrType()));
			// Chooses the unit by whether the value in seconds divides evenly into hours. 7200
			// gives 7200 % 3600 = 0, so 2 hours; 600 gives remainder 600, so 600/60 = 10 minutes;
			// 0 is shown as 0 minutes. A value that is not a whole number of minutes is truncated,
			// for example 90 seconds becomes 1 minute.
			int deadTime = secureId.getDeadTime();
			if(deadTime % 3600 == 0) {
				if(deadTime == 0) {
					deadTimeField.setTime(0, TimeInputPanel.MINUTES);
				}
				else {
					deadTimeField.setTime(deadTime/3600, 
							TimeInputPanel.HOURS);
				}
			}
			else {
				deadTimeField.setTime(deadTime/60, 
						TimeInputPanel.MINUTES);
			}
			// Field enablement follows the loaded checkbox, and the confirm field also depends on
			// whether the placeholder secret was written.
			setEnabled(isServerEnabled());
			doneInit = true;
		}

		public boolean syncValues(AuthDomainObj securIdObj)
		{
			AuthDomainObj.RadiusSetting securId = null;
			// The enable flag is written to the domain object even when the server is off. The
			// other fields are then left as they were in the stored setting.
			boolean isServerEnable = this.enableServer.isSelected();
			if(isPrimaryServer()) {
				securIdObj.setEnabled(isServerEnable);
				securId = securIdObj.getRadiusSetting();
			}
			else {
				securIdObj.setUseSecRadius(isServerEnable);
				securId = securIdObj.getSecRadiusSetting();
			}
			if(!isServerEnable) {
				return true;
			}
			securId.setServerIP(this.ipField.getIPAddress());
			// getLegalValue is read after validateValues has accepted the spinners, so syncValues
			// relies on being called after a successful validation.
			securId.setServerPort(this.portField.getLegalValue());
			securId.setTimeout(this.timeoutField.getLegalValue());
			securId.setRetry(this.retryField.getLegalValue());
			securId.setGrpAttrType(this.groupAttrField.getLegalValue());
			// Dead time is stored in seconds whatever unit the user picked, which is the form
			// populateValues expects when it converts back.
			securId.setDeadTime(this.deadTimeField.getTimeInSecond());
			// Only text the user actually typed is encrypted. Otherwise the secret from the
			// load-time clone is copied back, so the placeholder spaces are never saved.
			if(this.secretChanged) {
				String encryptedSecret = EncryptWrapper.encrypt(new String(secretField.getPassword()));
				securId.setSecret(encryptedSecret);
			}
			else {
				securId.setSecret(this.clonedSecureIdObj.getSecret());
			}
			return true;
		}

		public String validateValues()
		{
			if(!enableServer.isSelected()) {
				return null;
			}
			String serverMsg = ipField.validateIP();
			if(serverMsg != null) {
				Object[] params = {serverType, serverMsg};
				String msg = MessageFormat.format(SecureIdTabPane.serverTypeErrMsg, params);
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				ipField.requestFocusInWindow();
				return msg;
			}
			serverMsg = portField.containValidValue();
			if(serverMsg != null) {
				Object[] params = {serverType, serverMsg};
				String msg = MessageFormat.format(SecureIdTabPane.serverTypePortErrMsg, params);
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				portField.requestFocusInWindow();
				return msg;
			}
			serverMsg = timeoutField.containValidValue();
			if(serverMsg != null) {
				Object[] params = {serverType, serverMsg};
				String msg = MessageFormat.format(SecureIdTabPane.timeoutErrMsg, params);
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				timeoutField.requestFocusInWindow();
				return msg;
			}
			serverMsg = retryField.containValidValue();
			if(serverMsg != null) {
				Object[] params = {serverType, serverMsg};
				String msg = MessageFormat.format(SecureIdTabPane.retriesErrMsg, params);
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				retryField.requestFocusInWindow();
				return msg;
			}
			serverMsg = groupAttrField.containValidValue();
			if(serverMsg != null) {
				Object[] params = {serverType, serverMsg};
				String msg = MessageFormat.format(SecureIdTabPane.groupAttributeErrMsg, params);
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				groupAttrField.requestFocusInWindow();
				return msg;
			}
			serverMsg = deadTimeField.validateTime();
			if(serverMsg != null) {
				Object[] params = {serverType, serverMsg};
				String msg = MessageFormat.format(SecureIdTabPane.serverTypeDeadTimeErrMsg, params);
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				deadTimeField.requestFocusInWindow();
				return msg;
			}
			// Secret checks run only for a new entry or after an edit. They require a non-empty
			// secret, a non-empty confirmation, an exact match between the two, and ASCII-only
			// content, in that order.
			if(validatePassword) {
				char[] pwd = secretField.getPassword();
				if(pwd == null || pwd.length == 0) {
					Object[] params = {serverType};
					String msg = MessageFormat.format(SecureIdTabPane.secretIsNotDefinedMsg, params);
					UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					secretField.requestFocusInWindow();
					return msg;
				}
				char[] pwd2 = resecretField.getPassword();
				if(pwd2 == null || pwd2.length == 0) {
					Object[] params = {serverType};
					String msg = MessageFormat.format(
							SecureIdTabPane.confirmSecretIsNotDefinedMsg, params);
					UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					resecretField.requestFocusInWindow();
					return msg;
				}
				if(!String.valueOf(pwd).equals(String.valueOf(pwd2))) {
					Object[] params = {serverType};
					String msg = MessageFormat.format(
							SecureIdTabPane.confirmSecretDoesnotMatchSecretMsg, params);
					UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					resecretField.selectAll();
					resecretField.requestFocusInWindow();
					return msg;
				}
				if(!ConfigUtils.isAscii(new String(pwd))) {
					Object[] params = {serverType};
					String msg = MessageFormat.format(
							SecureIdTabPane.secretIncludeOnlyASCIIMsg, params);
					UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					secretField.requestFocusInWindow();
					return msg;
				}
			}
			// Reaching this line means the dead time check returned null, so null is returned.
			return serverMsg;
		}
		
		@Override
		public boolean getContentState()
		{
		    if(!enableServer.isSelected()) {
		        return true;
		    }
		    
		    if(ipField.isEmpty()) {
		        return false;
		    }
		    
	        char[] pwd = secretField.getPassword();
		    if(pwd==null || pwd.length < 1) {
		        return false;
		    }

		    char[] pwd2 = resecretField.getPassword();
		    if(pwd2==null || pwd2.length < 1) {
		        return false;
		    }
		    
            return true;
		}

		private void createContents()
		{
			this.ipLabel    = new JLabel(SecureIdTabPane.ipAddressLbl);
			this.ipField    = new IPAutoComplete();
			String[] invalidIPList = { "0.0.0.0", "255.255.255.255", "255.0.0.255" };
			ipField.setInvalidIPList(invalidIPList);
			// Re-reports completeness on every insert or remove in the IP field. Attribute-only
			// changes are ignored.
			ipField.addDocumentListener(new DocumentListener() {
				public void changedUpdate(DocumentEvent e) { }
				public void insertUpdate(DocumentEvent e)  {
				    fireContentStatus(getContentState());
				}
				public void removeUpdate(DocumentEvent e)  {
				    fireContentStatus(getContentState());
				}
				});
			this.portLabel  = new JLabel(SecureIdTabPane.portLbl);
			// Spinner arguments follow the pattern default, minimum, maximum, step, so the port
			// starts at 1812 and is limited to 1..65535.
			this.portField  = new IntSpinner(1812, 1, 65535, 1);
			FocusListener focusListener = new FocusListener()
			{
				// Selecting all text on focus means typing replaces the stored-secret placeholder
				// instead of appending to it.
				public void focusGained(FocusEvent e)  { 
					Object src = e.getSource();
					if(src instanceof JPasswordField) {
						JPasswordField fld = (JPasswordField)src;
						fld.selectAll();
					}
				}
				public void focusLost(FocusEvent e)    { }
			};
			// Shared by the secret and confirm fields, so an edit to either one marks the secret
			// as changed and turns validation back on. The confirm field's usability follows only
			// the secret field's state and content.
			DocumentListener docListener = new DocumentListener()
			{
				public void changedUpdate(DocumentEvent e) { }
				public void insertUpdate(DocumentEvent e)  { 
					if(!doneInit) return;
					secretChanged    = true;
					validatePassword = true;
					boolean enable = secretField.isEnabled() && hasSecret();
					resecretLabel.setEnabled(enable);
					resecretField.setEditable(enable);
					resecretField.setEnabled(enable);
					fireContentStatus(getContentState());
				}
				public void removeUpdate(DocumentEvent e)  { 
					if(!doneInit) return;
					secretChanged    = true;
					validatePassword = true;
					boolean enable = secretField.isEnabled() && hasSecret();
					resecretLabel.setEnabled(enable);
					resecretField.setEditable(enable);
					resecretField.setEnabled(enable);
					fireContentStatus(getContentState());
				}
			};
			// Fills the tooltip template with 32, giving for the default text "The secret must be
			// between 1 and 32 characters."
			Object[] params = {new Integer(32)};
			String msg = MessageFormat.format(secretMustBeBetweenTxt, params);
			this.secretLabel = new JLabel(SecureIdTabPane.secretLbl);
			this.secretField = new JPasswordField();
			secretField.getDocument().addDocumentListener(docListener);
			secretField.addFocusListener(focusListener);
			secretField.setToolTipText(msg);
			this.resecretLabel = new JLabel(SecureIdTabPane.confirmLbl);
			this.resecretField = new JPasswordField();
			resecretField.getDocument().addDocumentListener(docListener);
			resecretField.addFocusListener(focusListener);
			resecretField.setToolTipText(msg);
			this.timeoutLabel = new JLabel(SecureIdTabPane.timeoutLbl);
			// Timeout starts at 10 within 1..120, retries at 3 within 1..5, and group attribute at
			// 11 within 0..255.
			this.timeoutField = new IntSpinner(10, 1, 120, 1);
			this.secondsLabel = new JLabel(SecureIdTabPane.secondsLbl);
			this.retryLabel   = new JLabel(SecureIdTabPane.retryLbl);
			this.retryField   = new IntSpinner(3, 1, 5, 1);
			this.groupAttrLabel = new JLabel(SecureIdTabPane.groupAttributeLbl);
			this.groupAttrField = new IntSpinner(11, 
					0, 255, 1);

			String[] units = {TimeInputPanel.MINUTES, TimeInputPanel.HOURS };
			this.deadTimeField = new TimeInputPanel(deadTimeInputPanelName, units);
			// Each unit gets its own range. Both upper bounds describe one day: 24*60 minutes and
			// 24 hours.
			deadTimeField.setRange(10, 0, 24*60, 1, TimeInputPanel.MINUTES);
			deadTimeField.setRange( 1, 0, 24,    1, TimeInputPanel.HOURS);

			JPanel panel = new JPanel();
			GridBagLayout gbl = new GridBagLayout();
			panel.setLayout(gbl);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor    = GridBagConstraints.NORTHWEST;
			gbc.fill      = GridBagConstraints.BOTH;
			gbc.insets    = new Insets(5, 5, 0, 0);
			gbc.ipadx     = 0;
			gbc.ipady     = 0;
			gbc.weighty   = 0.0;
			gbc.gridheight= 1;
			gbc.gridwidth = 1;

			gbc.gridx = 0;
			// gridy starts at GridBagConstraints.RELATIVE (-1), so this first increment puts the
			// IP row at 0. Each later block increments it again, and labels sit in column 0 with
			// weightx 0 while fields take the spare width in column 1.
			gbc.gridy++;
			gbc.weightx   = 0.0;
			gbl.setConstraints(ipLabel, gbc);
			panel.add(ipLabel);
			gbc.gridx++;
			gbc.weightx   = 1.0;
			gbl.setConstraints(ipField, gbc);
			panel.add(ipField);

			gbc.gridx = 0;
			gbc.gridy++;
			gbc.weightx   = 0.0;
			gbl.setConstraints(portLabel, gbc);
			panel.add(portLabel);
			gbc.gridx++;
			gbc.weightx   = 1.0;
			gbl.setConstraints(portField, gbc);
			panel.add(portField);
			
			gbc.gridx = 0;
			gbc.gridy++;
			gbc.weightx   = 0.0;
			gbl.setConstraints(secretLabel, gbc);
			panel.add(secretLabel);
			gbc.gridx++;
			gbc.weightx   = 1.0;
			gbl.setConstraints(secretField, gbc);
			panel.add(secretField);

			gbc.gridx = 0;
			gbc.gridy++;
			gbc.weightx   = 0.0;
			gbl.setConstraints(resecretLabel, gbc);
			panel.add(resecretLabel);
			gbc.gridx++;
			gbc.weightx   = 1.0;
			gbl.setConstraints(resecretField, gbc);
			panel.add(resecretField);

			gbc.gridx = 0;
			gbc.gridy++;
			gbc.weightx   = 0.0;
			gbl.setConstraints(timeoutLabel, gbc);
			panel.add(timeoutLabel);
			gbc.gridx++;
			gbc.weightx   = 1.0;
			gbl.setConstraints(timeoutField, gbc);
			panel.add(timeoutField);
			// The seconds unit label takes a third column on the timeout row only; the dead time
			// row also uses three columns.
			gbc.gridx++;
			gbc.gridwidth = 1;
			gbc.weightx   = 0.0;
			gbl.setConstraints(secondsLabel, gbc);
			panel.add(secondsLabel);

			gbc.gridx = 0;
			gbc.gridy++;
			gbc.weightx   = 0.0;
			gbl.setConstraints(retryLabel, gbc);
			panel.add(retryLabel);
			gbc.gridx++;
			gbc.weightx   = 1.0;
			gbl.setConstraints(retryField, gbc);
			panel.add(retryField);

			gbc.gridx = 0;
			gbc.gridy++;
			gbc.weightx   = 0.0;
			gbl.setConstraints(groupAttrLabel, gbc);
			panel.add(groupAttrLabel);
			gbc.gridx++;
			gbc.weightx   = 1.0;
			gbl.setConstraints(groupAttrField, gbc);
			panel.add(groupAttrField);

			JComponent deadTimeLabel = deadTimeField.getLabel();
			JComponent deadTimeValue = deadTimeField.getTimeField();
			JComponent timeUnit      = deadTimeField.getUnitField();
			gbc.gridx = 0;
			gbc.gridy++;
			gbc.weightx   = 0.0;
			gbl.setConstraints(deadTimeLabel, gbc);
			panel.add(deadTimeLabel);
			gbc.gridx++;
			gbc.weightx   = 1.0;
			gbl.setConstraints(deadTimeValue, gbc);
			panel.add(deadTimeValue);
			gbc.gridx++;
			gbc.weightx   = 0.0;
			gbl.setConstraints(timeUnit, gbc);
			panel.add(timeUnit);

			// The strut spans all three columns with weighty 1.0 and takes the spare vertical
			// space, so the rows stay packed at the top.
			Component strut = Box.createVerticalStrut(0);
			gbc.gridx = 0;
			gbc.gridy++;
			gbc.gridwidth = 3;
			gbc.weightx   = 1.0;
			gbc.weighty   = 1.0;
			gbl.setConstraints(strut, gbc);
			panel.add(strut);

			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			setLayout(new BorderLayout());
			add(enableServer, BorderLayout.NORTH);
			add(panel,        BorderLayout.CENTER);
			
			// Only the primary pane runs the in-use check. On unchecking, it gathers the groups,
			// gateways and interfaces that reference this server by name. If any PPTP, SSL VPN,
			// Mobile VPN or BOVPN user is found, it shows the combined message and re-checks the
			// box, which reverts the change.
			enableServer.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
					    if(!isPrimaryServer()) {
					        return;
					    }
						if(enableServer.isSelected() == false) {
								// check if the server is being used.
							ArrayList pptpServerList   = AuthenticationServersPane.pptpGrpThatUseAuthServer(propManager, serverName);
							ArrayList sslvpnServerList = AuthenticationServersPane.sslVpnGrpThatUseAuthServer(propManager, serverName);
							ArrayList muvpnServerList  = AuthenticationServersPane.muvpnGrpsThatUseAuthServer(propManager, serverName);
							ArrayList bovpnServerList  = AuthenticationServersPane.bovpnGatewaysThatUseAuthServer(propManager, serverName);
							ArrayList wirelessSvrList  = AuthenticationServersPane.wirelessIntfsThatUseAuthServer(propManager, serverName);
							if(pptpServerList.size()>0   || sslvpnServerList.size()>0 ||
							   muvpnServerList.size()>0  || bovpnServerList.size()>0  ) {
								String msg = AuthenticationServersPane.formatErrorMsg(
										serverName, pptpServerList, sslvpnServerList, 
										muvpnServerList, bovpnServerList, wirelessSvrList);
								UtilDialog.error(getTopLevelAncestor(), msg,
										ConfigConst.GENERIC_DIALOG_TITLE);
								enableServer.setSelected(true);
							}
						}
					} catch(Exception ex) {
						ex.printStackTrace();
						BaseAuthenticationServerPane.logger.error(ex.getMessage(), ex);
					}
				}
			});
		}

		private boolean hasSecret()
		{
			char[] pwd = this.secretField.getPassword();
			return (pwd!=null && pwd.length>0);
		}
	} // SecureIdConfigPane


	/**
	 * English text used whenever the resource bundle lacks a key or fails to load. The {n} markers
	 * and doubled quotes follow MessageFormat rules, because these strings are passed to
	 * MessageFormat.format.
	 */
	private static void resourceDefaults() {
	    primaryServerSettingsLbl        = "Primary Server Settings";
	    backupServerSettingsLbl         = "Backup Server Settings";
	    ipAddressLbl                    = "IP Address:";
	    portLbl                         = "Port:";
	    deadTimeInputPanelName          = "Dead Time";
        secondaryIPIsSameAsThePrimaryMsg = "The backup server's IP address is the same as the primary.";
        
	    serverTypePortErrMsg          = "{0}: ''Port'' {1}";
	    serverTypeDeadTimeErrMsg      = "{0}: ''Dead Time'' {1}";
	    secondsLbl                    ="seconds";
	    serverTypeErrMsg              = "{0}: {1}";
	    secretMustBeBetweenTxt        = "The secret must be between 1 and {0} characters.";
	    secretLbl                     = "Secret:";
	    timeoutLbl                    = "Timeout:";
	    groupAttributeLbl             ="Group Attribute:";
	    timeoutErrMsg                 = "{0}: ''Timeout'' {1}";
	    retriesErrMsg                 = "{0}: ''Retries'' {1}";
	    groupAttributeErrMsg          = "{0}: ''Group Attribute'' {1}";
	    secretIsNotDefinedMsg         = "{0}: ''Secret'' is not defined.";
	    confirmSecretIsNotDefinedMsg  ="{0}: ''Confirm Secret'' is not defined.";
	    confirmSecretDoesnotMatchSecretMsg = "{0}: ''Confirm Secret'' doesn''t match the value in ''Secret''.";
	    secretIncludeOnlyASCIIMsg     = "{0}: ''Secret'' must include only ASCII characters.";
	    beforeConfiguringTheFireboxLbl="Before configuring the Firebox to point to SecurID authentication server, make sure that the users can successfully authenticate to the server.";
	    confirmLbl                    ="Confirm:";
	    retryLbl                      ="Retry:";
	    securIDStr                    = "SecurID";
	}

    private static void initLocalization() {
    	// Each key replaces its default only when the lookup returns non-null, so a partial bundle
    	// leaves the missing strings in English. Any Throwable stops the remaining lookups, and
    	// the later strings keep their defaults.
    	try {
    	    String str = LocalizeUtils.getResStr(res, "ui.primaryServerSettingsLbl");
            if (str != null) {
                primaryServerSettingsLbl = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.backupServerSettingsLbl");
            if (str != null) {
                backupServerSettingsLbl  = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.ipAddressLbl");
            if (str != null) {
                ipAddressLbl = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.portLbl");
            if (str != null) {
                portLbl = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.deadTimeInputPanelName");
            if (str != null) {
                deadTimeInputPanelName = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.secondaryIPIsSameAsThePrimaryMsg");
            if (str != null) {
                secondaryIPIsSameAsThePrimaryMsg = str;
            }
            
            str = LocalizeUtils.getResStr(res, "msg.serverTypePortErrMsg");
            if (str != null) {
            	serverTypePortErrMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.serverTypeDeadTimeErrMsg");
            if (str != null) {
            	serverTypeDeadTimeErrMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.serverTypeErrMsg");
            if (str != null) {
                serverTypeErrMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.secretMustBeBetweenTxt.tooltip");
            if (str != null) {
                secretMustBeBetweenTxt = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.secretLbl");
            if (str != null) {
                secretLbl = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.timeoutLbl");
            if (str != null) {
                timeoutLbl = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.secondsLbl");
            if (str != null) {
                secondsLbl = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.groupAttributeLbl");
            if (str != null) {
            	groupAttributeLbl = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.timeoutErrMsg");
            if (str != null) {
            	timeoutErrMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.retriesErrMsg");
            if (str != null) {
            	retriesErrMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.groupAttributeErrMsg");
            if (str != null) {
            	groupAttributeErrMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.secretIsNotDefinedMsg");
            if (str != null) {
            	secretIsNotDefinedMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.confirmSecretIsNotDefinedMsg");
            if (str != null) {
            	confirmSecretIsNotDefinedMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.confirmSecretDoesnotMatchSecretMsg");
            if (str != null) {
            	confirmSecretDoesnotMatchSecretMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.secretIncludeOnlyASCIIMsg");
            if (str != null) {
            	secretIncludeOnlyASCIIMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "SecureIdTabPane.ui.makeSureSecureIDMsg");
            if (str != null) {
            	beforeConfiguringTheFireboxLbl = str;
            }
            str = LocalizeUtils.getResStr(res, "ui.confirmLbl");
            if (str != null) {
            	confirmLbl = str;
            }
            str = LocalizeUtils.getResStr(res, "SecureIdTabPane.ui.retryLbl");
            if (str != null) {
            	retryLbl = str;
            }
            str = LocalizeUtils.getResStr(res, "SecureIdTabPane.ui.securIDStr");
            if (str != null) {
            	securIDStr = str;
            }
    	}
    	catch(Throwable e) {
    		e.printStackTrace();
    		logger.error(e.getMessage(), e);
    	}
    }

} // SecureIdTabPane
