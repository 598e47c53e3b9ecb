/*
 * A Swing pane for editing one interface's DHCP setting. It has an IP/mask field and radio buttons
 * for the system setting, disabled, a local server or a relay. Local-server details go to a nested
 * DHCPServerConfigPane, and relay server addresses are kept in an editable list. setDHCPConfig
 * clones the incoming DHCPserverObj into clonedObj and loads the widgets from it, and
 * getDHCPserverObj writes the widget state back into that clone. setDHCPStatus enables the local
 * or relay section to match the selected button. Most listeners report getContentState through
 * fireContentStatus so an owner can react to incomplete input.
 */
package com.oblato.vpm.ui.config.dhcp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.IPWithSlashAutoComplete;
import com.oblato.vpm.ui.util.combobox.SortedComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import junit.framework.Assert;

import org.apache.log4j.Logger;

/**
 * The static label and message strings are filled by the static initializer before any instance
 * exists, so field initializers and constructors can read them directly.
 */
public class DHCPConfigPane extends AbstractPropPane {

	/**
	 * Values for both showButtons and systemDropInMode. As showButtons, this one hides the system
	 * button while the disable button stays visible.
	 */
	public static final int DISABLE_SERVER_RELAY = 0;
	/**
	 * As showButtons this hides the disable button; as systemDropInMode it makes setDHCPStatus
	 * force the system button on.
	 */
	public static final int SYSTEM_SERVER_RELAY = 1;
	/**
	 * As showButtons neither the system nor the disable button is hidden; as systemDropInMode it
	 * forces the system button on like SYSTEM_SERVER_RELAY.
	 */
	public static final int SYSTEM_DISABLE_SERVER_RELAY = 2;

	static Logger logger = Logger.getLogger(DHCPConfigPane.class);

	// UI variables
	private static String ipAddressInvalidForRelayServer;
	/**
	 * Each of these strings first gets an English default in resourceDefaults, which
	 * initLocalization then replaces when the resource lookup returns a value.
	 */
	private static String ipAddressNotDefinedForRelayServer;
	private static String ipAddressNotDefined;
	private static String ipAddressInvalid;
	private static String ipLabelText;
	private static String enableServerLabelText;
	private static String enableRelayLabelText;

	private static String disableDHCPServerRBText;
	private static String enableDHCPRelayRBText;
	private static String useSystemDHCPServerRBText;

	private static String remoteIPLabelText;
	private static String remoteIPLabelNoVLANText;

	private static String DHCPLimitText;
	private static String areYouSureToRemoveMsg;
	private static String remoteIPLabelText_12_1_1;
	private static String strAdd;
	private static String strRemove;

	private static SortedComboBoxModel ipModel;

	/**
	 * Copied from the static text when the pane is built, replaced by setEnableServerButtonLabel,
	 * and written onto the button only by setDHCPStatus while the pane is enabled.
	 */
	private String enableServerLabel = enableServerLabelText;
	private String enableRelayLabel = enableRelayLabelText;
		
	private final JLabel ipLabel;

	// These will store the "new" DHCP config values
	private IPWithSlashAutoComplete ipAddress = null;
	private JRadioButton useSystemDHCP;
	private JRadioButton disableDHCPServer;
	private JRadioButton enableDHCPServer;
	private JLabel lblDHCPLimit;
	private JRadioButton enableDHCPRelay;
	private DHCPServerConfigPane localConfig;
	private JLabel remoteIPLabel;
	private IPTextField txtRemoteServerIP;
	private JList lstRemoteServerIP;
	private JButton btnAddRemoteServerIP;
	private JButton btnRemoveRemoteServerIP;

	private boolean haEnabled = false;
	/**
	 * Working copy that the widgets are loaded from and saved into; validateValues and
	 * getDHCPserverObj both write the IP and server type into it.
	 */
	private DHCPserverObj clonedObj = null;
	private SecIPObj[] secondaryNetworks = null;
	/**
	 * Set by setDHCPConfig; either SYSTEM_* value makes every setDHCPStatus call reselect the
	 * system button.
	 */
	private int systemDropInMode = 0;
	/**
	 * Fixed at construction; createDHCPConfigPanel reads it to decide which radio buttons are
	 * added to the group and the layout.
	 */
	private int showButtons = 0;
	/**
	 * When true, updateSecondaryNetworks and setDHCPConfig pass null address and mask to the local
	 * config, so only secondary networks are offered.
	 */
	private boolean ignorePrimaryIP = false;
	private boolean hideDHCPOptions = false;

	private IPropertyManager pm;

	/**
	 * Chooses between the two remote relay label texts in createDHCPConfigPanel and
	 * setRemoteDHCPLabel.
	 */
	private boolean m_isBelow12_0Mode;

	public DHCPConfigPane(DHCPserverObj dhcpObj, SecIPObj[] secondaryNetworks, boolean haEnabled,
	        boolean hideDHCPOptions, IPropertyManager pm)
	{
		// Shows the IP panel, keeps the primary IP and uses DISABLE_SERVER_RELAY, which hides the
		// system button.
		this(dhcpObj, secondaryNetworks, haEnabled, true, false, DISABLE_SERVER_RELAY, hideDHCPOptions, pm);
	}

	public DHCPConfigPane(DHCPserverObj dhcpObj, SecIPObj[] secondaryNetworks, boolean haEnabled, boolean showIPPanel,
	        boolean hideDHCPOptions, IPropertyManager pm)
	{
		this(dhcpObj, secondaryNetworks, haEnabled, showIPPanel, false, DISABLE_SERVER_RELAY, hideDHCPOptions, pm);
	}

	public DHCPConfigPane(DHCPserverObj dhcpObj, SecIPObj[] secondaryNetworks, boolean haEnabled, boolean showIPPanel,
	        boolean ignorePrimaryIP, int showButtons, boolean hideDHCPOptions, IPropertyManager pm)
	{
		// A null property manager fails here with JUnit's assertion error before any widget is
		// built.
		Assert.assertTrue(pm != null);

		this.pm = pm;
		this.showButtons = showButtons;
		this.ignorePrimaryIP = ignorePrimaryIP;
		this.hideDHCPOptions = hideDHCPOptions;
		// Computed before createDHCPConfigPanel because that method reads it to pick the relay
		// label text.
		this.m_isBelow12_0Mode = ConfigUtils.isBelowVersion120(pm);

		ipLabel = new JLabel(ipLabelText);
		ipAddress = new IPWithSlashAutoComplete();

		ipAddress.addDocumentListener(new DocumentListener() {

			public void insertUpdate(DocumentEvent ev) {
				changeAction();
			}

			public void removeUpdate(DocumentEvent ev) {
				changeAction();
			}

			public void changedUpdate(DocumentEvent ev) {
			}

			// Text typed while the field has focus returns early, so local config networks only
			// follow changes made while it lacks focus, such as setPrimaryIP or setDHCPConfig.
			private void changeAction() {
				if (ipAddress.hasFocus())
					return;
				localConfig.updateNetworks(ipAddress.getIPAddress(), ipAddress.getNetmask(),
				        DHCPConfigPane.this.secondaryNetworks);
				fireContentStatus(getContentState());
			}
		});

		// Without the IP panel the label and field are not placed here; an owner can lay them out
		// itself through getIPLabel and getIPField.
		if (showIPPanel) {
			JPanel ipPanel = new JPanel(new BorderLayout(60, 5));
			ipPanel.add(ipLabel, BorderLayout.WEST);
			ipPanel.add(ipAddress, BorderLayout.CENTER);
			JPanel dhcpPanel = new JPanel();
			createDHCPConfigPanel(dhcpPanel);
			setLayout(new BorderLayout(5, 10));
			add(ipPanel, BorderLayout.NORTH);
			add(dhcpPanel, BorderLayout.CENTER);
		} else {
			createDHCPConfigPanel(this);
		}

		// Runs after the widgets exist because it selects radio buttons, fills the relay list and
		// calls setEnabled.
		setDHCPConfig(dhcpObj, secondaryNetworks, haEnabled);
	}

	/**
	 * Affects only the nested local server pane; the radio buttons and relay controls keep their
	 * state.
	 */
	public void setGUIEnabled(boolean enabled) {
		localConfig.setViewOnly(!enabled);
	}

	public JLabel getIPLabel() {
		return ipLabel;
	}

	public IPWithSlashAutoComplete getIPField() {
		return ipAddress;
	}

	public void setPrimaryIP(String ip, String netmask) {
		// The document listener on the field may forward this change to the local config networks,
		// unless the field has focus.
		ipAddress.setIPAddress(UIUtils.nonZeroSlashIP(ip, netmask));
	}

	public void enableDHCPServerConfig(boolean enabled) {
		// A selected local-server button is moved to the disable button first, so the group keeps
		// a selection before the server choice is cleared and grayed.
		if (this.isViewOnly() || !enabled) {
			if (enableDHCPServer.isSelected()) {
				disableDHCPServer.setSelected(true);
			}

			// Gray out
			enableDHCPServer.setSelected(false);
			enableDHCPServer.setEnabled(false);
			lblDHCPLimit.setEnabled(false);
			localConfig.setEnabled(false);
		} else if (enabled) {
			enableDHCPServer.setEnabled(true);
			// When enabling, the limit label and local config follow whether the local server is
			// currently chosen.
			lblDHCPLimit.setEnabled(enableDHCPServer.isSelected());
			localConfig.setEnabled(enableDHCPServer.isSelected());
		}
	}

	public void enableDHCPRelayConfig(boolean enabled) {
		// Same pattern as enableDHCPServerConfig: a selected relay falls back to the disable
		// button before the relay button is cleared and grayed.
		if (this.isViewOnly() || !enabled) {
			if (enableDHCPRelay.isSelected()) {
				disableDHCPServer.setSelected(true);
			}

			// Gray out
			enableDHCPRelay.setSelected(false);
			enableDHCPRelay.setEnabled(false);
		} else if (enabled) {
			enableDHCPRelay.setEnabled(true);
		}

		// Also update remote server IP controls
		boolean b = enableDHCPRelay.isSelected() && !isViewOnly();
		remoteIPLabel.setEnabled(b);
		txtRemoteServerIP.setEnabled(b);
		lstRemoteServerIP.setEnabled(b);
		guiComponentsStateDHCPRelayButtons();
	}

	private void guiComponentsStateDHCPRelayButtons() {
		if (txtRemoteServerIP.isEnabled()) {
			// maximum number of DHCP servers allowed:
			int max = ConfigUtils.isBelowVersion119(pm) ? 1 : 3;
			if (lstRemoteServerIP.getModel().getSize() >= max) {
				btnAddRemoteServerIP.setEnabled(false);
			} else {
				btnAddRemoteServerIP.setEnabled(txtRemoteServerIP.getIpStr() != null);
			}
			Object[] s = lstRemoteServerIP.getSelectedValuesList().toArray();
			// Remove needs at least one selected entry; both buttons stay off while the text field
			// is disabled.
			btnRemoveRemoteServerIP.setEnabled(s.length > 0);
		} else {
			btnAddRemoteServerIP.setEnabled(false);
			btnRemoveRemoteServerIP.setEnabled(false);
		}
	}

	/**
	 * Only the first argument is stored; it becomes the button text on the next setDHCPStatus
	 * call.
	 */
	public void setEnableServerButtonLabel(String enableServerLabel, String disableServerLabel) {
		this.enableServerLabel = enableServerLabel;
	}

	public void setEnableRelayButtonLabel(String label, String secLabel) {
		this.enableRelayLabel = label;
	}

	public String validateValues() {
		return validateValues(false);
	}

	/**
	 * Returns null when valid, otherwise a message. The IP is checked first, then the mode: local
	 * delegates to the local config and relay needs at least one server. The system and disable
	 * choices need nothing more.
	 */
	public String validateValues(boolean relaxedIPValidation) {
		String error = null;
		// Relaxed mode skips the field's own validity check and uses the six-flag isUsableHostIP
		// form instead of the strict single-argument one.
		if (relaxedIPValidation || ipAddress.hasValidData()) {
			String ipStr = ipAddress.getData().toString();

			// The host check runs only when an address can be read from the field; an error
			// returns focus to the field.
			if (ipAddress.getIPAddress() != null) {
				if (!relaxedIPValidation)
					error = IpHelper.isUsableHostIP(ipStr);
				else
					error = IpHelper.isUsableHostIP(ipStr, false, false, false, true, true);
			}

			if (error != null) {
				ipAddress.requestFocusInWindow();
				return error;
			}

			if (this.enableDHCPServer.isSelected()) {
				// Validation writes the IP and the Local type into the working copy before the
				// nested pane checks it against that IP and mask.
				clonedObj.setIP(ipStr);
				clonedObj.setServerType("Local");
				error = localConfig.validateValues(clonedObj, clonedObj.getIP(), clonedObj.getNetmask(),
				        secondaryNetworks);
				if (error != null)
					return error;
			} else if (this.enableDHCPRelay.isSelected()) {
				// Validate gateway DHCP server
				if (lstRemoteServerIP.getModel().getSize() == 0)
					return ipAddressNotDefinedForRelayServer;
			}
		} else {
			if (ipAddress.isEmpty())
				error = ipAddressNotDefined;
			else {
				Object[] offs = { ipAddress.getData() };
				error = MessageFormat.format(ipAddressInvalid, offs);
			}
			ipAddress.requestFocusInWindow();

		}

		return error;
	}

	public boolean dhcpRelayIsEnabled() {
		return enableDHCPRelay.isSelected();
	}

	public boolean dhcpServerIsEnabled() {
		return enableDHCPServer.isSelected();
	}

	public boolean dhcpServerIsDisabled() {
		// Visibility matters: under SYSTEM_SERVER_RELAY the disable button is hidden and outside
		// the group, yet it starts selected and never gets cleared.
		return disableDHCPServer.isVisible() && disableDHCPServer.isSelected();
	}

	public boolean useSystemDHCPServer() {
		return useSystemDHCP.isVisible() && useSystemDHCP.isSelected();
	}

	/**
	 * Checks are ordered system, disable, local, and anything left is treated as relay. Only the
	 * local case syncs the nested pane, and only the relay case rewrites the relay server list, in
	 * list order.
	 */
	public DHCPserverObj getDHCPserverObj() {
		if (clonedObj == null)
			clonedObj = new DHCPserverObj();

		clonedObj.setIP(ipAddress.getData().toString());

		if (useSystemDHCP.isVisible() && useSystemDHCP.isSelected()) {
			clonedObj.setServerType("System");
		} else if (disableDHCPServer.isVisible() && disableDHCPServer.isSelected()) {
			clonedObj.setServerType("Disable");
		}

		else if (enableDHCPServer.isSelected()) // enableDHCPServer
		{
			clonedObj.setServerType("Local");
			localConfig.syncValues(clonedObj, clonedObj.getIP(), clonedObj.getNetmask(), secondaryNetworks);
		} else { // enableDHCPRelay

			clonedObj.setServerType("Relay");
			ArrayList al = new ArrayList();
			for (int i = 0; i < lstRemoteServerIP.getModel().getSize(); i++)
				al.add((String) lstRemoteServerIP.getModel().getElementAt(i));
			clonedObj.setRelayServerIPList(al);
		}

		return clonedObj;
	}

	/**
	 * Splits the IP/mask text of the IP field into address and netmask.
	 */
	public String[] getIpWithMask() {
		// Returns {address, mask}, with both empty when the field is hidden or its text cannot be
		// split.
		String ip = "";
		String mask = "";

		if (ipAddress.isVisible()) {
			try {
				int[] s = IpHelper.splitIp(ipAddress.getData().toString());
				ip = IpHelper.toString(s[0]);
				mask = IpHelper.toString(s[1]);
			} catch (IpHelperException e) {
				ip = "";
				mask = "";
			}
		}
		String[] rc = { ip, mask };
		return rc;
	}

	/**
	 * Stores the new networks and pushes them to the local config at once, with or without the
	 * primary address according to ignorePrimaryIP.
	 */
	public void updateSecondaryNetworks(SecIPObj[] secondaryNetworks) {
		this.secondaryNetworks = secondaryNetworks;
		if (this.ignorePrimaryIP)
			localConfig.updateNetworks(null, null, this.secondaryNetworks);
		else
			localConfig.updateNetworks(ipAddress.getIPAddress(), ipAddress.getNetmask(), this.secondaryNetworks);
	}

	public void setDHCPConfig(DHCPserverObj dhcpObj, SecIPObj[] secondaryNetworks, boolean haEnabled) {
		setDHCPConfig(dhcpObj, secondaryNetworks, haEnabled, DISABLE_SERVER_RELAY);
	}

	/**
	 * The mode is stored first so the setEnabled call at the end applies it through setDHCPStatus.
	 * Any server type other than Disable, System or Local selects relay.
	 */
	public void setDHCPConfig(DHCPserverObj dhcpObj, SecIPObj[] secondaryNetworks, boolean haEnabled, int mode) {
		systemDropInMode = mode;

		if (dhcpObj == null)
			clonedObj = new DHCPserverObj();
		else
			clonedObj = (DHCPserverObj) dhcpObj.clone();

		this.secondaryNetworks = secondaryNetworks;
		this.haEnabled = haEnabled;

		// Set ipAddress's IP field from the clonedObj's IP field.
		ipAddress.setIPAddress(UIUtils.nonZeroSlashIP(clonedObj.getIP(), clonedObj.getNetmask()));

		String serverType = clonedObj.getServerType();
		if (serverType.equals("Disable"))
			disableDHCPServer.setSelected(true);
		else if (serverType.equals("System"))
			useSystemDHCP.setSelected(true);
		else if (serverType.equals("Local"))
			enableDHCPServer.setSelected(true);
		else
			// Relay :
			enableDHCPRelay.setSelected(true);

		if (this.ignorePrimaryIP)
			localConfig.setValues(clonedObj, null, null, this.secondaryNetworks);
		else
			localConfig.setValues(clonedObj, ipAddress.getIPAddress(), ipAddress.getNetmask(), this.secondaryNetworks);

		DefaultListModel dlm = (DefaultListModel) this.lstRemoteServerIP.getModel();
		// Cleared before refilling so repeated loads replace the relay list instead of appending
		// to it.
		dlm.clear();
		for (String ip : clonedObj.getRelayServerIPList())
			dlm.addElement(ip);

		// Reapplies the current enable state only to run setDHCPStatus, which sets each section
		// for the newly selected mode.
		setEnabled(isEnabled());
		fireContentStatus(getContentState());
	}

	public void setCurrentInterfacesInDHCPServerConfig(InterfaceObj[] ifcs, BridgeIfObj[] bridgeIfcs,
	        VLANIfObj[] vlans, LAIfObj[] laIfcs)
	{
		localConfig.setExistingInterfaces(ifcs, bridgeIfcs, vlans, laIfcs);
	}

	public void setEnabled(boolean b) {
		super.setEnabled(b);

		ipLabel.setEnabled(b);
		ipAddress.setEnabled(b);
		// All four buttons are toggled even when hidden, so visibility alone decides whether
		// hidden ones show.
		useSystemDHCP.setEnabled(b);
		disableDHCPServer.setEnabled(b);
		enableDHCPServer.setEnabled(b);
		enableDHCPRelay.setEnabled(b);
		setDHCPStatus();
	}

	public void setRemoteDHCPLabel(boolean haVLANEnabled) {
		// The no-VLAN text takes precedence; otherwise the version flag picks between the two
		// normal relay label texts.
		if (haVLANEnabled)
			remoteIPLabel.setText(remoteIPLabelNoVLANText);
		else {
			if (this.m_isBelow12_0Mode)
				remoteIPLabel.setText(remoteIPLabelText);
			else
				remoteIPLabel.setText(remoteIPLabelText_12_1_1);
		}
	}

	public Component getFirstFocusComponent() {
		return ipAddress;
	}

	// gray out if ipAddress is empty
	public boolean getContentState() {
		if (isEnabled()) {
			if (ipAddress.isEmpty())
				return false;

			if (enableDHCPServer.isSelected())
				return localConfig.getContentState();
			else if (enableDHCPRelay.isSelected() && (lstRemoteServerIP.getModel().getSize() == 0))
				return false;
		}
		return true;
	}

	private void createDHCPConfigPanel(JPanel dhcpPanel) {
		// Create radio buttons for the DHCP modes:
		ButtonGroup rbGrp = new ButtonGroup();

		useSystemDHCP = new JRadioButton(useSystemDHCPServerRBText);
		disableDHCPServer = new JRadioButton(disableDHCPServerRBText);
		enableDHCPServer = new JRadioButton(enableServerLabelText);
		enableDHCPRelay = new JRadioButton(enableDHCPRelayRBText);

		// The default auto-selection - don't change these values.
		disableDHCPServer.setSelected(true);
		enableDHCPServer.setSelected(false);
		enableDHCPRelay.setSelected(false);

		ActionListener dhcpListener = new ActionListener() {

			public void actionPerformed(ActionEvent ev) {
				setDHCPStatus();
				fireContentStatus(getContentState());
			}

		};

		// Hidden buttons are left out of the group and get no listener, so their selection never
		// changes through user clicks.
		if (this.showButtons != DISABLE_SERVER_RELAY) {
			useSystemDHCP.addActionListener(dhcpListener);
			rbGrp.add(useSystemDHCP);
			useSystemDHCP.setVisible(true);
		} else {
			useSystemDHCP.setVisible(false);
		}

		if (this.showButtons != SYSTEM_SERVER_RELAY) {
			disableDHCPServer.addActionListener(dhcpListener);
			rbGrp.add(disableDHCPServer);
		} else {
			disableDHCPServer.setVisible(false);
		}

		enableDHCPServer.addActionListener(dhcpListener);
		enableDHCPRelay.addActionListener(dhcpListener);
		rbGrp.add(enableDHCPServer);
		rbGrp.add(enableDHCPRelay);

		lblDHCPLimit = new JLabel(DHCPLimitText);
		// Changes inside the nested pane are re-reported through this pane's own getContentState.
		localConfig = new DHCPServerConfigPane(null, hideDHCPOptions, pm);

		localConfig.addContentStatusListener(new ContentStatusListener() {

			public void notifyContentStatus(boolean alert) {
				fireContentStatus(getContentState());
			}

		});

		if (this.m_isBelow12_0Mode)
			this.remoteIPLabel = new JLabel(remoteIPLabelText);
		else
			this.remoteIPLabel = new JLabel(remoteIPLabelText_12_1_1);
		this.txtRemoteServerIP = new IPTextField();
		this.lstRemoteServerIP = new JList(new DefaultListModel());
		this.btnAddRemoteServerIP = new JButton(strAdd);
		this.btnRemoveRemoteServerIP = new JButton(strRemove);

		// Pressing Enter in the text field acts as Add, but only when Add is currently enabled.
		this.txtRemoteServerIP.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (btnAddRemoteServerIP.isEnabled())
					btnAddRemoteServerIP.doClick();

			}

		});

		// Every edit re-evaluates Add, since it depends on the text parsing as an IP.
		this.txtRemoteServerIP.getDocument().addDocumentListener(new DocumentListener() {

			public void changedUpdate(DocumentEvent e) {
			}

			public void insertUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
				guiComponentsStateDHCPRelayButtons();
			}

			public void removeUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
				guiComponentsStateDHCPRelayButtons();
			}

		});

		this.btnAddRemoteServerIP.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				String ip = txtRemoteServerIP.getIpStr();
				// An invalid address shows an error dialog and leaves the text in place for
				// correction.
				String msg = IpHelper.isValidHostIP(ip);
				if (msg != null) {
					msg = MessageFormat.format(ipAddressInvalidForRelayServer, ip);
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}

				DefaultListModel dlm = (DefaultListModel) lstRemoteServerIP.getModel();
				// A duplicate address is silently dropped. Clearing the text fires removeUpdate,
				// which refreshes the buttons against the new list size and reports content
				// status.
				if (dlm.indexOf(ip) == -1)
					dlm.addElement(ip);
				txtRemoteServerIP.setText("");
			}

		});

		this.btnRemoveRemoteServerIP.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Object[] s = lstRemoteServerIP.getSelectedValuesList().toArray();
				if (s.length == 0)
					return;
				int r = UtilDialog.confirm_yes_no(getTopLevelAncestor(), areYouSureToRemoveMsg,
				        ConfigConst.GENERIC_DIALOG_TITLE);
				// Any result other than 0 cancels the removal.
				if (r != 0)
					return;

				CommonUtils.removeSelectedFromList(lstRemoteServerIP);
			}

		});

		this.lstRemoteServerIP.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				// Skips intermediate events while a selection drag is still in progress.
				if (e.getValueIsAdjusting())
					return;
				guiComponentsStateDHCPRelayButtons();
			}

		});

		this.lstRemoteServerIP.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					// Delete removes through the Remove button, so the same enable check and
					// confirmation apply.
					if (btnRemoveRemoteServerIP.isEnabled())
						btnRemoveRemoteServerIP.doClick();

					return;
				}
			}

		});

		// All relay controls start disabled; setDHCPStatus enables them once relay is chosen.
		this.remoteIPLabel.setEnabled(false);
		this.txtRemoteServerIP.setEnabled(false);
		this.lstRemoteServerIP.setEnabled(false);
		this.btnAddRemoteServerIP.setEnabled(false);
		this.btnRemoveRemoteServerIP.setEnabled(false);

		// LAYOUT
		JPanel panel1 = new JPanel(new GridLayout(0, 1, 5, 5));

		// Only buttons that are shown go into the grid, so its row count follows showButtons.
		if (this.showButtons != DISABLE_SERVER_RELAY)
			panel1.add(useSystemDHCP);

		if (this.showButtons != SYSTEM_SERVER_RELAY)
			panel1.add(disableDHCPServer);

		panel1.add(enableDHCPServer);

		JPanel panel2 = new JPanel(new BorderLayout());
		// The 25-pixel left inset indents the local server section under its radio button.
		panel2.setBorder(BorderFactory.createEmptyBorder(0, 25, 5, 0));
		panel2.add(lblDHCPLimit, BorderLayout.NORTH);
		panel2.add(localConfig, BorderLayout.CENTER);

		JPanel panel3 = new JPanel();
		panel3.setBorder(BorderFactory.createEmptyBorder(0, 25, 5, 5));
		panel3.setLayout(new BoxLayout(panel3, BoxLayout.PAGE_AXIS));

		remoteIPLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel3.add(remoteIPLabel);

		JScrollPane pane = new JScrollPane();
		pane.getViewport().add(lstRemoteServerIP);
		// Four rows stay visible; longer lists scroll.
		lstRemoteServerIP.setVisibleRowCount(4);
		pane.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel3.add(pane);

		panel3.add(Box.createVerticalStrut(5));

		JPanel panel3a = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel3.add(panel3a);
		UIUtils.smallButton(btnAddRemoteServerIP);
		UIUtils.smallButton(btnRemoveRemoteServerIP);

		Dimension d = txtRemoteServerIP.getPreferredSize();
		// The width is fixed at 200 while the field's own preferred height is kept.
		txtRemoteServerIP.setPreferredSize(new Dimension(200, d.height));

		panel3a.add(txtRemoteServerIP);
		panel3a.add(Box.createHorizontalStrut(5));
		panel3a.add(btnAddRemoteServerIP);
		panel3a.add(Box.createHorizontalStrut(5));
		panel3a.add(btnRemoveRemoteServerIP);
		panel3a.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel3.add(Box.createVerticalStrut(5));

		JPanel panel4 = new JPanel(new BorderLayout(5, 5));
		panel4.add(enableDHCPRelay, BorderLayout.NORTH);
		panel4.add(panel3, BorderLayout.CENTER);
		// Keeps a 60-pixel gap on the right of the relay section.
		panel4.add(Box.createHorizontalStrut(60), BorderLayout.EAST);

		dhcpPanel.setLayout(new GridBagLayout());

		GridBagConstraints gc = new GridBagConstraints(0, 0, // column, row
		        1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
		dhcpPanel.add(panel1, gc);

		gc = new GridBagConstraints(0, 1, // column, row
		        1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0);
		dhcpPanel.add(panel2, gc);

		gc = new GridBagConstraints(0, 2, // column, row
		        1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
		dhcpPanel.add(panel4, gc);

		// Empty filler row with vertical weight 1.0 takes the extra height so the sections stay
		// packed at the top.
		gc = new GridBagConstraints(0, 3, // column, row
		        1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
		dhcpPanel.add(new JPanel(), gc);
	}

	/**
	 * While the pane is disabled, every dependent control is grayed and the button texts are left
	 * unchanged.
	 */
	private void setDHCPStatus() {
		if (!isEnabled())
		{
			lblDHCPLimit.setEnabled(false);
			localConfig.setEnabled(false);

			remoteIPLabel.setEnabled(false);
			txtRemoteServerIP.setEnabled(false);
			lstRemoteServerIP.setEnabled(false);
			btnAddRemoteServerIP.setEnabled(false);
			btnRemoveRemoteServerIP.setEnabled(false);
			return;
		}

		enableDHCPServer.setText(enableServerLabel);
		enableDHCPServer.setToolTipText(null);

		enableDHCPRelay.setText(enableRelayLabel);
		enableDHCPRelay.setToolTipText(null);

		// In a system mode this runs after every radio click, so any other choice snaps back to
		// the system button.
		if ((systemDropInMode == SYSTEM_DISABLE_SERVER_RELAY) || (systemDropInMode == SYSTEM_SERVER_RELAY)) {
			enableDHCPServer.setSelected(false);
			enableDHCPRelay.setSelected(false);
			useSystemDHCP.setSelected(true);
		}

		if (enableDHCPServer.isSelected()) {
			lblDHCPLimit.setEnabled(true);
			localConfig.setEnabled(true);

			remoteIPLabel.setEnabled(false);
			txtRemoteServerIP.setEnabled(false);
			lstRemoteServerIP.setEnabled(false);
			btnAddRemoteServerIP.setEnabled(false);
			btnRemoveRemoteServerIP.setEnabled(false);

		} else if (enableDHCPRelay.isSelected()) {
			lblDHCPLimit.setEnabled(false);
			localConfig.setEnabled(false);

			remoteIPLabel.setEnabled(true);
			txtRemoteServerIP.setEnabled(true);
			lstRemoteServerIP.setEnabled(true);
			// Relay leaves Add and Remove to guiComponentsStateDHCPRelayButtons, which checks the
			// list size and the selection.
			guiComponentsStateDHCPRelayButtons();

		} else // Disable DHCP
		{
			lblDHCPLimit.setEnabled(false);
			localConfig.setEnabled(false);

			remoteIPLabel.setEnabled(false);
			txtRemoteServerIP.setEnabled(false);
			lstRemoteServerIP.setEnabled(false);
			btnAddRemoteServerIP.setEnabled(false);
			btnRemoveRemoteServerIP.setEnabled(false);

		}
	}

	/** UI variables */
	private static void resourceDefaults() {
		ipAddressInvalidForRelayServer = "The IP address for Relay server {0} is invalid.";
		ipAddressNotDefinedForRelayServer = "The IP address for Relay server is not defined.";
		ipAddressNotDefined = "The IP address is not defined.";
		ipAddressInvalid = "The IP address {0} is invalid.";
		ipLabelText = "IP Address:";

		enableServerLabelText = "Use DHCP Server";
		DHCPLimitText = "You can configure a maximum of six address ranges.";
		enableRelayLabelText = "Use DHCP Relay";
		disableDHCPServerRBText = "Disable DHCP";
		enableDHCPRelayRBText = "Use DHCP Relay";
		useSystemDHCPServerRBText = "Use System Interface DHCP Setting";

		remoteIPLabelText = "IP Address (for all DHCP Relay enabled interfaces and VLANs):";
		remoteIPLabelNoVLANText = "IP Address (for all DHCP Relay enabled interfaces):";

		strAdd = "Add";
		strRemove = "Remove";

		areYouSureToRemoveMsg = "Are you sure you want to remove?";

		remoteIPLabelText_12_1_1 = "DHCP server IP addresses for all DHCP requests received on this interface";
	}

	/**
	 * Each key overrides its default only when found; a thrown error stops the remaining lookups,
	 * and those keys keep their defaults.
	 */
	private static void initLocalization() {
		try {
			String s;

			s = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPConfigPane.msg.ipAddressInvalid");
			if (s != null)
				ipAddressInvalid = s;
			s = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPConfigPane.msg.ipAddressNotDefined");
			if (s != null)
				ipAddressNotDefined = s;
			s = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "ui.ipLabelText");
			if (s != null)
				ipLabelText = s;
			s = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPConfigPane.ui.enableServerLabelText");
			if (s != null)
				enableServerLabelText = s;

			s = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPConfigPane.ui.enableRelayLabelText");
			if (s != null)
				enableRelayLabelText = s;

			s = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
			        "DHCPConfigPane.msg.ipAddressNotDefinedForRelayServer");
			if (s != null)
				ipAddressNotDefinedForRelayServer = s;

			s = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res,
			        "DHCPConfigPane.msg.ipAddressInvalidForRelayServer");
			if (s != null)
				ipAddressInvalidForRelayServer = s;

			s = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPConfigPane.ui.disableDHCPServerRBText");
			if (s != null)
				disableDHCPServerRBText = s;

			s = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPConfigPane.ui.useSystemDHCPServerRBText");
			if (s != null)
				useSystemDHCPServerRBText = s;

			s = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPConfigPane.ui.enableDHCPRelayRBText");
			if (s != null)
				enableDHCPRelayRBText = s;

			s = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPConfigPane.ui.DHCPLimitText");
			if (s != null)
				DHCPLimitText = s;

			s = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPConfigPane.ui.remoteIPLabelText");
			if (s != null)
				remoteIPLabelText = s;

			s = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPConfigPane.ui.remoteIPLabelNoVLANText");
			if (s != null)
				remoteIPLabelNoVLANText = s;

			s = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPConfigPane.ui.add");
			if (s != null)
				strAdd = s;

			s = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPConfigPane.ui.remove");
			if (s != null)
				strRemove = s;

			s = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPConfigPane.ui.msg.areYouSureToRemoveMsg");
			if (s != null)
				areYouSureToRemoveMsg = s;

			s = LocalizeUtils.getResStr(DHCPAddressRangeDialog.res, "DHCPConfigPane.ui.remoteIPLabelText.1");
			if (s != null)
				remoteIPLabelText_12_1_1 = s;

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	static {
		// Defaults are set before localization so every string has a value even if lookups fail.
		try {
			resourceDefaults();
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}

		// Created outside the try block, so it is built even if resource loading fails.
		ipModel = new SortedComboBoxModel();
	}
}
