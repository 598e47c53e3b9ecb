/*
 * Builds a tabbed settings panel for an authentication server with a primary tab and a backup tab,
 * each a SecureIdConfigPane that edits one RadiusSetting of a single shared AuthDomainObj. The
 * expected cycle is populateValues to load the object into both tabs, then validateValues to check
 * them and show the first error in a dialog, then syncValues to write the fields back into the
 * same object. The primary tab's enable checkbox drives the backup tab: while the primary is off,
 * the backup tab and its checkbox are disabled and the checkbox is unchecked. Labels and messages
 * are static strings that start as English defaults and are replaced by entries found in a
 * resource bundle when the class loads.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class SecureIdTabPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(SecureIdTabPane.class);

	static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	/**
	 * Filled once by the static block and read only by initLocalization; it stays null if loading
	 * the bundle throws.
	 */
	static ResourceBundle res = null;

	/**
	 * These are not final so initLocalization can replace them. Strings holding {0} or {1} are
	 * MessageFormat patterns, in which a doubled apostrophe prints as a single quote.
	 */
	private static String primaryServerSettingsLbl = "Primary Server Settings";
	private static String backupServerSettingsLbl = "Backup Server Settings";
	private static String ipAddressLbl = "IP Address:";
	private static String portLbl = "Port:";
	private static String deadTimeInputPanelName = "Dead Time";
	private static String secondaryIPIsSameAsThePrimaryMsg = "The backup server's IP address is the same as the primary.";
	private static String serverTypePortErrMsg = "{0}: ''Port'' {1}";
	private static String serverTypeDeadTimeErrMsg = "{0}: ''Dead Time'' {1}";
	private static String secondsLbl = "seconds";
	private static String serverTypeErrMsg = "{0}: {1}";
	private static String secretMustBeBetweenTxt = "The ''Shared Secret'' must be between 1 and {0} characters.";
	private static String secretLbl = "Shared Secret:";
	private static String timeoutLbl = "Timeout:";
	private static String groupAttributeLbl = "Group Attribute:";
	private static String timeoutErrMsg = "{0}: ''Timeout'' {1}";
	private static String retriesErrMsg = "{0}: ''Retries'' {1}";
	private static String groupAttributeErrMsg = "{0}: ''Group Attribute'' {1}";
	private static String secretIsNotDefinedMsg = "{0}: You must specify a ''Shared Secret''.";
	private static String confirmSecretIsNotDefinedMsg = "{0}: You must specify a ''Confirm Secret''.";
	private static String confirmSecretDoesnotMatchSecretMsg = "{0}: ''Confirm Secret'' doesn''t match the value in ''Shared Secret''.";
	private static String secretIncludeOnlyASCIIMsg = "{0}: ''Shared Secret'' must include only ASCII characters.";
	private static String beforeConfiguringTheFireboxLbl = "Before configuring the Firebox to point to SecurID authentication server, make sure that the users can successfully authenticate to the server.";
	private static String confirmLbl = "Confirm Secret:";
	private static String retryLbl = "Retry:";
	private static String securIDStr = "SecurID";
	private static String secretMustBeBetweenMsg = "''Shared Secret'' must be between {0} and {1} characters.";
	private static String confirmSecretMustBeBetweenMsg = "''Confirm Secret'' must be between {0} and {1} characters.";

    static {
		// Order matters: defaults are set first, so any key the bundle lacks, or a bundle that
		// fails to load, still leaves a usable English string. A failure is logged, not rethrown,
		// so the class still loads.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(
				resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Assigned by each SecureIdConfigPane constructor from the property manager, so both tabs
	 * share the last value written. When false, secrets over 64 characters fail validation and
	 * make the content state false; the tooltip shows 32 when true and 64 when false.
	 */
	private boolean			isBelowVersion120; //it's used for secure ID password length check
	private IPropertyManager property;
	/**
	 * The one object both tabs read in populateValues and write in syncValues; the primary tab
	 * uses its main setting and the backup tab its secondary setting.
	 */
	private AuthDomainObj		securIdServer;

	/**
	 * Holds the primary tab at index 0 and the backup tab at index 1; enableSecondaryServer
	 * depends on that order.
	 */
	private JTabbedPane primaryPane;
	private SecureIdConfigPane	primaryServer;
	private SecureIdConfigPane	secondaryServer;

	/**
	 * property must be stored before jbInit, because each SecureIdConfigPane constructor reads it
	 * for the version check. Any Throwable during setup is printed and logged but not rethrown, so
	 * a caller can get back a pane that is only partly built.
	 */
	public SecureIdTabPane(IPropertyManager property, AuthDomainObj obj) {
		Assert.isTrue(obj != null);

		try {
			this.property	= property;
			this.securIdServer	= obj;
	        jbInit();
	        populateValues();
        } catch (Throwable t) {
	        t.printStackTrace();
	        logger.error(t.getMessage(), t);
        }
    }
	
	/**
	 * Unlike setEnabled on the inner pane, this also toggles each tab's enable checkbox and sets
	 * the confirm field to the same state whether or not a secret is present.
	 */
	public void setGUIEnabled(boolean bool){
		primaryServer.setGUIEnabled(bool);
		secondaryServer.setGUIEnabled(bool);
	}

    private void jbInit() throws Exception {
		// Both panes are built with a null object, so their inner populateValues returns at once;
		// real values arrive when the constructor calls populateValues.
		primaryServer	= new SecureIdConfigPane(null, true);
		secondaryServer	= new SecureIdConfigPane(null, false);
		
		// Each time the primary pane fires an action, the backup tab is re-evaluated against the
		// primary's current enabled state.
		primaryServer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
		        enableSecondaryServer(primaryServer.isServerEnabled());
	        }
        });

		primaryPane = new JTabbedPane();
		// Adding order fixes the tab indexes: primary at 0, backup at 1.
		primaryPane.add(primaryServerSettingsLbl, primaryServer);
		primaryPane.add(backupServerSettingsLbl,  secondaryServer);

		// Shown above the tabs as a standing reminder, with no icon.
		MessagePanel infoPanel = new MessagePanel((ImageIcon) null);
		infoPanel.setMessage(beforeConfiguringTheFireboxLbl);

		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	    this.setLayout(new BorderLayout(5, 5));

		this.add(infoPanel, BorderLayout.NORTH);
	    this.add(primaryPane, BorderLayout.CENTER);
    }

	/**
	 * When b is false the backup checkbox is unchecked as well as disabled, so a later syncValues
	 * records the backup as unused. When b is true the checkbox is re-enabled, but the backup
	 * fields follow the backup's own checkbox rather than becoming enabled outright.
	 */
	private void enableSecondaryServer(boolean b) {
		primaryPane.setEnabledAt(1, b);

		if (b) {
			secondaryServer.enableServer.setEnabled(true);
			secondaryServer.setEnabled(secondaryServer.isServerEnabled());
		} else {
			secondaryServer.enableServer.setSelected(false);
			secondaryServer.enableServer.setEnabled(false);
			secondaryServer.setEnabled(false);
		}
	}
	
	/**
	 * Both tabs load from the same object; the backup tab's state is then set last so that it
	 * reflects the primary checkbox just loaded.
	 */
	public void populateValues() {
		primaryServer.populateValues(securIdServer);
		secondaryServer.populateValues(securIdServer);
		enableSecondaryServer(primaryServer.isServerEnabled());
	}
	
	/**
	 * The primary is written first and the backup is skipped if it returns false; the inner
	 * syncValues shown returns true on every path, so in practice both are written.
	 */
	public boolean syncValues() {
		boolean b = primaryServer.syncValues(securIdServer);
		if (! b) {
			return b;
		}

		return secondaryServer.syncValues(securIdServer);
	}
	
	/**
	 * The primary is checked first and the backup only if the primary passed, so at most one inner
	 * error dialog appears. Returns true only when both tabs pass and the addresses differ.
	 */
	public boolean validateValues() {
		String msg = primaryServer.validateValues();
		if (msg == null) {
			msg = secondaryServer.validateValues();
		}

		// getIPAddress returns null for a disabled server, so this compares addresses only when
		// both servers are enabled and the primary address is not empty.
		String ip1 = primaryServer.getIPAddress();
		String ip2 = secondaryServer.getIPAddress();

		if (msg == null && ip1 != null && ip2 != null && ip1.length() > 0 && ip1.equals(ip2)) {
			msg = secondaryIPIsSameAsThePrimaryMsg;
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
		}

		// The inner validators have already shown their own dialogs, so only the result is
		// reported here.
		if (msg != null) {
			return false;
		}
		return true;
	}
	
	/** The inner class of server setting for the specific server type.
	 */
	private class SecureIdConfigPane extends BaseAuthenticationServerPane {
		/**
		 * Each field has a label kept as a field so that setEnabled and setGUIEnabled can grey it
		 * out together with its input.
		 */
		private JLabel			ipLabel;
		private IPAutoComplete	ipField;
		private JLabel			portLabel;
		private IntSpinner		portField;
		private JLabel			secretLabel;
		private JPasswordField	secretField;
		private JLabel			resecretLabel;
		private JPasswordField	resecretField;
		private JLabel			timeoutLabel;
		private IntSpinner		timeoutField;
		private JLabel			secondsLabel;
		private JLabel			retryLabel;
		private IntSpinner		retryField;
		private JLabel			groupAttrLabel;
		private IntSpinner		groupAttrField;
		private TimeInputPanel	deadTimeField;

		// A flag to indicate the Shared Secret is changed, not to copy it from previous value
		private boolean			secretChanged  = false;
		/**
		 * True means the secret and confirm fields must be checked. populateValues clears it when
		 * a stored secret is shown as placeholder text, and any edit after loading sets it again,
		 * so an untouched stored secret skips the secret checks.
		 */
		private boolean			validatePassword = true;

		// This is to decide if we should fire events; while init is running, don't fire.
		private boolean			doneInit = true;
		
		// for checking the groups that are using this server.
		private String			serverName = "";

		/**
		 * Copy of the loaded setting, kept so syncValues can write back the stored secret when the
		 * user never edited the secret fields. It is null until populateValues receives a non-null
		 * object.
		 */
		private AuthDomainObj.RadiusSetting clonedSecureIdObj;

		/**
		 * createContents must run before populateValues because populateValues writes into the
		 * fields it builds. With a null obj, as jbInit passes, populateValues returns at once and
		 * serverName stays empty until a later populateValues call.
		 */
		public SecureIdConfigPane(AuthDomainObj obj, boolean isPrimary) {
			super("SecurID", isPrimary);
			setServerType("SecurID");
			if (ConfigUtils.isBelowVersion120(property))
			    isBelowVersion120 = true;
			else
				isBelowVersion120 = false;
			createContents();
			populateValues(obj);
			if (obj != null) {
				serverName = obj.getName();
			}
		}
		
		/**
		 * Toggles every control including the enable checkbox; the confirm field follows bool
		 * directly, not the secret state.
		 */
		public void setGUIEnabled(boolean bool){
			super.enableServer.setEnabled(bool);
			ipLabel.setEnabled(bool);
			ipField.setEnabled(bool);
			portLabel.setEnabled(bool);
			portField.setEnabled(bool);
			secretLabel.setEnabled(bool);	
			secretField.setEnabled(bool);
			resecretLabel.setEnabled(bool);
			resecretField.setEnabled(bool);
			timeoutLabel.setEnabled(bool);
			timeoutField.setEnabled(bool);
			secondsLabel.setEnabled(bool);
			retryLabel.setEnabled(bool);
			retryField.setEnabled(bool);
			groupAttrLabel.setEnabled(bool);
			groupAttrField.setEnabled(bool);
			deadTimeField.setEnabled(bool);
		}

		/**
		 * Returns null for an unchecked server, which lets the outer validateValues skip the
		 * duplicate-address check for a disabled tab.
		 */
		public String getIPAddress() {
			if (enableServer.isSelected()) {
				return ipField.getIPAddress();
			} else {
				return null;
			}
		}
		
		public void setEnabled(boolean bool) {
			// overridden to exclude the enableServer checkbox
			ipLabel.setEnabled(bool);
			ipField.setEnabled(bool);
			portLabel.setEnabled(bool);
			portField.setEnabled(bool);
			
			secretLabel.setEnabled(bool);	
			secretField.setEnabled(bool);

			// set the resecret field to be editable if the secretField is not empty.
			boolean enableConfirm = bool && hasSecret();
			// The confirm field is usable only while the pane is enabled and the secret field
			// holds at least one character; the placeholder text counts as a character.
			resecretLabel.setEnabled(enableConfirm);
			resecretField.setEditable(enableConfirm);
			resecretField.setEnabled(enableConfirm);
			
			timeoutLabel.setEnabled(bool);
			timeoutField.setEnabled(bool);
			secondsLabel.setEnabled(bool);
			retryLabel.setEnabled(bool);
			retryField.setEnabled(bool);
			groupAttrLabel.setEnabled(bool);
			groupAttrField.setEnabled(bool);
			deadTimeField.setEnabled(bool);
		}

		/**
		 * Loads one setting into the fields: the primary tab reads the main setting and enabled
		 * flag, the backup tab the secondary setting and its use flag. doneInit is false for the
		 * duration so the secret field listeners ignore the text written here.
		 */
		public void populateValues(AuthDomainObj	obj) {
			clonedSecureIdObj = null;
			if (obj == null) {
				return;
			}
			serverName = obj.getName();
			// Without this, setting the placeholder text below would mark the secret as changed
			// and cause syncValues to replace the stored secret with the placeholder.
			doneInit = false;
			secretChanged = false; // reset the flag

			AuthDomainObj.RadiusSetting securIdServer = null;

			if (isPrimaryServer()) {
				enableServer.setSelected(obj.getEnabled());
				securIdServer = obj.getRadiusSetting();
			} else {
				enableServer.setSelected(obj.getUseSecRadius());
				securIdServer = obj.getSecRadiusSetting();
			}

			// Save a cloned object so we won't lose the Secret when the
			// secretChanged is false
			clonedSecureIdObj = (AuthDomainObj.RadiusSetting) securIdServer.clone();

			String ip = securIdServer.getServerIP();
			if (ip.equals("0.0.0.0")) {
				ip = "";
			}
			ipField.setIPAddress(ip);
			portField.setValue(new Integer(securIdServer.getServerPort()));
			
			// hide an existing secret behind placeholder text
			String sS = securIdServer.getSecret();
			if (sS!=null && sS.length() > 0) {
				// The stored secret is never put in the fields; placeholder text fills both fields
				// so they are non-empty, which enables the confirm field and satisfies
				// getContentState.
				secretField.setText("                     ");
				resecretField.setText("                     ");
				validatePassword = false;
			}
			timeoutField.setValue(new Integer(securIdServer.getTimeout()));
			retryField.setValue(new Integer(securIdServer.getRetry()));
			groupAttrField.setValue(new Integer(securIdServer.getGrpAttrType()));

			// convert second to minute or hour
			int deadTime = securIdServer.getDeadTime();
			// Seconds are shown in the largest whole unit that fits: 7200 becomes 2 hours, 5400 is
			// not a multiple of 3600 and becomes 90 minutes, and 0 becomes 0 minutes.
			if (deadTime % 3600 == 0) {
				if (deadTime == 0) {
					deadTimeField.setTime(0, TimeInputPanel.MINUTES);
				} else {
					deadTimeField.setTime((int) deadTime / 3600, TimeInputPanel.HOURS);
				}
			} else {
				deadTimeField.setTime((int) deadTime / 60, TimeInputPanel.MINUTES);
			}

			// Field enablement follows the checkbox just loaded; it runs while doneInit is still
			// false.
			setEnabled(isServerEnabled());
			doneInit = true;
        }

		/**
		 * The enabled flag is written first in all cases. A disabled server returns before its
		 * fields are copied, so its stored settings stay as they were.
		 */
		public boolean syncValues(AuthDomainObj obj) {
			AuthDomainObj.RadiusSetting securIdServer = null;

			boolean isEnabled = enableServer.isSelected();

			if (isPrimaryServer()) {
				obj.setEnabled(isEnabled);
				securIdServer = obj.getRadiusSetting();
			} else {
				obj.setUseSecRadius(isEnabled);
				securIdServer = obj.getSecRadiusSetting();
			}

			if (! isEnabled) {
				return true; // its GUI is disabled.
			}
			securIdServer.setServerIP(ipField.getIPAddress());
			securIdServer.setServerPort(portField.getLegalValue());
			securIdServer.setTimeout(timeoutField.getLegalValue());
			securIdServer.setRetry(retryField.getLegalValue());
			securIdServer.setGrpAttrType(groupAttrField.getLegalValue());
			// The dead time is written back in seconds, reversing the unit conversion in
			// populateValues.
			securIdServer.setDeadTime(deadTimeField.getTimeInSecond());

			// A secret the user edited is encrypted from the field text; otherwise the value saved
			// at load time is written back, so the placeholder text never reaches the object.
			if (secretChanged) {
				securIdServer.setSecret(EncryptWrapper.encrypt(new String(secretField.getPassword())));
			} else {
				securIdServer.setSecret(clonedSecureIdObj.getSecret());
			}

			return true;
        }
		
		/**
		 * Checks run in display order: address, port, timeout, retry, group attribute, dead time,
		 * then the secret fields. The first failure shows a dialog, moves focus to the failing
		 * field and returns the message; null means every check passed or the server is unchecked.
		 */
		public String validateValues() {
			// Ignore the validation if the server is disabled.
			if (! enableServer.isSelected()) {
				return null;
			}

			String msg = null;
			Object[] msgData;

			// The field's own message is wrapped with serverType, for example "X: " followed by
			// the field's message.
			msg = ipField.validateIP();
			if (msg != null) {
				msgData = new Object[] { serverType, msg };
				msg = MessageFormat.format(serverTypeErrMsg, msgData);
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				ipField.requestFocusInWindow();
				return msg;
			}
			msg = portField.containValidValue();
			if (msg != null) {
				msgData = new Object[] { serverType, msg };
				// Example: serverType X and a field message M give "X: 'Port' M", because the
				// doubled apostrophes in the pattern print as single quotes.
				msg = MessageFormat.format(serverTypePortErrMsg, msgData);
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				portField.requestFocusInWindow();
				return msg;
			}
			msg = timeoutField.containValidValue();
			if (msg != null) {
				msgData = new Object[] { serverType, msg };
				msg = MessageFormat.format(timeoutErrMsg, msgData);
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				timeoutField.requestFocusInWindow();
				return msg;
			}
			msg = retryField.containValidValue();
			if (msg != null) {
				msgData = new Object[] { serverType, msg };
				msg = MessageFormat.format(retriesErrMsg, msgData);
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				retryField.requestFocusInWindow();
				return msg;
			}
			msg = groupAttrField.containValidValue();
			if (msg != null) {
				msgData = new Object[] { serverType, msg };
				msg = MessageFormat.format(groupAttributeErrMsg, msgData);
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				groupAttrField.requestFocusInWindow();
				return msg;
			}

			msg = deadTimeField.validateTime();
			if (msg != null) {
				msgData = new Object[] { serverType, msg };
				msg = MessageFormat.format(serverTypeDeadTimeErrMsg, msgData);
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				deadTimeField.requestFocusInWindow();
				return msg;
			}
			
			// Skipped while an untouched stored secret is shown, so the placeholder text is never
			// judged as a real secret.
			if (validatePassword) {
				char p[] = secretField.getPassword();

				if (p == null || p.length == 0) {
					msgData = new Object[] { serverType };
					msg = MessageFormat.format(secretIsNotDefinedMsg, msgData);
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					secretField.requestFocusInWindow();
					return msg;
				}

				// With the version flag false, 65 characters fails here and the message reads
				// between 1 and 64; with it true, no upper limit is checked.
				if (! isBelowVersion120 && p.length > 64) {
					msgData = new Object[] {new Integer(1), new Integer(64)};
					msg = MessageFormat.format(secretMustBeBetweenMsg, msgData);
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					secretField.requestFocusInWindow();
					return msg;
				}
				
				char rep[] = resecretField.getPassword();

				if (rep == null || rep.length == 0) {
					msgData = new Object[] { serverType };
					msg = MessageFormat.format(confirmSecretIsNotDefinedMsg, msgData);
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					resecretField.requestFocusInWindow();
					return msg;
				}

				if (! isBelowVersion120 && rep.length > 64) {
					msgData = new Object[] {new Integer(1), new Integer(64)};
					msg = MessageFormat.format(confirmSecretMustBeBetweenMsg, msgData);
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					resecretField.requestFocusInWindow();
					return msg;
				}

				// Compared only after both fields passed the empty and length checks; on a
				// mismatch the confirm text is selected so typing replaces it.
				if (! String.valueOf(p).equals(String.valueOf(rep))) {
					msgData = new Object[] { serverType };
					msg = MessageFormat.format(confirmSecretDoesnotMatchSecretMsg, msgData);
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					resecretField.selectAll();
					resecretField.requestFocusInWindow();
					return msg;
				}

				// The secret may contain only ASCII characters; warn the user otherwise.
				if (! ConfigUtils.isAscii(new String(p))) {
					msgData = new Object[] { serverType };
					msg = MessageFormat.format(secretIncludeOnlyASCIIMsg, msgData);
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					secretField.requestFocusInWindow();
					return msg;
				}
			}
			// Always null here, since each failing check returned early.
			return msg;
        }

		/**
		 * Reports whether the pane holds enough to be saved, used with fireContentStatus on each
		 * edit. An unchecked server is always complete; otherwise the address and both secret
		 * fields must be non-empty, and each secret at most 64 characters when the version flag is
		 * false.
		 */
		public boolean getContentState() {
		    if (! enableServer.isSelected()) {
		        return true;
		    }
			if (ipField.isEmpty()) {
				return false;
			}
			char pwd[] = secretField.getPassword();
			if (pwd == null || pwd.length < 1) {
				return false;
			}else if(!isBelowVersion120 && pwd.length > 64) {
				return false;
			}
			
			char repwd[] = resecretField.getPassword();
			if (repwd == null || repwd.length < 1) {
				return false;
			}else if(!isBelowVersion120 && repwd.length > 64) {
				return false;
			}
			return true;
		}

		/**
		 * Builds the controls, wires their listeners and lays them out: the enable checkbox on top
		 * and a grid of label and input rows below it.
		 */
		private void createContents() {
			ipLabel = new JLabel(ipAddressLbl);
			ipField = new IPAutoComplete();
			// Passed to the address field as addresses to treat as invalid in validateIP.
			String[] invalidIPs = {"0.0.0.0","255.255.255.255","255.0.0.255"};
			ipField.setInvalidIPList(invalidIPs);
			// Each insert or removal in the address field re-reports the content state, since an
			// empty address makes the pane incomplete.
			ipField.addDocumentListener(new DocumentListener() {
				public void changedUpdate(DocumentEvent e) {
				}
				public void insertUpdate(DocumentEvent e) {
					fireContentStatus(getContentState());
				}
				public void removeUpdate(DocumentEvent e) {
					fireContentStatus(getContentState());
				}
			});

			portLabel = new JLabel(portLbl);
			portField = new IntSpinner(1812, 1, 65535, 1);

			// Selecting all text on focus lets typing replace the whole value, including the
			// placeholder shown for a stored secret.
			FocusListener focusListener = new FocusListener() {
				public void focusGained(FocusEvent e) {
					Object source = e.getSource();
					if (source instanceof JPasswordField) {
						((JPasswordField) source).selectAll();
					}
				}
				public void focusLost(FocusEvent e) {}
			};

			// One listener is shared by the secret and confirm fields, so an edit in either one
			// marks the secret as changed and turns secret validation back on.
			DocumentListener doc = new DocumentListener() {
				public void changedUpdate(DocumentEvent e) {
					// Some times happended when set document properties (e.g. attribute set). 
				}
				public void insertUpdate(DocumentEvent e) {
					// Ignores the text written by populateValues, which runs with doneInit false.
					if (! doneInit) {
						return;
					}

					// Inorder to save the Secret value, if user do not re-enter it.
					secretChanged = true;
					validatePassword = true;

					// The confirm field follows the secret field: clearing the secret disables
					// confirm, typing into it enables confirm.
					boolean enable = secretField.isEnabled() && hasSecret();
					resecretLabel.setEnabled(enable);
					resecretField.setEditable(enable);
					resecretField.setEnabled(enable);
				    fireContentStatus(getContentState());
				}
				public void removeUpdate(DocumentEvent e) {
					// Inorder to save the Secret value, if user do not re-enter it.
					if (! doneInit) {
						return;
					}
					secretChanged = true;
					validatePassword = true;

					boolean enable = secretField.isEnabled() && hasSecret();
					resecretLabel.setEnabled(enable);
					resecretField.setEditable(enable);
					resecretField.setEnabled(enable);
				    fireContentStatus(getContentState());
				}
			};
			
			// The tooltip states the upper limit for the secret length: 32 when the version flag
			// is true, 64 otherwise.
			String tip = "";
			if (isBelowVersion120) {
	    	    tip = MessageFormat.format(secretMustBeBetweenTxt, new Integer(32));
			}else {
	    	    tip = MessageFormat.format(secretMustBeBetweenTxt, new Integer(64));
			}

			secretLabel = new JLabel(secretLbl);
			secretField = new JPasswordField();
			secretField.getDocument().addDocumentListener(doc);
			secretField.addFocusListener(focusListener);
			secretField.setToolTipText(tip);

			resecretLabel = new JLabel(confirmLbl);
			resecretField = new JPasswordField();
			// Sharing the listener means that an edit in the confirm field alone also replaces the
			// stored secret on save with the secret field's text.
			resecretField.getDocument().addDocumentListener(doc);
			resecretField.addFocusListener(focusListener);
			resecretField.setToolTipText(tip);

			timeoutLabel = new JLabel(timeoutLbl);
			timeoutField = new IntSpinner(10, 1, 120, 1);
			secondsLabel = new JLabel(secondsLbl);

			retryLabel = new JLabel(retryLbl);
			retryField = new IntSpinner(3, 1, 5, 1);

			groupAttrLabel = new JLabel(groupAttributeLbl);
			groupAttrField = new IntSpinner(11, 0, 255, 1);

			String[] timeUnits = {TimeInputPanel.MINUTES, TimeInputPanel.HOURS};
			// The dead time field offers minutes and hours, each unit with its own range set
			// below.
			deadTimeField = new TimeInputPanel(deadTimeInputPanelName, timeUnits);
			deadTimeField.setRange(3, 0, 1440, 1, TimeInputPanel.MINUTES);
			deadTimeField.setRange(1, 0, 24, 1, TimeInputPanel.HOURS);

			// Grid columns: 0 holds labels, 1 holds inputs with weightx 1 so they take the extra
			// width, and 2 holds unit labels where a row has one.
			JPanel p = new JPanel();
			GridBagLayout gridBag = new GridBagLayout();
			p.setLayout(gridBag);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor	 = GridBagConstraints.NORTHWEST;
			gbc.fill	 = GridBagConstraints.BOTH;
			gbc.insets  = new Insets(5, 5, 0, 0);
			gbc.ipadx   = 0;
			gbc.ipady   = 0;
			gbc.weighty = 0;
			gbc.gridheight = 1;
			gbc.gridwidth  = 1;
			gbc.gridx = 0;
			// gridy starts at GridBagConstraints.RELATIVE, which is -1, so this first increment
			// places the address row at row 0.
			gbc.gridy++;
			gbc.weightx = 0;
			gridBag.setConstraints(ipLabel, gbc);
			p.add(ipLabel);
			gbc.gridx++;
			gbc.weightx = 1;
			gridBag.setConstraints(ipField, gbc);
			p.add(ipField);

			gbc.gridx = 0;
			gbc.gridy++;
			gbc.weightx = 0;
			gridBag.setConstraints(portLabel, gbc);
			p.add(portLabel);
			gbc.gridx++;
			gbc.weightx = 1;
			gridBag.setConstraints(portField, gbc);
			p.add(portField);

			gbc.gridx = 0;
			gbc.gridy++;
			gbc.weightx = 0;
			gridBag.setConstraints(secretLabel, gbc);
			p.add(secretLabel);
			gbc.gridx++;
			gbc.weightx = 1;
			gridBag.setConstraints(secretField, gbc);
			p.add(secretField);

			gbc.gridx = 0;
			gbc.gridy++;
			gbc.weightx = 0;
			gridBag.setConstraints(resecretLabel, gbc);
			p.add(resecretLabel);
			gbc.gridx++;
			gbc.weightx = 1;
			gridBag.setConstraints(resecretField, gbc);
			p.add(resecretField);

			gbc.gridx = 0;
			gbc.gridy++;
			gbc.weightx = 0;
			gridBag.setConstraints(timeoutLabel, gbc);
			p.add(timeoutLabel);
			gbc.gridx++;
			gbc.weightx = 1;
			gridBag.setConstraints(timeoutField, gbc);
			p.add(timeoutField);
			// The seconds label sits in column 2 of the timeout row with no weight, so it stays
			// beside the spinner.
			gbc.gridx++;
			gbc.gridwidth = 1;
			gbc.weightx = 0;
			gridBag.setConstraints(secondsLabel, gbc);
			p.add(secondsLabel);

			gbc.gridx = 0;
			gbc.gridy++;
			gbc.weightx = 0;
			gridBag.setConstraints(retryLabel, gbc);
			p.add(retryLabel);
			gbc.gridx++;
			gbc.weightx = 1;
			gridBag.setConstraints(retryField, gbc);
			p.add(retryField);

			// The dead time panel's label, number field and unit chooser are placed as separate
			// grid cells so they line up with the other rows.
			Component timeComp = deadTimeField.getLabel();
			Component minuteComp = deadTimeField.getTimeField();
			Component unitComp = deadTimeField.getUnitField();

			gbc.gridx = 0;
			gbc.gridy++;
			gbc.weightx = 0;
			gridBag.setConstraints(timeComp, gbc);
			p.add(timeComp);
			gbc.gridx++;
			gbc.weightx = 1;
			gridBag.setConstraints(minuteComp, gbc);
			p.add(minuteComp);
			gbc.gridx++;
			gbc.weightx = 0;
			gridBag.setConstraints(unitComp, gbc);
			p.add(unitComp);

			gbc.gridx = 0;
			gbc.gridy++;
			gbc.weightx = 0;
			gridBag.setConstraints(groupAttrLabel, gbc);
			p.add(groupAttrLabel);
			gbc.gridx++;
			gbc.weightx = 1;
			gridBag.setConstraints(groupAttrField, gbc);
			p.add(groupAttrField);

			// An empty strut spanning all three columns with weighty 1 takes the leftover height,
			// keeping the rows packed at the top.
			Component holder = Box.createVerticalStrut(0);
			gbc.gridx = 0;
			gbc.gridy++;
			gbc.gridwidth = 3;
			gbc.weightx = 1;
			gbc.weighty = 1;
			gridBag.setConstraints(holder, gbc);
			p.add(holder);

			this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			this.setLayout(new BorderLayout());
			this.add(enableServer, BorderLayout.NORTH);
			this.add(p, BorderLayout.CENTER);
			
    		/*
    		 * When the primary server is disabled by the user
    		 * and it is still used by PPTP, SSL VPN, MUVPN, L2TP or IKEv2 groups,
    		 * BOVPN gateways, wireless interfaces or access portal services,
    		 * an error is displayed and the server stays enabled.
    		 */
    		super.enableServer.addActionListener(new ActionListener() {
    			// Only the primary tab is guarded; unchecking the backup is never blocked here.
    			public void actionPerformed(ActionEvent e) {
    				try {
    					if (!isPrimaryServer()) {
    						return;
    					}
    					// The lookups are run only on unchecking, each keyed by serverName from
    					// the last populateValues.
    					if (!enableServer.isSelected()) {
    						ArrayList pptpGrps = AuthenticationServersPane.pptpGrpThatUseAuthServer(property, serverName);
    						ArrayList sslVpnGrps =  AuthenticationServersPane.sslVpnGrpThatUseAuthServer(property, serverName);
    						ArrayList muvpnGrps = AuthenticationServersPane.muvpnGrpsThatUseAuthServer(property, serverName);
    						ArrayList bovpnGatways = AuthenticationServersPane.bovpnGatewaysThatUseAuthServer(property, serverName);
    						ArrayList wlsnIntfs = AuthenticationServersPane.wirelessIntfsThatUseAuthServer(property, serverName);
    						ArrayList l2tpGrps = AuthenticationServersPane.l2tpGrpThatUseAuthServer(property, serverName);
    						ArrayList ikeV2Grps = AuthenticationServersPane.ikeV2UseAuthServer(property, serverName);
                            ArrayList accessPortalServices = AuthenticationServersPane.accessPortalUseAuthServer(property, serverName);

    						// If any lookup finds a user of this server, one message lists them
    						// all and the checkbox is set back, so the server stays enabled.
    						if (pptpGrps.size() > 0 || sslVpnGrps.size() > 0 || muvpnGrps.size() > 0 || bovpnGatways.size() > 0 || wlsnIntfs.size() > 0 || l2tpGrps.size()> 0 || ikeV2Grps.size()> 0 || accessPortalServices.size()>0) {
    							String msg = AuthenticationServersPane.formatErrorMsg(serverName, pptpGrps, sslVpnGrps, muvpnGrps, bovpnGatways, wlsnIntfs, l2tpGrps, ikeV2Grps, accessPortalServices);
    							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
    							enableServer.setSelected(true);
    						}
    					}
    				} catch(Exception ex) {
    					ex.printStackTrace();
    					// A failure is logged and the checkbox keeps whatever state it had
    					// reached.
    					BaseAuthenticationServerPane.logger.error(ex.getMessage(), ex);
    				}
    			}
    		});
        }
		// Return true if there is a shared-secret in GUI, this is to decide
		// which the GUI state we should set.
		private boolean hasSecret() {
			// True when the secret field holds at least one character; the placeholder text for a
			// stored secret counts.
			char[] p = secretField.getPassword();
			return (p == null || p.length == 0) ? false : true;
		}
	}

	//////////////////////////////
	/////// Initialiazation //////
	//////////////////////////////
	private static void resourceDefaults() {
		// Sets the same English values as the field initializers, so every string has a fallback
		// before the bundle is consulted.
		primaryServerSettingsLbl		= "Primary Server Settings";
		backupServerSettingsLbl			= "Backup Server Settings";
		ipAddressLbl					= "IP Address:";
		portLbl							= "Port:";
		deadTimeInputPanelName			= "Dead Time";
		secondaryIPIsSameAsThePrimaryMsg= "The backup server's IP address is the same as the primary.";
		serverTypePortErrMsg			= "{0}: ''Port'' {1}";
		serverTypeDeadTimeErrMsg		= "{0}: ''Dead Time'' {1}";
		secondsLbl						= "seconds";
		serverTypeErrMsg				= "{0}: {1}";
		secretMustBeBetweenTxt			= "The ''Shared Secret'' must be between 1 and {0} characters.";
		secretLbl						= "Shared Secret:";
		timeoutLbl						= "Timeout:";
		groupAttributeLbl				= "Group Attribute:";
		timeoutErrMsg					= "{0}: ''Timeout'' {1}";
		retriesErrMsg					= "{0}: ''Retries'' {1}";
		groupAttributeErrMsg			= "{0}: ''Group Attribute'' {1}";
		secretIsNotDefinedMsg			= "{0}: You must specify a ''Shared Secret''.";
		confirmSecretIsNotDefinedMsg	= "{0}: You must specify a ''Confirm Secret''.";
		confirmSecretDoesnotMatchSecretMsg = "{0}: ''Confirm Secret'' doesn''t match the value in ''Shared Secret''.";
		secretIncludeOnlyASCIIMsg		= "{0}: ''Shared Secret'' must include only ASCII characters.";
		beforeConfiguringTheFireboxLbl	= "Before configuring the Firebox to point to SecurID authentication server, make sure that the users can successfully authenticate to the server.";
		confirmLbl						= "Confirm Secret:";
		retryLbl						= "Retry:";
		securIDStr						= "SecurID";
		secretMustBeBetweenMsg 			= "''Shared Secret'' must be between {0} and {1} characters.";
		confirmSecretMustBeBetweenMsg 	= "''Confirm Secret'' must be between {0} and {1} characters.";
	}
	
	/**
	 * Each string is replaced only when its key yields a non-null value, so a missing key keeps
	 * the default. A failure partway through is printed and logged; strings already replaced stay
	 * replaced and the rest keep their defaults.
	 */
	private static void initLocalization() {
        try {
			String str;

	        if ((str = LocalizeUtils.getResStr(res, "ui.primaryServerSettingsLbl"))!= null) {
		        primaryServerSettingsLbl = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "ui.backupServerSettingsLbl"))!= null) {
		        backupServerSettingsLbl = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "ui.ipAddressLbl"))!= null) {
		        ipAddressLbl = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "ui.portLbl"))!= null) {
		        portLbl = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "ui.deadTimeInputPanelName"))!= null) {
		        deadTimeInputPanelName = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "msg.secondaryIPIsSameAsThePrimaryMsg"))!= null) {
		        secondaryIPIsSameAsThePrimaryMsg = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "msg.serverTypePortErrMsg"))!= null) {
		        serverTypePortErrMsg = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "msg.serverTypeDeadTimeErrMsg"))!= null) {
		        serverTypeDeadTimeErrMsg = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "msg.serverTypeErrMsg"))!= null) {
		        serverTypeErrMsg = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "ui.secretMustBeBetweenTxt.tooltip.1"))!= null) {
		        secretMustBeBetweenTxt = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "ui.secretLbl.1"))!= null) {
		        secretLbl = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "ui.timeoutLbl"))!= null) {
		        timeoutLbl = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "ui.secondsLbl"))!= null) {
		        secondsLbl = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "ui.groupAttributeLbl"))!= null) {
		        groupAttributeLbl = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "msg.timeoutErrMsg"))!= null) {
		        timeoutErrMsg = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "msg.retriesErrMsg"))!= null) {
		        retriesErrMsg = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "msg.groupAttributeErrMsg"))!= null) {
		        groupAttributeErrMsg = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "msg.secretIsNotDefinedMsg.1"))!= null) {
		        secretIsNotDefinedMsg = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "msg.confirmSecretIsNotDefinedMsg.1"))!= null) {
		        confirmSecretIsNotDefinedMsg = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "msg.confirmSecretDoesnotMatchSecretMsg.1"))!= null) {
		        confirmSecretDoesnotMatchSecretMsg = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "msg.secretIncludeOnlyASCIIMsg.1"))!= null) {
		        secretIncludeOnlyASCIIMsg = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "SecureIdTabPane.ui.makeSureSecureIDMsg"))!= null) {
		        beforeConfiguringTheFireboxLbl = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "ui.confirmSecretLbl"))!= null) {
		        confirmLbl = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "SecureIdTabPane.ui.retryLbl"))!= null) {
		        retryLbl = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "SecureIdTabPane.ui.securIDStr"))!= null) {
		        securIDStr = str;
	        }
	        // The key here has a different name from the field it fills; it still supplies
	        // secretMustBeBetweenMsg.
	        if ((str = LocalizeUtils.getResStr(res, "msg.passphraseMustBeBetweenMsg"))!= null) {
		        secretMustBeBetweenMsg = str;
	        }
	        if ((str = LocalizeUtils.getResStr(res, "msg.confirmSecretMustBeBetweenMsg"))!= null) {
		        confirmSecretMustBeBetweenMsg = str;
	        }
        } catch (Throwable t) {
      		t.printStackTrace();
	        logger.error(t.getMessage(), t);
        }
	}
}
