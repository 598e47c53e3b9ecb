/*
 * Builds and drives a Swing tab that edits a portal's ordered list of authentication domains, its
 * session and idle timeouts and its TCP port, all held in a VpnPortalObj. The constructor loads
 * the stored values into the widgets and into a working list. It then lays out three titled
 * panels, wires the button and selection listeners and sets the starting button states. The table
 * model reads the same working list that the add, remove, up and down handlers edit.
 * validateValues checks the edits and asks for confirmation when the SSL VPN shares these
 * settings, and syncValues writes the list, timeouts and port back into the VpnPortalObj.
 * shouldDisplaySamlReminder compares the starting SAML and port state with the current state to
 * decide whether to fill a SamlReminderPane and show it.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.UserAccessObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.SamlReminderPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * After each change to the list, the handlers report content status through the inherited
 * fireContentStatus, passing getContentState, which is always true here.
 */
public class ClientlessVpnPortalGeneralTabPanel
    extends AbstractPropPane
{
	/**
	 * Stays null if loading the bundle throws; the English defaults from resourceDefaults then
	 * remain in force.
	 */
	static ResourceBundle res = null;

	static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";

	static Logger logger = Logger.getLogger(ClientlessVpnPortalGeneralTabPanel.class);

	static {
		// The defaults are set first so that every label string is non-null even if loading the
		// bundle fails, and initLocalization then overrides only the keys the bundle supplies.
		// This block runs before any instance exists, which lets the instance field initializers
		// below read these static strings.
		try {
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);		
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}		
	}
	
	/**
	 * Inner class, so it reads authServerColumnWidths from the enclosing panel. That array must
	 * have one entry per model column, because the loop indexes columns by its length.
	 */
	private class AuthServerTable extends JTable {
		AuthServerTable(AbstractTableModel model) {
			super(model);

			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setShowGrid(false);

			((JLabel) getTableHeader().getDefaultRenderer()).setPreferredSize(new Dimension(0, this
					.getRowHeight() + 5));
			setRowHeight(getRowHeight() + 2);
			for (int i = 0; i < authServerColumnWidths.length; i++) {
				getColumnModel().getColumn(i).setPreferredWidth(authServerColumnWidths[i]);
				getColumnModel().getColumn(i).setCellRenderer(new NoFocusCellRenderer());
			}
		}

	}

	/**
	 * Read-only single-column view over authServerList. It holds no copy, so the handlers only
	 * repaint and revalidate the table after they edit the list.
	 */
	class AuthenticationServerTableModel extends AbstractTableModel {
		public String getColumnName(int column) {
			return authServerColumnNames[column];
		}

		public int getRowCount() {
			return authServerList.size();
		}

		public int getColumnCount() {
			return authServerColumnNames.length;
		}

		/**
		 * Labels the first ordinary domain as the default. SAML and the hard-coded "AuthPoint"
		 * entry are skipped when picking it, but only among the first two rows. Example: with
		 * ["AuthPoint", saml, "AD"], row 0 gets the bracketed SSL-only suffix, row 1 is plain and
		 * row 2 shows "AD  (Default)". With ["LDAP", saml], row 0 shows "LDAP  (Default)".
		 */
		public synchronized Object getValueAt(int row, int column) {
			// Guards against a row index that is stale after an entry was removed.
			if (row >= authServerList.size()) {
				return null;
			}

			Object obj = authServerList.get(row);
			// The hard-coded entry always gets the bracketed suffix, whatever its row, and is
			// never marked as the default.
			if ("AuthPoint".equals(obj.toString())) {
				return obj.toString() + "  [" + sslvpnOnlyTxt + "]";
			}

			if (obj.toString().equals(samlAuthDomainName)) {
				return obj.toString();
			}

			// Row 0 is the default whenever it is neither of the two special entries handled
			// above.
			if (row == 0) {
				return obj.toString() + "  (" + defaultTxt + ")";
			} else if (row == 1) {
				// row is 1
				Object objFirst = authServerList.get(0);

				if ("AuthPoint".equals(objFirst.toString())
						|| (objFirst.toString().equals(samlAuthDomainName))) {
					return obj.toString() + "  (" + defaultTxt + ")";
				}
			} else if (row == 2) {
				// row is 2
				// if the first and the second element are both authpoint
				// or saml
				// the third is default
				Object objFirst = authServerList.get(0);
				// Row 2 is the default only when rows 0 and 1 are both special. For example, in
				// [saml, "AuthPoint", "RADIUS"] the third row is marked.
				boolean boolFirst = "AuthPoint".equals(objFirst.toString())
						|| objFirst.toString().equals(samlAuthDomainName);

				Object objSecond = authServerList.get(1);
				boolean boolSecond = "AuthPoint".equals(objSecond.toString())
						|| objSecond.toString().equals(samlAuthDomainName);

				if (boolFirst && boolSecond) {
					return obj.toString() + "  (" + defaultTxt + ")";
				}
			}

			return obj.toString();
		}

		/**
		 * Takes the class of row 0's value, which is always a String whenever the list is
		 * non-empty.
		 */
		public Class getColumnClass(int columnIndex) {
			return (getValueAt(0, columnIndex)).getClass();
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}
	}

	/**
	 * Captures authStr when the instance is created. The static initializer has already run by
	 * then, so this holds the localized text.
	 */
	private String AUTH_SERVERS_COLUMN_SERVER = authStr;

	private String[] authServerColumnNames = new String[] {AUTH_SERVERS_COLUMN_SERVER };

	/**
	 * Preferred pixel width of the single column, applied in AuthServerTable.
	 */
	private int authServerColumnWidths[] = new int[] {200 };

	private static String addBtn;

	private static String removeBtn;

	private static String upBtn;

	private static String downBtn;

	private static String authServerBorderTitle;

	private static String timeoutBorderTitle;

	private static String authServerDescrStr;

	private static String authStr;

	private static String sessionTimeoutStr;

	private static String idleTimeoutStr;

	private static String hoursStr;

	private static String minutesStr;

	private static String defaultTxt;

	private static String confirmRemoveAuthServerStr;

	private static String portStr;

	private static String configPortBorderTitle;

	private static String bovpnTLSServerModeEnabledStr;

	private static String sslVpnEnabledAndProtocolTCPStr;

	private static String configPortDescrStr;

	private static String authServerCannotBeEmptyMsg;

	private static String vpnPortalPortIsAReservedPortMsg;

	private static String configPortChangedMsg;

	private static String authServersChangedMsg;

	private static String confirmRemoveAuthServerAndUsersStr;

	private static String sslvpnOnlyTxt;

	private static String authServerAuthpointOnlyMsg;

	private static String authServerSamltOnlyMsg;

	private static String authServerAuthpointOnlyExceptSamlMsg;
	
	/**
	 * Button and label texts come from the static strings filled in by the static initializer.
	 */
	private JButton btnAddAuthServer = new JButton(addBtn);

	private JButton btnRemoveAuthServer = new JButton(removeBtn);

	private JButton btnUpAuthServer = new JButton(upBtn);

	private JButton btnDownAuthServer = new JButton(downBtn);

	private JLabel lblAuthServerDescr = new JLabel(authServerDescrStr);

	private JLabel lblSessionTimeout = new JLabel(sessionTimeoutStr);

	/**
	 * initData replaces the value shown here with the stored session timeout in whole hours.
	 */
	private IntSpinner spnSessionTimeout = new IntSpinner(8, 1, 24, 1);

	private JLabel lblHours = new JLabel(hoursStr);

	private JLabel lblIdleTimeout = new JLabel(idleTimeoutStr);

	/**
	 * initData replaces the value shown here with the stored idle timeout in whole minutes.
	 */
	private IntSpinner spnIdleTimeout = new IntSpinner(15, 1, 60, 1);

	private JLabel lblMinutes = new JLabel(minutesStr);

	private JLabel lblConfigPortDescr = new JLabel(configPortDescrStr);

	private JLabel lblBovpnTLSServerModeEnabled = new JLabel(bovpnTLSServerModeEnabledStr);

	private JLabel lblSslVpnEnabledAndProtocolTCP = new JLabel(sslVpnEnabledAndProtocolTCPStr);

	private JLabel lblConfigPort = new JLabel(portStr);

	/**
	 * Holds the portal TCP port. jbInit and setGUIEnabled disable it when another channel's port
	 * takes precedence.
	 */
	private IntSpinner spnConfigPort = new IntSpinner(443, 1, 65535, 1);

	/**
	 * Working, ordered list of domain names, shown by the table and edited in place by the
	 * handlers. The order is the order the user sees, and syncValues writes it back with the SAML
	 * domain moved to the end.
	 */
	private ArrayList<String> authServerList = new ArrayList<String>();

	private AuthServerTable tblAuthServer; 

	/**
	 * Offers the enabled domains collected in initData. Picking one only enables the Add button,
	 * and the item is appended when Add is pressed.
	 */
	private JComboBox cbxAuthServer = new JComboBoxColorCoded();

	/**
	 * Refers to the same manager as propManager further down; both are set from the same
	 * constructor argument.
	 */
	private IPropertyManager propManger;

	private VpnPortalObj vpnPortalObj;

	private int moduleType; // 0: clientless vpn, otherwise access portal

	/**
	 * Set in jbInit when TLS server mode is on. It disables the port widgets and skips the
	 * reserved-port check.
	 */
	private boolean tlsServerIsEnabled = false;

	/**
	 * Set in jbInit, and only when TLS server mode is off. It has the same effect on the port
	 * widgets and the reserved-port check.
	 */
	private boolean sslVpnEnabledAndProtocolTCP = false;

	/**
	 * Name of the SAML domain found in initData, or null if there is none. Comparisons such as
	 * equals(samlAuthDomainName) are then false.
	 */
	private String samlAuthDomainName = null;

	private String samlIdpHostname = null;
	
	private boolean samlEnabled = false;
	
	/**
	 * Enabled state and port captured in the constructor. shouldDisplaySamlReminder compares them
	 * with the current state.
	 */
	private boolean vpnPortalEnabledWhenInit = true;
	
	private int vpnPortalPortWhenInit = 443;
	
	/**
	 * Snapshot of the stored domain list and port, taken in initData. validateValues uses it to
	 * detect changes, and shouldDisplaySamlReminder uses it to tell whether SAML was present at
	 * the start.
	 */
	private ArrayList<String> orgAuthDomainList = new ArrayList<String>();
	
	private int orgConfigPort = 443;
	
	private ClientlessVpnObj clientlessVpnObj;
	
	private IPropertyManager propManager;
	
	/**
	 * May be null. It is called only after users tied to a removed domain have been deleted.
	 */
	private VpnPortalConfigListener vpnPortalConfigListener;

	public interface VpnPortalConfigListener {
		public void vpnPortalConfigChanged();
	}
	
	/**
	 * A null vpnPortalObj is replaced by a new empty one. propManger must be non-null, as the
	 * assertion requires.
	 */
	public ClientlessVpnPortalGeneralTabPanel(IPropertyManager propManger, VpnPortalObj vpnPortalObj, ClientlessVpnObj clientlessVpnObj, int moduleType, VpnPortalConfigListener vpnPortalConfigListener) {
		Assert.isTrue(propManger != null);

		try {
			this.propManger = propManger;
			if (vpnPortalObj == null) {
				this.vpnPortalObj = new VpnPortalObj();
			} else {
				this.vpnPortalObj = vpnPortalObj;
			}

			this.moduleType = moduleType;
			this.clientlessVpnObj = clientlessVpnObj;
			// clientlessVpnObj must be non-null. Otherwise this line throws, the catch below only
			// logs it, and the later init steps never run, so the table is never created.
			this.vpnPortalEnabledWhenInit = this.clientlessVpnObj.getEnabled();
			this.vpnPortalPortWhenInit = this.vpnPortalObj.getPort();
			this.propManager = propManger;
			this.vpnPortalConfigListener = vpnPortalConfigListener;
			// initData fills the combo box before jbInit attaches its action listener, so adding
			// the first item does not call guiComponentsState before tblAuthServer exists.
			// initialize needs the table that jbInit creates, and initializeState needs both.
			initData();
			jbInit();
			initialize();
			initializeState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	
	/**
	 * Enables or disables every editable control. The port label and spinner stay disabled while
	 * either precedence flag is set, even when b is true.
	 */
	public void setGUIEnabled(boolean b) {
		btnAddAuthServer.setEnabled(b);
		btnRemoveAuthServer.setEnabled(b);
		btnUpAuthServer.setEnabled(b);
		btnDownAuthServer.setEnabled(b);
		cbxAuthServer.setEnabled(b);
		tblAuthServer.setEnabled(b);

		lblConfigPort.setEnabled((b && (!(tlsServerIsEnabled)
				&& !(sslVpnEnabledAndProtocolTCP))));
		spnConfigPort.setEnabled((b && (!(tlsServerIsEnabled)
				&& !(sslVpnEnabledAndProtocolTCP))));

		lblSessionTimeout.setEnabled(b);
		spnSessionTimeout.setEnabled(b);
		lblHours.setEnabled(b);
		lblIdleTimeout.setEnabled(b);
		spnIdleTimeout.setEnabled(b);
		lblMinutes.setEnabled(b);
	}

	
	/**
	 * Loads the working list through ConfigUtils and collects the selectable domains from the
	 * "auth-domain" property list. It also converts the stored timeouts for the spinners and takes
	 * the snapshot used to detect changes.
	 */
	private void initData() {
		authServerList = ConfigUtils.getAuthDomainList(propManger, vpnPortalObj);

		AuthDomainObj[] authDomainObjs = (AuthDomainObj[]) propManger.getPropList("auth-domain");
		for (AuthDomainObj tmpObj : authDomainObjs) {
			// If more than one SAML domain exists, the last one in the array sets the name,
			// enabled flag and IdP hostname.
			if (tmpObj.getType().equals("SAML")) {
				this.samlAuthDomainName = tmpObj.getName();
				this.samlEnabled = tmpObj.getSamlSetting().getEnabled();
				this.samlIdpHostname = tmpObj.getSamlSetting().getHostname();
			}

			// Disabled domains and the hard-coded entry are never offered. When the ConfigUtils
			// SAML support check returns true, a SAML domain is offered only if its SAML setting
			// is enabled; otherwise it is offered regardless.
			if (tmpObj.getEnabled() && !tmpObj.getType().equals("AuthPoint")) {
				if (tmpObj.getType().equals("SAML")) {
					if (ConfigUtils.supportSAMLForAllFirebox(propManger)) {
						if (tmpObj.getSamlSetting().getEnabled()) {
							cbxAuthServer.addItem(tmpObj.getName());
						}
					} else {
						cbxAuthServer.addItem(tmpObj.getName());
					}
				} else {
					cbxAuthServer.addItem(tmpObj.getName());
				}
			}
		}

		// Integer division truncates. For example, 5400 seconds shows as 1 hour and 900 seconds
		// shows as 15 minutes; syncValues converts back by multiplying.
		int seconds = vpnPortalObj.getSessionTimeout();
		int hours = seconds / 3600;
		spnSessionTimeout.setValue(hours);

		seconds = vpnPortalObj.getIdleTimeout();
		int minutes = seconds / 60;
		spnIdleTimeout.setValue(minutes);

		spnConfigPort.setValue(vpnPortalObj.getPort());
		
		// ArrayList.clone makes a separate list, so later edits to the portal's list leave this
		// snapshot unchanged.
		this.orgAuthDomainList =  (ArrayList)vpnPortalObj.getDomainList().clone();
		this.orgConfigPort = vpnPortalObj.getPort();
	}

	/**
	 * Stacks the authentication, port and timeout panels. It decides from the current
	 * configuration whether the port can be edited and which notice explains why it cannot.
	 */
	private void jbInit() throws Exception {
		setLayout(new GridBagLayout());

		setBorder(new EmptyBorder(7, 5, 5, 5));

		// Any change of the combo selection re-evaluates whether Add is allowed.
		cbxAuthServer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				guiComponentsState();
			}
		});

		JPanel authServerPanel = new JPanel(new GridBagLayout());
		authServerPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(148, 145, 140)), authServerBorderTitle),
				BorderFactory.createEmptyBorder(5, 7, 5, 7)));

		AuthenticationServerTableModel tblAuthServerModel = new AuthenticationServerTableModel();
		tblAuthServer = new AuthServerTable(tblAuthServerModel);
		tblAuthServer.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane sclPaneAuthServer = new JScrollPane(tblAuthServer);
		sclPaneAuthServer.getViewport().setBackground(Color.white);
		sclPaneAuthServer.setAutoscrolls(true);
		sclPaneAuthServer.setPreferredSize(new Dimension(430, 170));

		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description spans the whole
		// row.
		authServerPanel.add(lblAuthServerDescr, new GridBagConstraints(0, 0, 0, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
		// The table spans four rows so that the Remove, Up and Down buttons sit stacked beside it
		// in column 3.
		authServerPanel.add(sclPaneAuthServer, new GridBagConstraints(0, 1, 2, 4, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 3, 5), 0, 0));
		authServerPanel.add(btnRemoveAuthServer, new GridBagConstraints(3, 1, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0,
				0));
		authServerPanel.add(btnUpAuthServer, new GridBagConstraints(3, 2, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
		authServerPanel.add(btnDownAuthServer, new GridBagConstraints(3, 3, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		authServerPanel.add(cbxAuthServer, new GridBagConstraints(0, 5, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
		authServerPanel.add(btnAddAuthServer, new GridBagConstraints(1, 5, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 3, 0), 0, 0));

		JPanel timeoutPanel = new JPanel(new GridBagLayout());
		timeoutPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(148, 145, 140)), timeoutBorderTitle),
				BorderFactory.createEmptyBorder(5, 7, 5, 7)));

		timeoutPanel.add(lblSessionTimeout, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));

		timeoutPanel.add(spnSessionTimeout, new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));

		timeoutPanel.add(lblHours, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));

		timeoutPanel.add(lblIdleTimeout, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));

		timeoutPanel.add(spnIdleTimeout, new GridBagConstraints(2, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));

		timeoutPanel.add(lblMinutes, new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));

		timeoutPanel.add(Box.createHorizontalStrut(3), new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		timeoutPanel.add(Box.createHorizontalStrut(3), new GridBagConstraints(3, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// The trailing strut has weightx 1 and takes any extra width, which keeps the spinners and
		// unit labels pinned to the left.
		timeoutPanel.add(Box.createHorizontalStrut(1), new GridBagConstraints(5, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		timeoutPanel.add(Box.createVerticalStrut(1), new GridBagConstraints(0, 6, 1, 1, 0, 1,
				GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		JPanel configPortPanel = new JPanel(new GridBagLayout());
		configPortPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(Color.white, new Color(148, 145, 140)), configPortBorderTitle),
				BorderFactory.createEmptyBorder(5, 7, 5, 7)));
		// Next free grid row in the port panel. Each notice that is shown pushes the port row
		// further down.
		int y = 0;
		configPortPanel.add(lblConfigPortDescr, new GridBagConstraints(0, y, 0, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
		y++;

		// When TLS server mode is on, its notice is shown and the port cannot be edited. The SSL
		// TCP check below is then skipped entirely.
		if (ConfigUtils.isBovpnTLSServerModeEnabled(propManger)) {
			configPortPanel.add(lblBovpnTLSServerModeEnabled, new GridBagConstraints(0, y, 0, 1, 1, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
			lblConfigPort.setEnabled(false);
			spnConfigPort.setEnabled(false);

			tlsServerIsEnabled = true;
			y++;
		}

		// moduleType 0 asks ConfigUtils whether the SSL VPN is on over TCP. Any other module type
		// treats a non-zero ClientlessVpnUtil.getVpnPortalPort() as the same condition.
		if (!tlsServerIsEnabled) {
			if (moduleType == 0) {
				// clientless vpn
				if (ConfigUtils.isSslVpnEnabledAndProtocolTCP(propManger)) {
					this.sslVpnEnabledAndProtocolTCP = true;
				}
			} else {
				// access portal
				if (ClientlessVpnUtil.getVpnPortalPort() != 0) {
					this.sslVpnEnabledAndProtocolTCP = true;
				}
			}
		}

		// The extra increment before adding the notice leaves one grid row without components, and
		// GridBagLayout gives such a row no height.
		if (this.sslVpnEnabledAndProtocolTCP) {
			y++;
			configPortPanel.add(lblSslVpnEnabledAndProtocolTCP, new GridBagConstraints(0, y, 0, 1, 1, 0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));

			lblConfigPort.setEnabled(false);
			spnConfigPort.setEnabled(false);
			y++;
		}

		configPortPanel.add(lblConfigPort, new GridBagConstraints(0, y, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 3), 0, 0));

		configPortPanel.add(spnConfigPort, new GridBagConstraints(2, y, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));

		configPortPanel.add(Box.createHorizontalStrut(3), new GridBagConstraints(1, y, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		configPortPanel.add(Box.createHorizontalStrut(3), new GridBagConstraints(3, y, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		configPortPanel.add(Box.createHorizontalStrut(1), new GridBagConstraints(4, y, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// Only the authentication panel has a vertical weight, so it absorbs any extra height
		// while the port and timeout panels keep their preferred size.
		this.add(authServerPanel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 7, 0), 0, 0));

		this.add(configPortPanel, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 7, 0), 0, 0));

		this.add(timeoutPanel, new GridBagConstraints(0, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Registered after jbInit because the selection listener needs tblAuthServer to exist.
	 */
	private void initialize() {
		btnAddAuthServer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnAuthServerAdd_actionPerformed(event);
			}
		});

		btnRemoveAuthServer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnRemoveAuthServer_actionPerformed(event);
			}
		});

		btnUpAuthServer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnUpAuthServer_actionPerformed(event);
			}
		});

		btnDownAuthServer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnDownAuthServer_actionPerformed(event);
			}
		});

		tblAuthServer.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				guiComponentsState();
			}
		});
	}

	/**
	 * Public so the owner can refresh the button states and content status again after
	 * construction.
	 */
	public void initializeState() {
		guiComponentsState();
		this.fireContentStatus(getContentState());
	}

	/**
	 * Rebuilds the portal's domain list from the working list, in order, except that the SAML
	 * domain is moved to the end. For example, [saml, "AD", "LDAP"] is stored as ["AD", "LDAP",
	 * saml]. This must run before shouldDisplaySamlReminder reads the port from vpnPortalObj.
	 */
	public void syncValues() {
		vpnPortalObj.setDomainList(new ArrayList<String>());

		// The saml domain is always added last in the authentication server list.
		String samlDomain = null; 
		for (String itemName : authServerList) {
			// contentEquals matches by characters. The null check keeps the call from running when
			// there is no SAML domain.
			if(samlAuthDomainName != null && itemName.contentEquals(samlAuthDomainName)) {
				samlDomain = itemName;
			} else { 
				vpnPortalObj.addDomainName(itemName);
			}
		}
		
		if (samlDomain != null) { 
			vpnPortalObj.addDomainName(samlDomain);
		}
		

		// The timeouts are stored in seconds. The raw spinner values set here are overwritten just
		// below, so a session of 8 hours is stored as 28800 and an idle time of 15 minutes as 900.
		vpnPortalObj.setSessionTimeout(spnSessionTimeout.getLegalValue());
		vpnPortalObj.setIdleTimeout(spnIdleTimeout.getLegalValue());

		int seconds = spnSessionTimeout.getLegalValue() * 60 * 60;
		vpnPortalObj.setSessionTimeout(seconds);

		seconds = spnIdleTimeout.getLegalValue() * 60;
		vpnPortalObj.setIdleTimeout(seconds);
		
		// The port is written even when its spinner was disabled; in that case it still holds the
		// value loaded in initData.
		int configPort = spnConfigPort.getLegalValue();
		vpnPortalObj.setPort(configPort); 
	}

	public VpnPortalObj getVpnPortalObj() {
		return vpnPortalObj;
	}

	/**
	 * Disabling switches every control off. Enabling first switches them on and then reapplies the
	 * per-selection rules, so Up on the first row, for example, does not stay enabled.
	 */
	public void guiComponentsState(boolean isEnable) {
		setGUIEnabled(isEnable);

		if (isEnable) {
			guiComponentsState();
		}
	}

	/**
	 * Sets Remove, Up and Down from the selected row and Add from the combo selection. Example
	 * with 3 rows: if row 0 is selected, Up is off and Down is on; if row 2 is selected, Up is on
	 * and Down is off.
	 */
	private void guiComponentsState() {
		int row = tblAuthServer.getSelectedRow();
		int rowCount = tblAuthServer.getRowCount();

		if (row >= 0) {
			if (row < rowCount) {
				Object obj = authServerList.get(row);
				// The hard-coded entry cannot be removed from the table, so Remove stays off while
				// it is selected.
				btnRemoveAuthServer.setEnabled(!"AuthPoint".equals(obj));
			} else {
				btnRemoveAuthServer.setEnabled(false);
			}
			btnUpAuthServer.setEnabled(row != 0);
			btnDownAuthServer.setEnabled(row != rowCount - 1);
		} else {
			btnRemoveAuthServer.setEnabled(false);
			btnUpAuthServer.setEnabled(false);
			btnDownAuthServer.setEnabled(false);
		}

		Object selectedAuthServer = cbxAuthServer.getSelectedItem();
		// Add is allowed only when something is selected and it is not already in the list, which
		// keeps the list free of duplicates.
		btnAddAuthServer.setEnabled(selectedAuthServer != null
				&& !(authServerList.contains(selectedAuthServer.toString())));

	}

	public boolean getContentState() {
		return true;
	}

	/**
	 * Checks run in order and stop at the first failure, each failure showing its own error. The
	 * list must hold at least one ordinary domain among its first two entries, the spinners must
	 * pass their own checks, and the port must not be reserved. When the SSL VPN is enabled, the
	 * user must also confirm changes to the port or the list.
	 */
	public boolean validateValues() {
		if (authServerList.size() == 0) {
			UtilDialog.error(ClientlessVpnPortalGeneralTabPanel.this,
					authServerCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		
		if (authServerList.size() ==1 && authServerList.get(0).equals("AuthPoint")) { 
			UtilDialog.error(ClientlessVpnPortalGeneralTabPanel.this,
					authServerAuthpointOnlyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;			 
		}
		
		// A list holding only the SAML domain is rejected, just as a list holding only the
		// hard-coded entry is rejected above.
		if (authServerList.size() ==1 && authServerList.get(0).equals(samlAuthDomainName)) { 
			UtilDialog.error(ClientlessVpnPortalGeneralTabPanel.this,
					authServerSamltOnlyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;			 
		}
		
		// With exactly two entries that are both special, such as [saml, "AuthPoint"], there is no
		// ordinary domain. Lists of three or more are not checked this way.
		if (authServerList.size() == 2 
				) { 
			boolean isOtherDomain0 =  (authServerList.get(0).equals(samlAuthDomainName) || authServerList.get(0).equals("AuthPoint"));
			boolean isOtherDomain1 =  (authServerList.get(1).equals(samlAuthDomainName) || authServerList.get(1).equals("AuthPoint"));
			
			if (isOtherDomain0 && isOtherDomain1) { 
				UtilDialog.error(ClientlessVpnPortalGeneralTabPanel.this,
						authServerAuthpointOnlyExceptSamlMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;			 				
			}
		}
		

		// Each spinner checks its own value and receives the label text to use in its message; a
		// false result stops validation.
		if (!(spnConfigPort.checkValue(portStr))) {
			return false;
		}

		if (!(spnSessionTimeout.checkValue(sessionTimeoutStr))) {
			return false;
		}

		if (!(spnIdleTimeout.checkValue(idleTimeoutStr))) {
			return false;
		}

		String protocol = "TCP";
		int port = spnConfigPort.getLegalValue();

		// The reserved-port check applies only while the port can be edited, that is, while
		// neither precedence flag is set. The port is always checked as TCP.
		if (!tlsServerIsEnabled && !sslVpnEnabledAndProtocolTCP 
				&& ConfigUtils.isSslVpnReservedPort(propManger, protocol, port)) {
			Object args[] = { protocol + ":" + port };
			String msg = MessageFormat.format(vpnPortalPortIsAReservedPortMsg, args);
			UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			this.spnConfigPort.requestFocusInWindow();
			return false;
		}

		// The SSL VPN shares these settings, so changes are confirmed before they are accepted.
		if (ConfigUtils.isMobileSslVpnEnabled(propManger)) {
			boolean isConfigPortChanged = false;
			boolean isAuthServersChanged = false; 
			
			if (this.orgConfigPort != (Integer)spnConfigPort.getValue()) {
				isConfigPortChanged = true;
			}
			
			// The comparison is sensitive to order, so merely reordering entries also counts as a
			// change. For example, ["AD", "LDAP"] against an original ["LDAP", "AD"] is a change.
			if (this.authServerList.size() != orgAuthDomainList.size()) { 
				isAuthServersChanged = true; 
			} else {
				for (int i=0;i<authServerList.size(); i++) { 
					if (!authServerList.get(i).equals(orgAuthDomainList.get(i))) {
						isAuthServersChanged = true;
						break;
					}
				}
			}
			
			boolean isOK = true;
			// confirm_yes_no returning 0 means accept; any other result cancels. The list prompt
			// is shown only if the port prompt, when shown, was accepted.
			if (isConfigPortChanged) {
				int choice = UtilDialog.confirm_yes_no(this, configPortChangedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				if (choice != 0) {
					isOK  = false;
				}
			}
			
			if (isOK && isAuthServersChanged) {
				int choice = UtilDialog.confirm_yes_no(this, authServersChangedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				if (choice != 0) {
					isOK  = false;
				}
			}
			
			if (!isOK) {
				return false;
			}
		}
				
		return true;
	}

	/**
	 * Returns the spinner's legal value directly, without waiting for syncValues.
	 */
	public int getTcpPort() {
		return spnConfigPort.getLegalValue();
	}

	public void addChangeListenerToTcpPort(ChangeListener listener) {
		spnConfigPort.addChangeListener(listener);
	}

	/**
	 * Appends the combo selection to the end of the list. It does not become the default unless
	 * the entries before it are special.
	 */
	private void btnAuthServerAdd_actionPerformed(ActionEvent event) {
		Object obj = cbxAuthServer.getSelectedItem();
		// The button state already blocks duplicates; this check also guards a direct call.
		if (!authServerList.contains(obj)) {
			authServerList.add((String) obj);
		}

		tblAuthServer.repaint();
		tblAuthServer.revalidate();

		guiComponentsState();
	}

	
	/**
	 * Removes the selected domain after confirmation. If users in the portal's user access list
	 * are tied to that domain, the prompt mentions them and they are deleted from the
	 * clientlessVpnObj as well.
	 */
	private void btnRemoveAuthServer_actionPerformed(ActionEvent event) {
		try {

			int selectedRow = tblAuthServer.getSelectedRow();
			if (selectedRow < 0) {
				return;
			}

			if (selectedRow >= authServerList.size()) {
				return;
			}

			String authServerName = authServerList.get(selectedRow);
			String confirmStr = null;

			// The user list is live: removeAll below changes clientlessVpnObj itself, not a copy.
			List userAccessObjList = clientlessVpnObj.getUserAccessList();
			List authGroupObjUIList = AuthGroupObjUI.getAllUsersGroups(propManager, true);

			// find users that are assigned to this auth server
			List matchingUserAccessObjList = new ArrayList();
			// A user access entry matches when some group on the removed domain has an auth object
			// whose name equals the entry's user name. One entry can be added more than once, and
			// removeAll removes every occurrence.
			for (Iterator iterator = authGroupObjUIList.iterator(); iterator.hasNext();) {
				AuthGroupObjUI authGroupObjUI = (AuthGroupObjUI) iterator.next();
				for (Iterator it = userAccessObjList.iterator(); it.hasNext();) {
					UserAccessObj userAccessObj = (UserAccessObj) it.next();

					if (authGroupObjUI.getAuthServer().equals(authServerName)) {
						if (authGroupObjUI.getAuthObj() != null
								&& authGroupObjUI.getAuthObj().getName().equals(
										userAccessObj.getUserName())) {
							matchingUserAccessObjList.add(userAccessObj);
						}
					}
				}
			}
			boolean noUsers = false;

			if (matchingUserAccessObjList.size() == 0) {
				noUsers = true;
			}

			confirmStr = "";

			if (noUsers) {
				// there is no auth user configured on this support auth server
				confirmStr = MessageFormat.format(confirmRemoveAuthServerStr, new Object[] {authServerName });
			} else {
				// there is user configured on this support auth server

				confirmStr = MessageFormat.format(confirmRemoveAuthServerAndUsersStr, new Object[] {authServerName });

			}

			// A result of 1 is No, which leaves both the list and the users untouched.
			int index = UtilDialog.confirm_yes_no(this, confirmStr, removeBtn);
			if (index == 1) {
				return;
			}

			// Users are removed and the listener notified before the row is removed, and only when
			// there were matching users.
			if (!noUsers) {
				clientlessVpnObj.getUserAccessList().removeAll(matchingUserAccessObjList);
				if (this.vpnPortalConfigListener != null) { 
					vpnPortalConfigListener.vpnPortalConfigChanged();
				}
			}
			authServerList.remove(selectedRow);

			tblAuthServer.revalidate();
			tblAuthServer.repaint();

			guiComponentsState();
			this.fireContentStatus(getContentState());

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	}

	/**
	 * Moves the selected entry one row up by removing it and reinserting it at the index above.
	 * Row 0 and an empty selection are ignored.
	 */
	private void btnUpAuthServer_actionPerformed(ActionEvent event) {
		try {
			int selectedRow = tblAuthServer.getSelectedRow();
			if (selectedRow <= 0) {
				return;
			}

			int addRow = selectedRow - 1;
			String tmpObj = authServerList.get(selectedRow);
			authServerList.remove(selectedRow);
			authServerList.add(addRow, tmpObj);

			// Selecting the moved row again lets repeated clicks keep moving the same entry and
			// updates the button states through the selection listener.
			tblAuthServer.setRowSelectionInterval(addRow, addRow);

			tblAuthServer.revalidate();
			tblAuthServer.repaint();

			guiComponentsState();
			this.fireContentStatus(getContentState());

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Moves the selected entry one row down the same way; the last row and an empty selection are
	 * ignored.
	 */
	private void btnDownAuthServer_actionPerformed(ActionEvent event) {
		try {
			int selectedRow = tblAuthServer.getSelectedRow();
			if (selectedRow < 0) {
				return;
			}
			if (selectedRow >= authServerList.size() - 1) {
				return;
			}

			int addRow = selectedRow + 1;
			String tmpObj = authServerList.get(selectedRow);
			authServerList.remove(selectedRow);
			authServerList.add(addRow, tmpObj);

			tblAuthServer.setRowSelectionInterval(addRow, addRow);
			tblAuthServer.revalidate();
			tblAuthServer.repaint();

			guiComponentsState();
			this.fireContentStatus(getContentState());

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	
	/*
	 * Returns true if the reminder appears
	 */
	public boolean shouldDisplaySamlReminder(boolean isVpnPortalEnabledInCurrent, SamlReminderPane samlReminderPane) {
		// Decides whether a SAML reminder is needed and fills the pane when it returns true. It
		// never does so unless the SAML domain is enabled and was in the list at the start or is
		// in it now. When SAML is in the current list, the pane gets the portal port; otherwise it
		// gets SamlReminderPane.SAML_PORT_4100.
		if (this.samlEnabled == false) {
			return false;
		}

		boolean isSamlServerInOriginal = false;
		for (String tmp : orgAuthDomainList) {
			if (tmp.equals(samlAuthDomainName)) {
				isSamlServerInOriginal = true;
				break;
			}
		}

		boolean isSamlServerInCurrent = false;
		for (String tmp : this.authServerList) {
			if (tmp.equals(samlAuthDomainName)) {
				isSamlServerInCurrent = true;
				break;
			}
		}
	
		if (!isSamlServerInOriginal && !isSamlServerInCurrent) {
			return false;
		}
		
		// Read from vpnPortalObj rather than the spinner, so syncValues must already have run for
		// port edits to count here.
		int portValueInCurrent = vpnPortalObj.getPort();
		
		boolean isOnlySSLVPN = false;
		// When SSL VPN is enabled, the reminder is driven only by whether SAML was added or
		// removed.
		SslVpnObj sslVpnObj = (SslVpnObj) propManager.getProp("sslvpn", "SSL-VPN");
		if (sslVpnObj != null && sslVpnObj.isMobileSslVpnEnabled()) {
			isOnlySSLVPN = true;
		} else {
			isOnlySSLVPN = false; 
		}
		
		// The portal is disabled now. If it was also disabled at the start, only a SAML change
		// under the SSL VPN matters. If it was enabled at the start and there is no SSL VPN, SAML
		// present at the start means the reminder reports SAML as off.
		if (isVpnPortalEnabledInCurrent ==  false) {
			//
			// access portal is disabled in current
			//
			
			if (this.vpnPortalEnabledWhenInit == false) {
				// access portal is disabled when initialized 
				
				if (isOnlySSLVPN) {
					if (isSamlServerInOriginal != isSamlServerInCurrent) {
						
						samlReminderPane.setSamlEnabled(isSamlServerInCurrent);
						if (isSamlServerInCurrent) { 
							samlReminderPane.setSamlPort(portValueInCurrent);
						} else {
							samlReminderPane.setSamlPort(SamlReminderPane.SAML_PORT_4100);
						}
						return true;
					}					
				}
				
			} else {
				// access portal is enabled when initialized 

				if (isOnlySSLVPN) {
					if (isSamlServerInOriginal != isSamlServerInCurrent) {
						samlReminderPane.setSamlEnabled(isSamlServerInCurrent);
						if (isSamlServerInCurrent) {
							samlReminderPane.setSamlPort(portValueInCurrent);
						} else { 
							samlReminderPane.setSamlPort(SamlReminderPane.SAML_PORT_4100);
						}
						return true;
					}
				} else {
					if (isSamlServerInOriginal) {
						samlReminderPane.setSamlEnabled(false);
						samlReminderPane.setSamlPort(SamlReminderPane.SAML_PORT_4100);
						return true;
					}
				}
			}
		} else {
			//
			// access portal is enabled in current
			//
			
			if (this.vpnPortalEnabledWhenInit == true) {				
				// Enabled both at the start and now: the pane is always filled. The method returns
				// true if SAML membership changed or the port differs from its starting value.
				// Example: SAML present both times and the port moved from 443 to 8443 gives true
				// with port 8443.
				samlReminderPane.setSamlEnabled(isSamlServerInCurrent);
				if (isSamlServerInCurrent) { 
					samlReminderPane.setSamlPort(vpnPortalObj.getPort());
				} else {
					samlReminderPane.setSamlPort(SamlReminderPane.SAML_PORT_4100);
				}
								
				if (isSamlServerInOriginal != isSamlServerInCurrent ||
						portValueInCurrent != this.vpnPortalPortWhenInit) {
					return true;
				}
				
			} else {
				// Newly enabled now. With the SSL VPN, a SAML change decides; without it, SAML
				// being present now is enough.
				if (isOnlySSLVPN) {
					
					if (isSamlServerInOriginal != isSamlServerInCurrent) {

						samlReminderPane.setSamlEnabled(isSamlServerInCurrent);
						if (isSamlServerInCurrent) {
							samlReminderPane.setSamlPort(portValueInCurrent);
						} else {
							samlReminderPane.setSamlPort(SamlReminderPane.SAML_PORT_4100);
						}
						return true;
					}
				} else {
					if (isSamlServerInCurrent) {
						samlReminderPane.setSamlEnabled(true);
						samlReminderPane.setSamlPort(portValueInCurrent);
						return true;
						
					}					
				}
			}
		}
				
		return false;
	}
	
	/**
	 * Hostname from the SAML domain found in initData, or null if none was found.
	 */
	public String getSamlIdpHostname() {
		return samlIdpHostname;
	}
	
	/**
	 * English defaults for every static text, so labels and messages exist even without a resource
	 * bundle.
	 */
	private  static void     resourceDefaults() {    
        addBtn = "Add";
        removeBtn = "Remove";
        upBtn = "Up";
        downBtn = "Down";
        authServerBorderTitle = "Authentication Servers";
        authStr = "Authentication Server";
        authServerDescrStr = "<html>Specify the authentication servers to use for connections to the Access Portal. The first authentication server in the list is the default server.</html>";
        timeoutBorderTitle = "Timeouts";
        sessionTimeoutStr = "Session Timeout";
        idleTimeoutStr = "Idle Timeout";
        hoursStr = "hours";
        minutesStr = "minutes";        
        defaultTxt = "Default";
        confirmRemoveAuthServerStr = "Are you sure you want to remove the Authentication Server \"{0}\"?";
        portStr = "Access Portal Port";
        configPortBorderTitle = "Access Portal Port";
        bovpnTLSServerModeEnabledStr = "<html>The data channel port for BOVPN over TLS has precedence over the Access Portal port. To set the Mobile VPN with SSL port, select <b>VPN > BOVPN Over TLS > Advanced</b>.</html>";
        sslVpnEnabledAndProtocolTCPStr = "<html>The TCP data channel port for Mobile VPN with SSL has precedence over the Access Portal port. To set the Mobile VPN with SSL port, select <b>VPN > Mobile VPN with SSL > Advanced</b>.</html>";
        configPortDescrStr = "<html>Specify the Access Portal Port. This is the configuration port shared by Mobile SSL VPN Clients and users of the Access Portal.</html>";
        authServerCannotBeEmptyMsg = "Please select at least one authentication server for the Access Portal.";
        vpnPortalPortIsAReservedPortMsg = "The Access Portal Port {0} configured for the Access Portal is a reserved port.";
        configPortChangedMsg = "<html>The changes made to the Access Portal Port for will also be applied to the Mobile VPN with SSL configuration channel port.<br>Do you want to continue?</html>";
        authServersChangedMsg = "<html>The changes made to the Authentication Servers list for Access Portal will also be applied to Mobile VPN with SSL.<br>Do you want to continue?</html>";
        confirmRemoveAuthServerAndUsersStr = "Are you sure you want to remove the Authentication Server \"{0}\" and user(s) configured on it?";
        sslvpnOnlyTxt = "Mobile VPN with SSL Only";
        authServerAuthpointOnlyMsg = "AuthPoint is not supported with the Access Portal. Please provide at least one other authentication server.";
        authServerSamltOnlyMsg = "Please select at least one authentication server except SAML for the Access Portal.";
        authServerAuthpointOnlyExceptSamlMsg = "AuthPoint is not supported with the Access Portal. Please provide at least one other authentication server except SAML.";
    }

    /**
     * Each key overrides its default only when LocalizeUtils returns non-null. Any throwable is
     * logged, and the texts set before the failure are kept.
     */
    private static void     initLocalization() {        
        try {
            String tmpStr = null;
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.addBtn.1");
            if (tmpStr != null) { 
                addBtn = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "ui.removeBtn");
            if (tmpStr != null) { 
                removeBtn = tmpStr;
            }            

            tmpStr = LocalizeUtils.getResStr(res, "ui.upBtn");
            if (tmpStr != null) { 
                upBtn = tmpStr;
            }            

            tmpStr = LocalizeUtils.getResStr(res, "ui.downBtn");
            if (tmpStr != null) { 
                downBtn = tmpStr;
            }            
            
            tmpStr = LocalizeUtils
                    .getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.authServerBorderTitle");
            if (tmpStr != null) { 
                authServerBorderTitle = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.authStr");
            if (tmpStr != null) { 
                authStr = tmpStr;
            }
            
            tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.authServerDescrStr.1");
            if (tmpStr != null) { 
                authServerDescrStr = tmpStr;
            }
            
            tmpStr = LocalizeUtils
	               .getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.timeoutBorderTitle");
	       if (tmpStr != null) { 
	    	   timeoutBorderTitle = tmpStr;
	       }
	       
	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.sessionTimeoutStr");
	       if (tmpStr != null) { 
	    	   sessionTimeoutStr = tmpStr;
	       }

	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.idleTimeoutStr");
	       if (tmpStr != null) { 
	    	   idleTimeoutStr = tmpStr;
	       }   	       
	       
	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.hoursStr");
 	       if (tmpStr != null) { 
 	    	   hoursStr = tmpStr;
 	       }  

 	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.minutesStr");
	       if (tmpStr != null) { 
	    	   minutesStr = tmpStr;
	       }      
	       
	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.defaultTxt");
	       if (tmpStr != null) { 
	    	   defaultTxt = tmpStr;
	       }  
	       
	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.confirmRemoveAuthServerStr.1");
	       if (tmpStr != null) { 
	    	   confirmRemoveAuthServerStr = tmpStr;
	       }  

	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.portStr");
	       if (tmpStr != null) { 
	    	   portStr = tmpStr;
	       }  	       
	       
	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.configPortBorderTitle.1");
	       if (tmpStr != null) { 
	    	   configPortBorderTitle = tmpStr;
	       }  	       

	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.bovpnTLSServerModeEnabledStr.1");
	       if (tmpStr != null) { 
	    	   bovpnTLSServerModeEnabledStr = tmpStr;
	       }
	       
	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.sslVpnEnabledAndProtocolTCPStr.1");
	       if (tmpStr != null) { 
	    	   sslVpnEnabledAndProtocolTCPStr = tmpStr;
	       }	       
	       
	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.configPortDescrStr.1");
	       if (tmpStr != null) { 
	    	   configPortDescrStr = tmpStr;
	       }	       

	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.authServerCannotBeEmptyMsg.1");
	       if (tmpStr != null) { 
	    	   authServerCannotBeEmptyMsg = tmpStr;
	       }	       

	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.vpnPortalPortIsAReservedPortMsg.1");
	       if (tmpStr != null) { 
	    	   vpnPortalPortIsAReservedPortMsg = tmpStr;
	       }	       	       
	       
	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.configPortChangedMsg");
	       if (tmpStr != null) { 
	    	   configPortChangedMsg = tmpStr;
	       }	       	       	       

	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.authServersChangedMsg");
	       if (tmpStr != null) { 
	    	   authServersChangedMsg = tmpStr;
	       }	       	       	       

	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.confirmRemoveAuthServerAndUsersStr");
	       if (tmpStr != null) { 
	    	   confirmRemoveAuthServerAndUsersStr = tmpStr;
	       }	       	       	       

	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.sslvpnOnlyTxt");
	       if (tmpStr != null) { 
	    	   sslvpnOnlyTxt = tmpStr;
	       }		       

	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.authServerAuthpointOnlyMsg");
	       if (tmpStr != null) { 
	    	   authServerAuthpointOnlyMsg = tmpStr;
	       }	       
	       
	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.authServerSamltOnlyMsg");
	       if (tmpStr != null) { 
	    	   authServerSamltOnlyMsg = tmpStr;
	       }	     
	       
	       tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnPortalGeneralTabPanel.ui.authServerAuthpointOnlyExceptSamlMsg");
	       if (tmpStr != null) { 
	    	   authServerAuthpointOnlyExceptSamlMsg = tmpStr;
	       }	     

        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }

    }
}
