/*
 * Builds the General tab for adding or editing an SSH application in the clientless VPN
 * configuration: name, description, host, port, and a choice between the default icon and an
 * uploaded custom icon. The constructor lays out the widgets and wires the listeners. It then
 * copies the SSHAppObj into the fields, which happens only in edit mode 1, and reports the initial
 * content state. While the user types, the name and host fields report their own status through
 * fireContentStatus and recolor their labels. validateValues runs the full check with error
 * dialogs, and syncValues then writes the trimmed values back into the same SSHAppObj. A custom
 * icon is uploaded at once through ConnectApplianceDialog, and the dialog's return code, kept in
 * dialogReturnCode, decides whether validation accepts a selected custom icon.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.AppGroupObj.SSHAppObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.SizedTextField;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.WGFileFilter;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * The panel's state is the three model objects plus editMode, doneInit and dialogReturnCode; the
 * widgets are created in field initializers and placed on the panel by initUI.
 */
public class SSHAppGeneralTabPanel extends AbstractPropPane {

	/**
	 * The logger to output log messages to.
	 */
	static Logger logger = Logger.getLogger(SSHAppGeneralTabPanel.class);

	/**
	 * Bundle name handed to WgResourceBundleLoader in the static block; res stays null if that
	 * load throws.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
	static ResourceBundle res = null;

	/**
	 * Display strings shared by all instances, filled once by the static block before any instance
	 * exists.
	 */
	private static String appNameLbl, appDescLbl, hostLbl, portLbl, customIconBorderTitle, uploadCustomLogoTxt,
			fileExtNotValidMsg, customFileSizeConfirmYesNoMsg, uploadCustomLogoTitle,
			customLogoRadio, connSettingBorderTitle, appNameCannotBeEmptyMsg,duplicateAppNameMsg, duplicateGroupNameMsg, hostNameWithIPv6Msg,
			uploadCustomIconMsg,strInvalidDescrMsg;

	/**
	 * Label and button texts are read from the static strings when each panel is constructed, so
	 * they already hold the localized or default values.
	 */
	private JLabel lblAppName = new JLabel(appNameLbl), lblAppDesc = new JLabel(appDescLbl), lblHost = new JLabel(hostLbl),
			lblPort = new JLabel(portLbl);

	private SizedTextField  appNameField = new SizedTextField(42), appDescField = new SizedTextField(127),
			hostField = new SizedTextField(255);

	/**
	 * The arguments include 22, the standard SSH port, and 1 and 65535, the bounds of valid TCP
	 * ports.
	 */
	private IntSpinner spnPort = new IntSpinner(22, 1, 65535, 1);

	private JButton btnUploadCustomLogo = new JButton(uploadCustomLogoTxt);

	private JRadioButton rdbUseDefaultIcon = new JRadioButton(), rdbUploadCustomIcon = new JRadioButton(customLogoRadio);

	// Reference to the proprty manager used to read data and formulate valid
	// config, lists, etc.
	private IPropertyManager propManager;
	/**
	 * Never null after construction; it is the configuration searched for duplicate application
	 * and group names.
	 */
	private ClientlessVpnObj clientlessVpnObj;
	private AppGroupObj appGroupObj;
	/**
	 * The object this panel edits in place; syncValues writes into it and populateValues reads
	 * from it.
	 */
	private SSHAppObj appObj;

	// Whether we are adding (0) or editing (1) application
	private int editMode = 0;

	/**
	 * Captured once so that every red error highlight can be reset to the normal label color.
	 */
	private Color defForegroundColor = UIManager.getColor("Label.foreground");

	/**
	 * False while populateValues sets text programmatically, so the document listeners don't
	 * report status for those edits.
	 */
	private boolean doneInit = false;

	/**
	 * Starts at -1 and holds the last upload dialog's return code; only 0 counts as a completed
	 * upload in validateValues.
	 */
	private int dialogReturnCode = -1;

	/**
	 * Initialize class level i18n support
	 */
	static {
		// resourceDefaults runs first so every string has an English value even if the bundle
		// fails to load. initLocalization then replaces only the keys the bundle supplies, and any
		// error is logged, not rethrown, so the class still loads.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable tr) {
			logger.error(tr.getMessage(), tr);
		}
	}

	/** Creates new form SSHAppGeneralTabPanel */
	public SSHAppGeneralTabPanel(IPropertyManager propManager, ClientlessVpnObj clientlessVpnObj,
			AppGroupObj appGroupObj, SSHAppObj newAppObj, int editMode) {

		// propManager is required; it is later passed to ConnectApplianceDialog for icon uploads.
		Assert.isTrue(propManager != null);

		// Any failure during setup is printed and logged, leaving a partly built panel instead of
		// failing construction.
		try {

			this.propManager = propManager;

			// Null arguments are replaced by new empty objects, so the duplicate checks and
			// syncValues never work on null.
			if (clientlessVpnObj == null) {
				this.clientlessVpnObj = new ClientlessVpnObj();
			} else {
				this.clientlessVpnObj = clientlessVpnObj;
			}

			// A missing group is replaced by a new one named "Applications".
			if (appGroupObj == null) {
				this.appGroupObj = new AppGroupObj();
				this.appGroupObj.setGroupName("Applications");
			} else {
				this.appGroupObj = appGroupObj;
			}

			// With no application passed in, a fresh SSHAppObj is created for syncValues to fill.
			if(newAppObj == null) {
				this.appObj = new SSHAppObj();
				this.appObj.setType(2);
			} else {
				this.appObj = newAppObj;
			}

			this.editMode = editMode;

			// The order matters. Listeners are attached once the widgets exist, and populateValues
			// fills the fields while doneInit is false. Only then does initializeState compute
			// button enablement from the filled values.
			initUI();
			initialize();
			populateValues();
			initializeState();

		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	private void initUI() {

		setLayout(new GridBagLayout());
		setBorder(new EmptyBorder(5, 5, 5, 5));

		// A fixed width of 200 keeps the three text fields aligned, while each keeps its own
		// preferred height.
		JComponent widgets[] = { appNameField, appDescField, hostField };

		for (int i = 0; i < widgets.length; i++) {
			widgets[i].setPreferredSize(new Dimension(200, widgets[i].getPreferredSize().height));
			widgets[i].setMaximumSize(new Dimension(200, widgets[i].getPreferredSize().height));
		}

		JPanel appPanel = new JPanel(new GridBagLayout());

		appPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		int x = 0, y = 0, rightIndent = 30;
		int yGap = 3;

		appPanel.add(lblAppName,
				new GridBagConstraints(x, y, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, yGap, 0), 0, 0));
		appPanel.add(appNameField,
				new GridBagConstraints(x + 2, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 70, yGap, rightIndent), 0, 0));

		++y;

		appPanel.add(lblAppDesc,
				new GridBagConstraints(x, y, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, yGap, 0), 0, 0));
		appPanel.add(appDescField,
				new GridBagConstraints(x + 2, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 70, yGap, rightIndent), 0, 0));

		// The ButtonGroup makes the two icon radios exclusive, so checking rdbUseDefaultIcon alone
		// tells which icon mode is chosen.
		ButtonGroup group = new ButtonGroup();
		group.add(rdbUseDefaultIcon);
		group.add(rdbUploadCustomIcon);

		// Preview of the default SSH icon, shown beneath the default-icon option.
		JLabel iconLabel = new JLabel(VpmUIManager.getIcon("clientlessvpn.app.ssh.icon"));
		JPanel customIconPanel = new JPanel(new GridBagLayout());

		customIconPanel.setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
						customIconBorderTitle),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		x = 0;
		y = 0;

		customIconPanel.add(rdbUseDefaultIcon,
				new GridBagConstraints(x, y, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 130), 0, 0));

		++y;

		customIconPanel.add(iconLabel,
				new GridBagConstraints(x, y, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 10, 0, 260), 0, 0));

		++y;

		customIconPanel.add(rdbUploadCustomIcon,
				new GridBagConstraints(x, y, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, rightIndent), 0, 0));

		++y;

		customIconPanel.add(btnUploadCustomLogo,
				new GridBagConstraints(x, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 20, 0, 180), 0, 0));

		// Host and port sit in their own titled panel, using a smaller right indent than the
		// sections above.
		JPanel serverPanel = new JPanel(new GridBagLayout());
		serverPanel.setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
						connSettingBorderTitle),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		x = 0;
		y = 0;
		rightIndent = 15;
		int leftIndent = 10, leftIndent2 = 60;

		serverPanel.add(lblHost,
				new GridBagConstraints(x, y, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, leftIndent, yGap, 0), 0, 0));
		serverPanel.add(hostField,
				new GridBagConstraints(x + 1, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, leftIndent2, yGap, rightIndent), 0, 0));

		++y;

		serverPanel.add(lblPort,
				new GridBagConstraints(x, y, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, leftIndent, yGap, 0), 0, 0));
		serverPanel.add(spnPort,
				new GridBagConstraints(x + 1, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, leftIndent2, yGap, rightIndent), 0, 0));

		x = 0;
		y = 0;

		// The weighty values 1.0, 18.0 and 40.0 split extra vertical space among the three
		// sections in that ratio, so most of it goes to the connection settings.
		add(appPanel, new GridBagConstraints(x, y, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 15, 0, 0), 0, 0));

		++y;

		add(customIconPanel,
				new GridBagConstraints(x, y, 1, 1, 1.0, 18.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 18, 0, 32), 0, 0));

		++y;

		add(serverPanel, new GridBagConstraints(x, y, 1, 1, 1.0, 40.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 18, 0, 32), 0, 0));
	}

	private void initialize() {

		// Both radios recompute enablement, because selecting one deselects the other and fires
		// item events on each.
		rdbUseDefaultIcon.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});

		rdbUploadCustomIcon.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				guiComponentsState();
			}
		});

		// Clicking starts the upload straight away, before the dialog as a whole is validated.
		btnUploadCustomLogo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				uploadCustomAppLogo();
			}
		});
		
		// Only the name and host get live checks; the description and port are checked only in
		// validateValues.
		appNameField.getDocument().addDocumentListener(new DocumentListener() {
			// changedUpdate reports attribute changes, not text edits, so it has nothing to check.
			public void changedUpdate(DocumentEvent e) {
			}
			
			public void insertUpdate(DocumentEvent e) {
				// Skipped while populateValues is filling the field.
				if (!doneInit)
					return;
				
				fireContentStatus(getAppNameContentState());
			}
			
			public void removeUpdate(DocumentEvent e) {
				if (!doneInit)
					return;
				
				fireContentStatus(getAppNameContentState());
			}
		});
		
		hostField.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}
			
			// Same guard as for the name field; each keystroke reports only the host field's
			// state.
			public void insertUpdate(DocumentEvent e) {
				if (!doneInit)
					return;
				
				fireContentStatus(getHostContentState());
			}
			
			public void removeUpdate(DocumentEvent e) {
				if (!doneInit)
					return;
				
				fireContentStatus(getHostContentState());
			}
		});
	}

	/**
	 * getContentState always returns true here, so the initial report marks the panel complete
	 * even with an empty name or host; the per-field reports follow as the user types.
	 */
	public void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * In add mode only the default-icon radio is set and the text fields keep their current
	 * contents; selecting a radio fires its item listener, which runs guiComponentsState.
	 */
	public void populateValues() {
		
		doneInit = false;
		
		if (editMode == 1) {

			appNameField.setText(appObj.getAppName());
			appDescField.setText(appObj.getDescription());
			hostField.setText(appObj.getHostname());
			spnPort.setValue(appObj.getPort());

			// A stored 0 means the default icon, matching syncValues, which writes 0 for the
			// default radio and 1 otherwise.
			if(appObj.getCustomIcon() == 0) {
				rdbUseDefaultIcon.setSelected(true);
				rdbUploadCustomIcon.setSelected(false);
			} else {
				rdbUseDefaultIcon.setSelected(false);
				rdbUploadCustomIcon.setSelected(true);
			}
			
		} else {
				rdbUseDefaultIcon.setSelected(true);
		}
		
		doneInit = true;
	}

	/**
	 * Writes into appObj, the same object the constructor received in edit mode, so the caller
	 * sees the changes without a return value; for example, "  myhost " is stored as "myhost". It
	 * does no checks of its own, so validateValues must pass first.
	 */
	public void syncValues() {

		appObj.setAppName(appNameField.getText().trim());
		appObj.setDescription(appDescField.getText().trim());
		appObj.setHostname(hostField.getText().trim());
		// The port comes from getLegalValue, the same value validateValues wrote back into the
		// spinner.
		appObj.setPort(spnPort.getLegalValue());
		
		// If rdbUseDefaultIcon  is selected set a flag to indicate that
		// we are using the default SSH icon in appplication icon.
		if (rdbUseDefaultIcon.isSelected()) {
			appObj.setCustomIcon(0);
		} else {
			appObj.setCustomIcon(1);
		}

	}

	/**
	 * To handle GUI component states like mandatory fields etc *
	 */
	private void guiComponentsState() {

		// First, restore default settings
		lblAppName.setForeground(defForegroundColor);
		// Clears red highlights left by validateValues, uploadCustomAppLogo or the live field
		// checks.
		lblHost.setForeground(defForegroundColor);
		btnUploadCustomLogo.setForeground(defForegroundColor);

		// Application name cannot be changed while editing
		if (editMode == 1) {
			// In edit mode the name is read-only, which is why validateValues skips the duplicate
			// check there.
			appNameField.setEditable(false);
		} else {
			appNameField.setEditable(true);
		}

		// Enable the upload custom logo button only when a custom icon
		// is chosen and an application name is given
		String appName = appNameField.getText().trim();
		// Example: with the custom radio selected, a name of "   " trims to empty and keeps the
		// button disabled, while "ssh1" enables it; with the default radio the button stays
		// disabled whatever the name.
		if (rdbUseDefaultIcon.isSelected()) {
			btnUploadCustomLogo.setEnabled(false);
		} else {
			if (appName.length() == 0) {
				btnUploadCustomLogo.setEnabled(false);
			} else {
				btnUploadCustomLogo.setEnabled(true);
			}
		}

	}

	/**
	 * Returns the content state of the panel.
	 *
	 * @return boolean - True if everything is valid and false otherwise.
	 */
	@Override
	public boolean getContentState() {
		// Always true; missing name or host is reported separately by getAppNameContentState and
		// getHostContentState.
		return true;
	}

	/**
	 * Validate the values.
	 *
	 * @return boolean True if everything fine and false if not.
	 */
	public boolean validateValues() {

		// The checks run in a fixed order: port, empty name, duplicate name, name characters,
		// description, icon upload, host. The first failure shows a dialog, focuses the field and
		// returns false, and the remaining checks don't run.
		if (!spnPort.checkValue(portLbl)) {
			return false;
		}

		// Writes the legal value back so the spinner shows exactly what syncValues will store.
		spnPort.setValue(spnPort.getLegalValue());

		// Strip appName of trailing/leading whitespace
		String appName = appNameField.getText().trim();

		if (appName.length() == 0) {
			UtilDialog.error(this, appNameCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			appNameField.selectAll();
			lblAppName.setForeground(Color.red);
			appNameField.requestFocusInWindow();
			return false;
		}

		// Duplicates are checked only when adding; when editing, the stored application would
		// match its own name.
		if ((editMode == 0)
				&& (ClientlessVpnUtil.isAppDuplicate(clientlessVpnObj, appName)
						|| ClientlessVpnUtil.isAppGroupDuplicate(clientlessVpnObj, appName))) {
			
			String msg = "";

			// When both checks match, the application-name message is shown rather than the
			// group-name message.
			if (ClientlessVpnUtil.isAppDuplicate(clientlessVpnObj, appName)) {
				msg = MessageFormat.format(duplicateAppNameMsg, appName);
			} else {
				msg = MessageFormat.format(duplicateGroupNameMsg,appName);
			}
			
			UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
			appNameField.selectAll();
			lblAppName.setForeground(Color.red);
			appNameField.requestFocusInWindow();
			return false;
		}
		
		// A non-null result is itself the error text and is shown unchanged; the label is not
		// turned red here.
		String invalidName = ConfigUtils.invalidCharsInName(appName, true);
		if (invalidName != null) {

			Container owner = this.getTopLevelAncestor();
			UtilDialog.error(owner, invalidName, ConfigConst.GENERIC_DIALOG_TITLE);
			appNameField.selectAll();
			appNameField.requestFocusInWindow();
			return false;
		}
		
		// Strip description of trailing/leading whitespace
		String strDescription = appDescField.getText().trim();

		// An empty description passes to this check like any other text; a non-null result is put
		// into the {0} slot of strInvalidDescrMsg.
		String invalidMsg = ConfigUtils.invalidCharsInField(strDescription);
		if (invalidMsg != null) {

			Container owner = this.getTopLevelAncestor();
			String errMsg = (MessageFormat.format(strInvalidDescrMsg, invalidMsg));
			UtilDialog.error(owner, errMsg, ConfigConst.GENERIC_DIALOG_TITLE);

			appDescField.selectAll();
			appDescField.requestFocusInWindow();

			return false;

		}

		// Allow not-uploaded files for an existing application.
		if (editMode == 0) {
			// When adding, a custom icon needs an upload in this panel that returned 0; the
			// initial -1 or a failed upload blocks saving.
			if (rdbUploadCustomIcon.isSelected() && (dialogReturnCode != 0)) {

				UtilDialog.error(this, uploadCustomIconMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				btnUploadCustomLogo.setForeground(Color.red);
				btnUploadCustomLogo.requestFocusInWindow();
				return false;
			}
		} else {
			// When editing, an application whose stored customIcon is already 1 keeps its uploaded
			// icon, so an upload is required only when switching from default to custom.
			if (rdbUploadCustomIcon.isSelected() && (appObj.getCustomIcon() == 0) && (dialogReturnCode != 0)) {

				UtilDialog.error(this, uploadCustomIconMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				btnUploadCustomLogo.setForeground(Color.red);
				btnUploadCustomLogo.requestFocusInWindow();
				return false;
			}
		}
		
		// Strip host of trailing/leading whitespace
		String host = hostField.getText().trim();

		// Make sure host is valid
		if (!host.equals("")
			&& ((!IpHelper.isValidIp(host))
				|| (IpHelper.isValidHostIP(host) == null))
			&& ((IpHelper.isValidHostName(host) == null)
				|| IpHelper.isValidIPv6(host))
		){
			// Reached only for a non-empty host when both grouped IpHelper conditions hold, and
			// this is the last check, so true means everything passed. An empty host, or any other
			// outcome, falls through to the host error below.
			return true;
		}
		
		UtilDialog.error(this.getTopLevelAncestor(), hostNameWithIPv6Msg, ConfigConst.GENERIC_DIALOG_TITLE);
		hostField.selectAll();
		lblHost.setForeground(Color.red);
		hostField.requestFocusInWindow();
		return false;
	}

	/**
	 * To handle upload custom logo operation *
	 */
	public void uploadCustomAppLogo() {

		// The name checks are repeated before uploading, because the upload dialog is given the
		// application name along with the icon path.
		String appName = appNameField.getText().trim();

		if (appName.length() == 0) {
			UtilDialog.error(this, appNameCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			appNameField.selectAll();
			lblAppName.setForeground(Color.red);
			appNameField.requestFocusInWindow();
			return;
		}

		// Only application-name clashes are checked here; a clash with a group name is caught
		// later by validateValues.
		if ((editMode == 0)
				&& ClientlessVpnUtil.isAppDuplicate(clientlessVpnObj, appName)) {

			String msg = MessageFormat.format(duplicateAppNameMsg, appName);
			UtilDialog.error(this, msg, ConfigConst.GENERIC_DIALOG_TITLE);
			appNameField.selectAll();
			lblAppName.setForeground(Color.red);
			appNameField.requestFocusInWindow();
			return;
		}

		JFileChooser jfc = ClientlessVpnUtil.initFileChooser();
		jfc.setFileFilter(new WGFileFilter(".*[.]jpg", "jpg"));
		jfc.setFileFilter(new WGFileFilter(".*[.]png", "png"));

		int sel = jfc.showOpenDialog(getTopLevelAncestor());

		// Cancelling or picking a missing file returns without touching dialogReturnCode, so a
		// previous result still counts.
		if ((sel != JFileChooser.APPROVE_OPTION) || (!jfc.getSelectedFile().exists())) {
			return;
		}

		// The name is lowercased, so "Logo.PNG" becomes "logo.png" and passes the extension test.
		String name = jfc.getSelectedFile().getName().toLowerCase();

		if ((!name.endsWith(".jpg")) && (!name.endsWith(".png"))) {

			UtilDialog.error(this.getTopLevelAncestor(), fileExtNotValidMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			return;

		}

		// Check file size here
		if (jfc.getSelectedFile().length() > 2097152) {

			// 2097152 bytes is 2 × 1024 × 1024 and fills the {0} slot of the message; a larger
			// file only triggers a warning, and any answer other than 0 cancels the upload.
			Object[] args = { new Integer(2097152) };
			String strMsg = MessageFormat.format(customFileSizeConfirmYesNoMsg, args);
			if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), strMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
				return;
			}

		}

		// Show actual dialog to perfrom upload
		ConnectApplianceDialog connectApplianceDialog;
		Container topLevelAncestor = this.getTopLevelAncestor();

		// The dialog's owner is chosen by the type of this panel's top-level window: a Dialog is
		// used as such, and anything else is cast to Frame.
		if (topLevelAncestor instanceof Dialog) {

			Dialog ownerDialog = (Dialog) topLevelAncestor;
			connectApplianceDialog = new ConnectApplianceDialog(ownerDialog, uploadCustomLogoTitle, propManager,
					ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_APP_ICON);
		} else {
			Frame ownerFrame = (Frame) topLevelAncestor;
			connectApplianceDialog = new ConnectApplianceDialog(ownerFrame, uploadCustomLogoTitle, propManager,
					ConnectApplianceDialog.MODE_UPLOAD_CLIENTLESSVPN_APP_ICON);
		}

		// The WSM server is passed on only when VpmFrame has one.
		if (VpmFrame.getWsmServer() != null)
			connectApplianceDialog.setWSMServer(VpmFrame.getWsmServer(), false);

		// The absolute path and the trimmed name tell the dialog which file to send and for which
		// application.
		connectApplianceDialog.setCustomAppLogoPath(jfc.getSelectedFile().getAbsolutePath());
		connectApplianceDialog.setClientlessVpnAppName(appNameField.getText().trim());

		connectApplianceDialog.snapToCenter(topLevelAncestor);
		connectApplianceDialog.setVisible(true);
		// The code is read right after the dialog is shown and kept for validateValues; 0 clears
		// the red highlight on the button, and any other value sets it.
		dialogReturnCode = connectApplianceDialog.getReturnCode();

		if (dialogReturnCode == 0) {
			btnUploadCustomLogo.setForeground(defForegroundColor);
		} else {
			btnUploadCustomLogo.setForeground(Color.red);
		}
	}

	/**
	 * Check application name field content status valid or not
	 *
	 * @return boolean app name content status
	 */
	public boolean getAppNameContentState() {
	
		// Example: "  " trims to empty, which turns the label red and returns false; "web" returns
		// true. Either way the button is enabled only when the custom radio is selected and the
		// name is non-blank.
		String appName = appNameField.getText().trim();
		boolean checkFailed = false;

		if ((appName == null) || (appName.isEmpty())) {
			lblAppName.setForeground(Color.red);
			checkFailed = true;
		} else {
			lblAppName.setForeground(defForegroundColor);
		}

		// This returns true when the name is non-blank. The upload button is enabled only when a
		// custom icon is chosen as well.
		if (!rdbUseDefaultIcon.isSelected()) {
			
			// In this branch the return value equals !checkFailed as well; only the button's
			// enabled state differs from the default-icon branch.
			if (!checkFailed) {
				btnUploadCustomLogo.setEnabled(true);
				return true;
			} else {
				btnUploadCustomLogo.setEnabled(false);
				return false;
			}
		} else {
			btnUploadCustomLogo.setEnabled(false);
			return !checkFailed;
		}
	}

	/**
	 * Check application host field content status valid or not
	 *
	 * @return boolean app host content status
	 */
	public boolean getHostContentState() {

		// Only checks that the host is not blank; its format is checked in validateValues.
		String host = hostField.getText().trim();

		if ((host == null) || (host.isEmpty())) {
			lblHost.setForeground(Color.red);
			return false;
		}

		// Restores the label color that an earlier blank state or validateValues turned red.
		lblHost.setForeground(defForegroundColor);
		return true;
	}

	/**
	 * Local resources for GeneralPanel string defaults.
	 */
	private static void resourceDefaults() {

		// Local constants.
		appNameLbl = "Name";
		appDescLbl = "Description";
		hostLbl = "Host";
		portLbl = "Port";
		
		// The {0} placeholders in these messages are filled by MessageFormat with the application
		// name, the byte limit or the invalid-character text.
		appNameCannotBeEmptyMsg = "You must specify an application name.";
		duplicateAppNameMsg = "An application with the name \"{0}\" already exists.";
		duplicateGroupNameMsg = "An application group with the name \"{0}\" already exists.";

		hostNameWithIPv6Msg = "Enter the IPv4, IPv6, or host name address, of the host.";
		
		customIconBorderTitle = "Select the icon to appear in the VPN portal for the application";
		connSettingBorderTitle = "Connection Settings";
		customLogoRadio = "Custom icon (.jpg or .png), 64 x 64 pixels maximum";
		uploadCustomLogoTxt = "Upload Custom Icon...";
		uploadCustomLogoTitle = "Upload Custom Icon";
		fileExtNotValidMsg = "Invalid file.\nFile names must have extension .jpg, or .png.";
		customFileSizeConfirmYesNoMsg = "The file exceeds the recommended size of {0} bytes. \nDo you want to continue?";
		uploadCustomIconMsg = "You must upload a custom icon.";
		strInvalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
	}

	/**
	 * Load localized string defaults.
	 */
	private static void initLocalization() {
		// Each key replaces its default only when the lookup returns non-null. Several keys use
		// the AppGeneralTabPanel or GroupAppGeneralTabPanel prefixes, so those strings can be
		// shared with other panels. If a lookup throws, the strings after it keep their defaults.
		try {

			String temp;

			// Local constants.
			temp = LocalizeUtils.getResStr(res, "SSHAppGeneralTabPanel.ui.appNameLbl");
			if (temp != null)
				appNameLbl = temp;
			
			temp = LocalizeUtils.getResStr(res, "SSHAppGeneralTabPanel.ui.appDescLbl");
			if (temp != null)
				appDescLbl = temp;
			
			temp = LocalizeUtils.getResStr(res, "SSHAppGeneralTabPanel.ui.hostLbl");
			if (temp != null)
				hostLbl = temp;
			
			temp = LocalizeUtils.getResStr(res, "SSHAppGeneralTabPanel.ui.portLbl");
			if (temp != null)
				portLbl = temp;

			temp = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.appNameCannotBeEmptyMsg");
			if (temp != null)
				appNameCannotBeEmptyMsg = temp;

			temp = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.duplicateAppNameMsg");
			if (temp != null)
				duplicateAppNameMsg = temp;
			
			temp = LocalizeUtils.getResStr(res, "GroupAppGeneralTabPanel.ui.duplicateGroupNameMsg");
			if (temp != null)
				duplicateGroupNameMsg = temp;
	
			temp = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.hostNameWithIPv6Msg");
			if (temp != null)
				hostNameWithIPv6Msg = temp;

			temp = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.customIconBorderTitle");
			if (temp != null)
				customIconBorderTitle = temp;
			
			temp = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.connSettingBorderTitle");
			if (temp != null)
				connSettingBorderTitle = temp;

			temp = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.customLogoRadio");
			if (temp != null)
				customLogoRadio = temp;

			temp = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.uploadCustomLogoTxt");
			if (temp != null)
				uploadCustomLogoTxt = temp;

			temp = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.uploadCustomLogoTitle");
			if (temp != null)
				uploadCustomLogoTitle = temp;

			temp = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.fileExtNotValidMsg");
			if (temp != null)
				fileExtNotValidMsg = temp;

			temp = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.customFileSizeConfirmYesNoMsg");
			if (temp != null)
				customFileSizeConfirmYesNoMsg = temp;

			temp = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.uploadCustomIconMsg");
			if (temp != null)
				uploadCustomIconMsg = temp;

			temp = LocalizeUtils.getResStr(res, "AppGeneralTabPanel.ui.strInvalidDescrMsg");
			if (temp != null)
				strInvalidDescrMsg = temp;

		} catch (Throwable tr) {
			tr.printStackTrace();
			logger.error(tr.getMessage(), tr);
		}
	}
}
