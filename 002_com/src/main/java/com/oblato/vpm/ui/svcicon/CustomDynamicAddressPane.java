/*
 * Builds a Swing property pane for editing a custom dynamic address member: a host URL, a refresh
 * interval in minutes and one of three authentication modes with their credential fields. Label
 * and message texts are class-wide, set to English defaults and then overridden from the resource
 * bundle once when the class loads. populate copies a member object into the fields, refreshUI
 * resets them, and getCustomDynamicAddressMemberObj builds a new member from them. Changing the
 * authentication combo rebuilds the grid so that only the credential fields for the selected mode
 * are shown, and validateValues checks the fields before a save.
 */
package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.CustomDynamicAddressMemberObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CustomDynamicAddressPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(CustomDynamicAddressPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
	static ResourceBundle res = null;
	static {
		// Defaults are assigned before the bundle is loaded, so if loading or lookup throws, every
		// text still has its English value and the pane can be built.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	
	private static String hostUrlStr;
	private static String refreshIntervalStr;
	private static String minutesLbl;
	private static String authTypeStr;
	private static String authTypeNoneStr;
	private static String authTypeHttpStr;
	private static String authTypeApiTokenStr;
	private static String usernameStr;
	private static String passwordStr;
	private static String apiKeyOrTokenStr;
	private static String cannotBeEmptyErrorMsg;
	private static String refreshIntervalValidMsg;

	private static void resourceDefaults() {
		hostUrlStr = "Host URL";
		refreshIntervalStr = "Refresh Interval";
		minutesLbl = "minutes";
		authTypeStr = "Authentication Type";
		authTypeNoneStr = "None";
		authTypeHttpStr = "HTTP";
		authTypeApiTokenStr = "API Key/Token";
		usernameStr = "Username";
		passwordStr = "Password";
		apiKeyOrTokenStr = "API Key or Token";
		// MessageFormat pattern; {0} is replaced by the field label, e.g. "Username cannot be
		// empty".
		cannotBeEmptyErrorMsg = "{0} cannot be empty";
		refreshIntervalValidMsg = "The valid Refresh Interval values are 20 - 43200.";
	}

	/**
	 * Each key is looked up on its own, and only a non-null result replaces the default, so a
	 * bundle that lacks some keys leaves those texts in English.
	 */
	private static void initLocalization() {
		try {
			String str = LocalizeUtils.getResStr(res, "CustomDynamicAddressPane.ui.hostUrlStr");
			if (str != null) {
				hostUrlStr = str;
			}
			
			str = LocalizeUtils.getResStr(res, "CustomDynamicAddressPane.ui.refreshIntervalStr");
			if (str != null) {
				refreshIntervalStr = str;
			}
			
			str = LocalizeUtils.getResStr(res, "CustomDynamicAddressPane.ui.minutesLbl");
			if (str != null) {
				minutesLbl = str;
			}
			
			str = LocalizeUtils.getResStr(res, "CustomDynamicAddressPane.ui.authTypeStr");
			if (str != null) {
				authTypeStr = str;
			}
			
			str = LocalizeUtils.getResStr(res, "CustomDynamicAddressPane.ui.authTypeNoneStr");
			if (str != null) {
				authTypeNoneStr = str;
			}
			
			str = LocalizeUtils.getResStr(res, "CustomDynamicAddressPane.ui.authTypeHttpStr");
			if (str != null) {
				authTypeHttpStr = str;
			}
			
			str = LocalizeUtils.getResStr(res, "CustomDynamicAddressPane.ui.authTypeApiTokenStr");
			if (str != null) {
				authTypeApiTokenStr = str;
			}
			
			str = LocalizeUtils.getResStr(res, "CustomDynamicAddressPane.ui.usernameStr");
			if (str != null) {
				usernameStr = str;
			}
			
			str = LocalizeUtils.getResStr(res, "CustomDynamicAddressPane.ui.passwordStr");
			if (str != null) {
				passwordStr = str;
			}
			
			str = LocalizeUtils.getResStr(res, "CustomDynamicAddressPane.ui.apiKeyOrTokenStr");
			if (str != null) {
				apiKeyOrTokenStr = str;
			}
			
			str = LocalizeUtils.getResStr(res, "CustomDynamicAddressPane.ui.cannotBeEmptyErrorMsg");
			if (str != null) {
				cannotBeEmptyErrorMsg = str;
			}
			
			str = LocalizeUtils.getResStr(res, "CustomDynamicAddressPane.ui.refreshIntervalValidMsg");
			if (str != null) {
				refreshIntervalValidMsg = str;
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	private IPropertyManager propManager;
	
	private JPanel basePanel;

	/**
	 * Built from the static texts, which are already set because class initialization runs before
	 * any instance exists. The array order is the order shown in the combo, and its first entry,
	 * None, is the initial selection.
	 */
	private String[] authTypes = new String[] { authTypeNoneStr, authTypeHttpStr, authTypeApiTokenStr };
	
	private JLabel hostUrlLbl;
	private JTextField hostUrlTxt;
	
	private JLabel refreshIntervalLbl;
	private IntSpinner spnRefreshInterval;
	private JLabel refreshIntervalUnitLbl;
	
	private JLabel authTypeLbl;
	private JComboBox<String> cbxAuthType;
	
	private JLabel usernameLbl;
	private JTextField usernameTxt;
	private JLabel passwordLbl;
	private JPasswordField passwordTxt;

	private JLabel apiTokenLbl;
	private JPasswordField apiTokenTxt;
	
	/**
	 * initUI must run before guiComponentsState because the latter reads the combo and rearranges
	 * the panel that initUI creates. With None selected at first, the panel starts with three
	 * rows.
	 */
	public CustomDynamicAddressPane(IPropertyManager propManager){
		this.propManager = propManager;
		initUI();
		guiComponentsState();
	}
	
	private void initUI() {
		hostUrlLbl = new JLabel(hostUrlStr, SwingConstants.RIGHT);
		hostUrlTxt = new JTextField();
		
		refreshIntervalLbl = new JLabel(refreshIntervalStr, SwingConstants.RIGHT);
		// The value 60 matches the reset value in refreshUI, and 20 and 43200 are the bounds that
		// populate clamps to and that the validation message names.
		spnRefreshInterval = new IntSpinner(60, 20, 43200, 1);
		Dimension size = spnRefreshInterval.getPreferredSize();
		// Widens the spinner to 1.5 times its preferred width, e.g. 40 px becomes 60 px, with the
		// height unchanged.
		spnRefreshInterval.setPreferredSize(new Dimension((int)(size.width*1.5), size.height));
		refreshIntervalUnitLbl = new JLabel(minutesLbl);
		refreshIntervalUnitLbl.setBorder(new EmptyBorder(0, 11, 0, 0));

		authTypeLbl = new JLabel(authTypeStr, SwingConstants.RIGHT);
		cbxAuthType = new JComboBoxColorCoded();
		cbxAuthType.setModel(new DefaultComboBoxModel<String>(authTypes));

		usernameLbl = new JLabel(usernameStr, SwingConstants.RIGHT);
		usernameTxt = new JTextField();
		passwordLbl = new JLabel(passwordStr, SwingConstants.RIGHT);
		passwordTxt = new JPasswordField();
		
		apiTokenLbl = new JLabel(apiKeyOrTokenStr, SwingConstants.RIGHT);
		apiTokenTxt = new JPasswordField();
		
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(10, 0, 0, 0));

		// Components in the SpringLayout panel are added as label/field pairs, so their count must
		// always be twice the row count passed to makeCompactGrid.
		basePanel = new JPanel(new SpringLayout());
		add(basePanel, BorderLayout.NORTH);
		
		basePanel.add(hostUrlLbl);
		basePanel.add(hostUrlTxt);
		
		basePanel.add(refreshIntervalLbl);
		// The spinner and its unit label share one panel so that together they fill a single grid
		// cell.
		JPanel intervalPanel = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
		intervalPanel.add(spnRefreshInterval);
		intervalPanel.add(refreshIntervalUnitLbl);
		basePanel.add(intervalPanel);
		
		cbxAuthType.setModel(new DefaultComboBoxModel<String>(authTypes));
		basePanel.add(authTypeLbl);
		basePanel.add(cbxAuthType);
		
		// Each combo change fires a deselect and a select event, so the layout is rebuilt twice.
		// This does no harm because guiComponentsState first removes every credential component
		// and then adds them back.
		cbxAuthType.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				try {
					guiComponentsState();
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
	}
	
	protected void guiComponentsState() {
		String authTypeItem = (String)cbxAuthType.getSelectedItem();
		// Three base rows: host URL, refresh interval and authentication type. HTTP adds two rows,
		// giving 5 rows and 10 components; API key/token adds one, giving 4 rows.
		int rows = 3;
		if (authTypeNoneStr.equals(authTypeItem)) {
			// Every branch first removes all credential components, because the previous selection
			// is not tracked and a component added twice would break the pair count.
			removeComponentFromBasePanel(usernameLbl);
			removeComponentFromBasePanel(usernameTxt);
			removeComponentFromBasePanel(passwordLbl);
			removeComponentFromBasePanel(passwordTxt);
			removeComponentFromBasePanel(apiTokenLbl);
			removeComponentFromBasePanel(apiTokenTxt);
		} else if (authTypeHttpStr.equals(authTypeItem)) {
			removeComponentFromBasePanel(usernameLbl);
			removeComponentFromBasePanel(usernameTxt);
			removeComponentFromBasePanel(passwordLbl);
			removeComponentFromBasePanel(passwordTxt);
			removeComponentFromBasePanel(apiTokenLbl);
			removeComponentFromBasePanel(apiTokenTxt);
			
			basePanel.add(usernameLbl);
			basePanel.add(usernameTxt);
			rows++;
			basePanel.add(passwordLbl);
			basePanel.add(passwordTxt);
			rows++;
		} else if (authTypeApiTokenStr.equals(authTypeItem)) {
			removeComponentFromBasePanel(usernameLbl);
			removeComponentFromBasePanel(usernameTxt);
			removeComponentFromBasePanel(passwordLbl);
			removeComponentFromBasePanel(passwordTxt);
			removeComponentFromBasePanel(apiTokenLbl);
			removeComponentFromBasePanel(apiTokenTxt);

			basePanel.add(apiTokenLbl);
			basePanel.add(apiTokenTxt);
			rows++;	
		}
		// The rows times 2 columns of the grid must match what was just added. If the selected
		// item matches none of the three texts, nothing is removed or added and the grid keeps
		// three rows.
		SpringUtilities.makeCompactGrid(basePanel, rows, 2, 0, 0, 11, 3); 
		
		// Needed after adding or removing children so the new layout and its contents become
		// visible.
		revalidate();
		repaint();
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows an error dialog and
	 * moves focus to the field at fault. The password is not trimmed, so a password made only of
	 * spaces passes, while username, host URL and token are checked after trimming.
	 */
	protected boolean validateValues() {
		String hostUrl = hostUrlTxt.getText().trim();
		String authType = (String)cbxAuthType.getSelectedItem();
		String username = usernameTxt.getText().trim();
		String password = String.valueOf(passwordTxt.getPassword());
		String apiToken = apiTokenTxt.getText().trim();
		
		if (hostUrl.isEmpty()) {
			String errMsg = MessageFormat.format(cannotBeEmptyErrorMsg, hostUrlStr);
			UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			hostUrlTxt.requestFocusInWindow();
			return false;
		}
		
		// check if Update Interval is an integer within range 20 - 43200
		if (spnRefreshInterval.containValidValue() != null) {
			// A non-null result from containValidValue is treated as an invalid spinner value.
			UtilDialog.error(this.getTopLevelAncestor(), refreshIntervalValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			spnRefreshInterval.requestFocusInWindow();
			return false;
		}
		
		// Credential fields of modes that are not selected are not checked, even if they still
		// hold text.
		if (authTypeHttpStr.equals(authType)) {
			if (username.isEmpty()) {
				String errMsg = MessageFormat.format(cannotBeEmptyErrorMsg, usernameStr);
				UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				usernameTxt.requestFocusInWindow();
				return false;
			} else if (password.isEmpty()) {
				String errMsg = MessageFormat.format(cannotBeEmptyErrorMsg, passwordStr);
				UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				passwordTxt.requestFocusInWindow();
				return false;
			}
		} else if (authTypeApiTokenStr.equals(authType)) {
			if (apiToken.isEmpty()) {
				String errMsg = MessageFormat.format(cannotBeEmptyErrorMsg, apiKeyOrTokenStr);
				UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				apiTokenTxt.requestFocusInWindow();
				return false;
			}	
		}
		
		return true;
	}

	/** If the component is contained in the basePanel, then remove it from the parent */
	private void removeComponentFromBasePanel(Component comp) {
		// Checks membership first, so a component that is currently hidden can be passed safely.
		// The search is linear over the panel's children.
		if (Arrays.asList(basePanel.getComponents()).contains(comp))
			basePanel.remove(comp);
	}

	public void populate(CustomDynamicAddressMemberObj member) {
		// A null member clears the pane to its defaults instead of failing.
		if (member == null) {
			refreshUI();
			return;
		}

		hostUrlTxt.setText(member.getServerUrl() == null ? "" : member.getServerUrl());
		int updateInterval = member.getUpdateInterval();
		// Clamps stored values to the spinner range, e.g. 10 becomes 20, 50000 becomes 43200, and
		// 90 stays 90.
		updateInterval = updateInterval < 20 ? 20 : (updateInterval > 43200 ? 43200 : updateInterval);
		spnRefreshInterval.setValue(updateInterval);

		CustomDynamicAddressMemberObj.AuthType authType = member.getAuthType();
		if (authType == CustomDynamicAddressMemberObj.AuthType.HTTP) {
			// Selecting an item fires the combo listener, which rebuilds the layout to show this
			// mode's fields. Stored secrets are shown after passing through decryptSecret.
			cbxAuthType.setSelectedItem(authTypeHttpStr);
			usernameTxt.setText(member.getUsername() == null ? "" : member.getUsername());
			passwordTxt.setText(CustomDynamicAddressMemberObj.decryptSecret(member.getPassword()));
		} else if (authType == CustomDynamicAddressMemberObj.AuthType.API_KEY_TOKEN) {
			cbxAuthType.setSelectedItem(authTypeApiTokenStr);
			apiTokenTxt.setText(CustomDynamicAddressMemberObj.decryptSecret(member.getApiToken()));
		} else { //any other auth type is shown as None
			cbxAuthType.setSelectedItem(authTypeNoneStr);
		}
	}
	
	/**
	 * Setting the combo to None also removes the credential rows through the listener when the
	 * selection actually changes. All three credential fields are cleared, whatever mode was
	 * selected.
	 */
	public void refreshUI() {
		hostUrlTxt.setText("");
		spnRefreshInterval.setValue(60);
		cbxAuthType.setSelectedItem(authTypeNoneStr);
		usernameTxt.setText("");
		passwordTxt.setText("");
		apiTokenTxt.setText("");
	}

	/**
	 * Builds the member from the fields as they stand, with no checks; validateValues holds the
	 * emptiness and range checks. Only the credentials of the selected mode are copied, and
	 * secrets are stored through encryptSecret.
	 */
	public CustomDynamicAddressMemberObj getCustomDynamicAddressMemberObj() {
		CustomDynamicAddressMemberObj member = new CustomDynamicAddressMemberObj();
		
		String hostUrl = hostUrlTxt.getText().trim();
		String authType = (String)cbxAuthType.getSelectedItem();
		String username = usernameTxt.getText().trim();
		String password = String.valueOf(passwordTxt.getPassword());
		String apiToken = apiTokenTxt.getText().trim();

		member.setServerUrl(hostUrl);
		// The cast expects the spinner to hold an Integer.
		member.setUpdateInterval((Integer)spnRefreshInterval.getValue());

		if (authTypeNoneStr.equals(authType)) {
			member.setAuthType(CustomDynamicAddressMemberObj.AuthType.NONE);
		} else if (authTypeHttpStr.equals(authType)) {
			member.setAuthType(CustomDynamicAddressMemberObj.AuthType.HTTP);
			member.setUsername(username);
			member.setPassword(CustomDynamicAddressMemberObj.encryptSecret(password));
		} else if (authTypeApiTokenStr.equals(authType)) {
			member.setAuthType(CustomDynamicAddressMemberObj.AuthType.API_KEY_TOKEN);
			member.setApiToken(CustomDynamicAddressMemberObj.encryptSecret(apiToken));
		}

		return member;
	}
}
