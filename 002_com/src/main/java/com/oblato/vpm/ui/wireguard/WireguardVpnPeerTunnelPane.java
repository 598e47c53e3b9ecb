/*
 * Edits one WireGuard peer tunnel in a Swing pane: enable flag, name, endpoint address and UDP
 * port (each of which can be set to dynamic), tunnel interface address, peer public key, optional
 * pre-shared key, and a table of allowed resources with distances. The constructor copies the
 * edited object into the widgets through populateValues. ok() runs validateValues against the
 * other tunnels in tunnelList and writes the widgets back into the same object with syncValues
 * only when every check passes. Allowed resources are added or edited through the modal inner
 * AllowedResourceDialog, which checks each candidate against this tunnel's rows, other tunnels,
 * device interfaces and the WireGuard interface address. The table model keeps each
 * AllowedResourceObj in a hidden third column so the list can be rebuilt from the rows. All UI
 * strings are static, set to English defaults and then overridden from a resource bundle in the
 * static initializer, which runs before any instance builds its labels.
 */
package com.oblato.vpm.ui.wireguard;

import com.oblato.uiutil.InfoIcon;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.WireguardVPNPeerTunnelObj;
import com.oblato.vpm.data.WireguardVPNPeerTunnelObj.AllowedResourceObj;
import com.oblato.vpm.data.WireguardVpnObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.NameField;
import com.oblato.vpm.ui.util.text.SizedTextField;
import com.oblato.vpm.util.EncryptWrapper;
import com.oblato.wgpr.builtins.Base64;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class WireguardVpnPeerTunnelPane extends AbstractPropPane
{
	/**
	 * Shared class logger; exceptions caught in static setup, construction, address comparisons
	 * and localization are reported here instead of being rethrown.
	 */
	static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(WireguardVpnPeerTunnelPane.class);

	// @formatter:off
	// WireGuard public key is 32 raw bytes encoded as 44 Base64 characters.
	private static final int WG_PUBLIC_KEY_B64_LEN = 44;
	/**
	 * A 44-character Base64 string must decode to exactly this many bytes for
	 * isValidWireguardPublicKey to accept it.
	 */
	private static final int WG_PUBLIC_KEY_RAW_LEN = 32;
	/**
	 * Size handed to the public key SizedTextField; it is larger than the 44-character key, so the
	 * exact length is enforced by isValidWireguardPublicKey at OK time and not by this value.
	 */
	private static final int WG_PUBLIC_KEY_FIELD_MAX = 64;
	// --- Validation ranges ---
	private static final int DISTANCE_MIN = 1;
	private static final int DISTANCE_MAX = 254;
	private static final int DISTANCE_DEFAULT = 1;

	private static final int ZERO_ROUTE_DISTANCE_MIN = 1;
	private static final int ZERO_ROUTE_DISTANCE_MAX = 100;

	/**
	 * isZeroRoute rejects longer strings before comparing; the two recognised forms are 9 and 15
	 * characters, well inside this limit.
	 */
	private static final int ZERO_ROUTE_ADDR_MAX_LEN = 32;

	/**
	 * Shown in the port spinner for new tunnels and whenever the stored port is dynamic, so the
	 * spinner always holds a legal value even while disabled.
	 */
	private static final int UDP_PORT_DEFAULT = 442;
	/**
	 * Port value that stands for a dynamic peer port; syncValues stores it when Dynamic is
	 * checked, and populateValues and the endpoint duplicate check treat a null port the same as
	 * this value.
	 */
	private static final int UDP_PORT_DYNAMIC = 0;

	/**
	 * The two textual forms of the default route that isZeroRoute matches exactly after trimming.
	 */
	private static final String ZERO_ROUTE_PREFIX = "0.0.0.0/0";
	private static final String ZERO_ROUTE_DOTTED = "0.0.0.0/0.0.0.0";

	/**
	 * Base name handed to WgResourceBundleLoader in the static initializer.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.wireguard.Resource";
	/**
	 * Stays null until the static initializer loads the bundle; initLocalization reads every
	 * override from it.
	 */
	static ResourceBundle res = null;

	// ## STRINGS (from resource bundle or defaults)
	private static String strActivate;
	private static String strAllowedResourceTitle;
	private static String strTunnelSettingsTitle;
	private static String nameText;
	private static String addressText;
	private static String udpPortText;
	private static String interfaceAddressText;
	private static String publicKeyText;
	private static String preSharedKeyText;
	private static String strPskTooltip;
	private static String strDynamic;
	private static String strAddressDynamicTooltip;
	private static String strPortDynamicTooltip;
	private static String strColDistance;
	private static String strColIpAddress;
	private static String strYes;
	private static String strNo;
	private static String strAdd;
	private static String strEdit;
	private static String strRemove;
	/**
	 * Header of the hidden model column that stores the AllowedResourceObj of each row.
	 */
	private static final String DATA_COLUMN = "data";
	/**
	 * Must equal the position of DATA_COLUMN in the column array of createTunnelPane; syncValues,
	 * getAllowedResourceList and action_editRoute all read the row object from this index.
	 */
	private static final int DATA_COLUMN_INDEX = 2;
	private static String strRouteAdd;
	private static String strRouteEdit;
	private static String strHostIpv4;
	private static String strNetworkIpv4;
	private static String strDistance;
	private static String strAddressType;
	private static String strAllowedAddress;
	private static String strInvalidNameMsg;
	private static String strTunnelNameEmptyMsg;
	private static String strTunnelNameUsedMsg;
	private static String strInvalidPskMsg;
	private static String strRouteEmptyMsg;
	private static String strInvalidAddrMsg;
	private static String strInvalidNetworkIpMsg;
	private static String strInvalidTunnelAddrMsg;
	private static String strReservedAddrMsg;
	private static String strPublicKeyEmptyMsg;
	private static String strPublicKeyDuplicateMsg;
	private static String strPublicKeyInvalidMsg;
	private static String strAllowedResourceConflictMsg;
	private static String strAllowedResourceConflictTunnelMsg;
	private static String strAllowedResourceIfConflictMsg;
	private static String strAllowedResourceWgIfConflictMsg;
	private static String strZeroRouteWarnMsg;
	private static String strZeroRouteDistanceRangeMsg;
	private static String strTunnelAddrConflictMsg;
	private static String strAddrConflictMsg;
	private static String strEndpointDuplicateMsg;
	// @formatter:on

	static
	{
		// Defaults are assigned first so every string has a value even if loading the bundle or a
		// lookup throws; initLocalization then overwrites only the keys the bundle provides.
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t)
		{
			// A failure is only logged, so the class still loads with whatever strings were set
			// before the exception.
			logger.error(t.getMessage(), t);
		}
	}

	// @formatter:off

	// ## UI COMPONENTS
	private JLabel lblName = new JLabel(nameText);
	/**
	 * These label fields read the static strings when an instance is created, which is after the
	 * static initializer has finished.
	 */
	private NameField txtName = new NameField();
	private JLabel lblAddress = new JLabel(addressText);
	private JTextField txtAddress = new JTextField();    // Endpoint: IP address or domain name
	private javax.swing.JCheckBox ckbAddressDynamic;    // Dynamic endpoint address
	private JLabel lblUdpPort = new JLabel(udpPortText);
	/**
	 * Fixed peer port; a dynamic port is never typed here but is expressed only through
	 * ckbPortDynamic, which syncValues turns into port 0.
	 */
	private IntSpinner txtUdpPort = new IntSpinner(UDP_PORT_DEFAULT, 1, 65535, 1);
	private javax.swing.JCheckBox ckbPortDynamic;    // Peer UDP port is not fixed
	private JLabel lblInterfaceAddress = new JLabel(interfaceAddressText);
	private IPTextField txtInterfaceAddress = new IPTextField();		// Tunnel IPv4 host IP address
	private JLabel lblPublicKey = new JLabel(publicKeyText);
	private SizedTextField txtPublicKey = new SizedTextField(WG_PUBLIC_KEY_FIELD_MAX);
	private JLabel lblPreSharedKey = new JLabel(preSharedKeyText); 
	/**
	 * Shows the decrypted pre-shared key on load; syncValues encrypts the text again on save, and
	 * edits mark pskChanged through the document listener.
	 */
	private JPasswordField txtPreSharedKey = new javax.swing.JPasswordField();
	private javax.swing.JCheckBox ckbActivate;
	private JPanel pnlTunnel;
	private JTable tblRoutes;
	private JButton btnRouteAdd;
	private JButton btnRouteEdit;
	private JButton btnRouteRemove;

	// ## INSTANCE STATE
	private IPropertyManager propManager;
	/**
	 * The tunnel being edited; only syncValues changes it, so a cancelled or failed OK leaves it
	 * as it was.
	 */
	private WireguardVPNPeerTunnelObj wireguardVPNPeerTunnelObj;
	/**
	 * Tunnels checked for name, endpoint, address, key and resource conflicts; it may contain the
	 * edited tunnel itself, which the loops skip by comparing names.
	 */
	private Vector<WireguardVPNPeerTunnelObj> tunnelList;
	/**
	 * Snapshot of the names in tunnelList taken by initData before any edit, used for the
	 * name-uniqueness check.
	 */
	private List<String> tunnelNameList;
	/**
	 * True when creating a tunnel; it makes populateValues ignore the stored endpoint and port,
	 * and makes any existing name count as taken.
	 */
	private boolean newMode;
	/**
	 * Set by the PSK document listener; the constructor resets it after populateValues because
	 * filling the field with setText fires the listener.
	 */
	private boolean pskChanged = false;
	/**
	 * WireGuard interface address supplied by the caller; when null, the route dialog looks it up
	 * through propManager before the overlap check.
	 */
	private WFSAddr wgVpnInterfaceAddr;

	// @formatter:on

	// ======================== Construction ========================

	public WireguardVpnPeerTunnelPane(IPropertyManager propManager, WireguardVPNPeerTunnelObj wireguardVPNPeerTunnelObj, Vector<WireguardVPNPeerTunnelObj> tunnelList, boolean newMode)
	{
		// Passes a null interface address, so the route dialog falls back to reading the WireGuard
		// interface object from propManager.
		this(propManager, wireguardVPNPeerTunnelObj, tunnelList, newMode, null);
	}

	public WireguardVpnPeerTunnelPane(IPropertyManager propManager, WireguardVPNPeerTunnelObj wireguardVPNPeerTunnelObj, Vector<WireguardVPNPeerTunnelObj> tunnelList, boolean newMode,
	                                  WFSAddr wgVpnInterfaceAddr)
	{
		// The order matters: initData needs tunnelList, jbInit builds the widgets that
		// populateValues fills, and initializeState needs the populated checkboxes and table to
		// compute enable states.
		try
		{
			this.propManager = propManager;
			this.wireguardVPNPeerTunnelObj = wireguardVPNPeerTunnelObj;
			this.tunnelList = tunnelList;
			this.newMode = newMode;
			this.wgVpnInterfaceAddr = wgVpnInterfaceAddr;

			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
			pskChanged = false;
		}
		catch (Throwable t)
		{
			// Any failure is printed and logged but not rethrown, so a failed construction leaves
			// a partly built pane in place.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Touches only the activate checkbox and the add and remove buttons; the next
	 * guiComponentsState call, such as from toggling the checkbox, recomputes every enable state
	 * from the checkbox and the table selection.
	 */
	public void setGUIEnabled(boolean enabled)
	{
		ckbActivate.setEnabled(enabled);

		btnRouteAdd.setEnabled(enabled);
		btnRouteRemove.setEnabled(enabled);
	}

	private void initData()
	{
		// Collects names in tunnelList order; duplicates or nulls are copied as they are and only
		// matter to the contains check in validateValues.
		tunnelNameList = new ArrayList<String>();
		for (WireguardVPNPeerTunnelObj peer : tunnelList)
			tunnelNameList.add(peer.getName());
	}

	private void jbInit()
	{
		// Toggling the checkbox re-runs guiComponentsState so every field follows the enabled
		// state.
		ckbActivate = new JCheckBox(strActivate);
		ckbActivate.addActionListener(e -> guiComponentsState());

		JPanel pnlGeneralSetting = createTopPanel();

		// Tunnel panel (allowed resources)
		pnlTunnel = new JPanel(new BorderLayout());
		pnlTunnel.add(createTunnelPane());

		this.setLayout(new GridBagLayout());
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so each of the three rows spans the
		// full width; only the tunnel panel gets weighty 1 and takes the extra height.
		this.add(ckbActivate, new GridBagConstraints(0, 0, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(pnlGeneralSetting, new GridBagConstraints(0, 1, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
		this.add(pnlTunnel, new GridBagConstraints(0, 2, 0, 0, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
	}

	private JPanel createTopPanel()
	{
		// Any insert or remove in the PSK field marks it changed; changedUpdate stays empty
		// because plain-text documents report only attribute changes there.
		DocumentListener pskListener = new DocumentListener()
		{

			@Override
			public void changedUpdate(DocumentEvent e)
			{
			}

			@Override
			public void insertUpdate(DocumentEvent e)
			{
				pskChanged = true;
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				pskChanged = true;
			}
		};
		txtPreSharedKey.getDocument().addDocumentListener(pskListener);
		txtPreSharedKey.setToolTipText(strPskTooltip);
		
		// Both Dynamic checkboxes re-run guiComponentsState so the matching address or port field
		// is disabled while its box is checked.
		ckbAddressDynamic = new JCheckBox(strDynamic);
		ckbAddressDynamic.addActionListener(e -> guiComponentsState());
		ckbPortDynamic = new JCheckBox(strDynamic);
		ckbPortDynamic.addActionListener(e -> guiComponentsState());
		InfoIcon addressInfoIcon = new InfoIcon(SwingUtilities.getWindowAncestor(this), strAddressDynamicTooltip);
		InfoIcon portInfoIcon = new InfoIcon(SwingUtilities.getWindowAncestor(this), strPortDynamicTooltip);
		JPanel iconAddressPane = new JPanel();
		iconAddressPane.setLayout(new BoxLayout(iconAddressPane, BoxLayout.LINE_AXIS));
		iconAddressPane.add(addressInfoIcon);
		JPanel iconPortPane = new JPanel();
		iconPortPane.setLayout(new BoxLayout(iconPortPane, BoxLayout.LINE_AXIS));
		iconPortPane.add(portInfoIcon);

		// Four-column grid: label, field, Dynamic checkbox and info icon; only the field column
		// has weightx 1, so it absorbs extra width.
		JPanel pnlGeneralSetting = new JPanel(new GridBagLayout());
		pnlGeneralSetting.add(lblName, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnlGeneralSetting.add(txtName, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		pnlGeneralSetting.add(lblAddress, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
		pnlGeneralSetting.add(txtAddress, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0), 0, 0));
		pnlGeneralSetting.add(ckbAddressDynamic, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 0, 0), 0, 0));
		pnlGeneralSetting.add(iconAddressPane, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 0, 4), 0, 0));
		pnlGeneralSetting.add(lblUdpPort, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
		pnlGeneralSetting.add(txtUdpPort, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 0), 0, 0));
		pnlGeneralSetting.add(ckbPortDynamic, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 0, 0), 0, 0));
		pnlGeneralSetting.add(iconPortPane, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 5, 0, 4), 0, 0));
		pnlGeneralSetting.add(lblInterfaceAddress, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0));
		pnlGeneralSetting.add(txtInterfaceAddress, new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 5, 0, 0), 0, 0));

		pnlGeneralSetting.add(lblPublicKey, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		pnlGeneralSetting.add(txtPublicKey, new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		pnlGeneralSetting.add(lblPreSharedKey, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
		pnlGeneralSetting.add(txtPreSharedKey, new GridBagConstraints(1, 5, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 5, 0, 0), 0, 0));

		// Etched titled border inside an empty padding border; the same pair is built for the
		// allowed resources panel.
		pnlGeneralSetting.setBorder(BorderFactory.createCompoundBorder(
		    new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), strTunnelSettingsTitle), BorderFactory.createEmptyBorder(3, 5, 5, 5)));
		return pnlGeneralSetting;
	}

	@SuppressWarnings("serial")
	private JPanel createTunnelPane()
	{
		// Two visible columns plus the data column; colWidths has two entries, so the loops below
		// size the first two and hide everything from index 2 onward.
		String[] colName = new String[] {strColIpAddress, strColDistance, DATA_COLUMN };
		int[] colWidths = new int[] {50, 10 };

		// Read-only model; any Boolean cell value is shown as the localized Yes or No text instead
		// of true or false.
		DefaultTableModel model = new DefaultTableModel(colName, 0)
		{
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}

			public Object getValueAt(int row, int column)
			{
				Object obj = super.getValueAt(row, column);

				if (obj instanceof Boolean)
				{
					// The rows built in this class hold a String, an Integer and the resource
					// object, so this branch applies only if a Boolean is stored in a cell.
					obj = (((Boolean)obj) == true) ? strYes : strNo;
				}

				return obj;
			}
		};
		tblRoutes = new JTable(model);
		// Column width
		for (int i = 0; i < colWidths.length; i++)
		{
			TableColumn col = tblRoutes.getColumnModel().getColumn(i);
			col.setPreferredWidth(colWidths[i]);
		}

		// Remove extra columns from View, but not from Model
		for (int i = colWidths.length; i < tblRoutes.getColumnCount(); i++)
		{
			TableColumn col = tblRoutes.getColumnModel().getColumn(i);
			tblRoutes.removeColumn(col);
		}

		// Sorting makes view row indices differ from model indices, which is why the edit and
		// remove actions convert them with convertRowIndexToModel.
		tblRoutes.setAutoCreateRowSorter(true);
		// Selection changes re-run guiComponentsState so Edit needs exactly one selected row and
		// Remove needs at least one.
		tblRoutes.getSelectionModel().addListSelectionListener(e -> guiComponentsState());
		tblRoutes.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// A double-click opens the same edit dialog as the Edit button.
				if (e.getClickCount() == 2)
				{
					action_editRoute(tblRoutes);
				}
			}
		});

		btnRouteAdd = new JButton(strAdd);
		btnRouteAdd.addActionListener(e -> action_addRoute(tblRoutes));
		btnRouteEdit = new JButton(strEdit);
		btnRouteEdit.addActionListener(e -> action_editRoute(tblRoutes));
		btnRouteRemove = new JButton(strRemove);
		btnRouteRemove.addActionListener(e -> action_removeRoute());

		// Buttons
		JPanel btnPane = new JPanel(new GridBagLayout());
		btnPane.add(btnRouteAdd, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		btnPane.add(btnRouteEdit, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		btnPane.add(btnRouteRemove, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		JPanel pnlRoutes = new JPanel(new GridBagLayout());
		pnlRoutes.setBorder(BorderFactory.createCompoundBorder(
		    new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), strAllowedResourceTitle), BorderFactory.createEmptyBorder(3, 5, 5, 5)));
		// A gridheight of 0 is REMAINDER; the scroll pane takes all extra space while the button
		// column keeps its preferred size.
		pnlRoutes.add(new JScrollPane(tblRoutes), new GridBagConstraints(0, 0, 1, 0, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		pnlRoutes.add(btnPane, new GridBagConstraints(1, 0, 1, 0, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

		return pnlRoutes;
	}

	private void initialize()
	{
	}

	private void populateValues()
	{
		// The table rows are filled at the end; the remaining fields are copied from the edited
		// object, with null values shown as empty text.
		ckbActivate.setSelected(wireguardVPNPeerTunnelObj.isEnabled());
		txtName.setText(wireguardVPNPeerTunnelObj.getName());
		WFSAddr addr = wireguardVPNPeerTunnelObj.getAddress();
		Integer udpPort = wireguardVPNPeerTunnelObj.getUdpPort();
		// New tunnels start with fixed address and port; the stored endpoint and port are ignored
		// even if the object carries them.
		if (newMode)
		{
			ckbAddressDynamic.setSelected(false);
			ckbPortDynamic.setSelected(false);
			txtAddress.setText("");
			txtUdpPort.setValue(UDP_PORT_DEFAULT);
		}
		else
		{
			// A null or empty endpoint means dynamic, the inverse of syncValues storing null when
			// Dynamic is checked.
			boolean dynamic = isEmptyAddress(addr);
			ckbAddressDynamic.setSelected(dynamic);
			txtAddress.setText(dynamic ? "" : addr.toString());
			
			// Example: a stored port of null or 0 checks Dynamic and shows 442 in the spinner,
			// while a stored 51820 leaves Dynamic unchecked and shows 51820.
			boolean dynamicPort = (udpPort == null) || (udpPort.intValue() == UDP_PORT_DYNAMIC);
			ckbPortDynamic.setSelected(dynamicPort);
			txtUdpPort.setValue(dynamicPort ? Integer.valueOf(UDP_PORT_DEFAULT) : udpPort);
		}
		txtInterfaceAddress.setText(wireguardVPNPeerTunnelObj.getTunnelAddress() != null ? wireguardVPNPeerTunnelObj.getTunnelAddress().toString() : "");
		txtPublicKey.setText((wireguardVPNPeerTunnelObj.getPublicKey() != null) ? wireguardVPNPeerTunnelObj.getPublicKey() : "");
		// The pre-shared key is kept encrypted in the object and decrypted only for display.
		txtPreSharedKey.setText(wireguardVPNPeerTunnelObj.getPreSharedKey() != null ? EncryptWrapper.decrypt(wireguardVPNPeerTunnelObj.getPreSharedKey()) : "");

		DefaultTableModel model = (DefaultTableModel)tblRoutes.getModel();
		// Each resource becomes a row of address text, distance and the object itself, matching
		// the column layout of createTunnelPane.
		for (WireguardVPNPeerTunnelObj.AllowedResourceObj obj : wireguardVPNPeerTunnelObj.getAllowedResourceObjList())
		{
			model.addRow(new Object[] {obj.resourceAddress.toString(), obj.distance, obj });
		}
	}

	private void initializeState()
	{
		// Sets the enable states first, then reports the pane's content state through the
		// inherited fireContentStatus.
		guiComponentsState();

		this.fireContentStatus(getContentState());
	}

	private void guiComponentsState()
	{
		// With the tunnel enabled, every field is editable except the address and port fields
		// whose Dynamic box is checked; with it disabled, every input and route button is turned
		// off.
		if (ckbActivate.isSelected())
		{
			txtName.setEnabled(true);
			ckbAddressDynamic.setEnabled(true);
			ckbPortDynamic.setEnabled(true);
			txtAddress.setEnabled(!ckbAddressDynamic.isSelected());
			txtUdpPort.setEnabled(!ckbPortDynamic.isSelected());

			txtInterfaceAddress.setEnabled(true);
			txtPublicKey.setEnabled(true);
			txtPreSharedKey.setEnabled(true);

			btnRouteAdd.setEnabled(true);
			int[] selectedRows = tblRoutes.getSelectedRows();
			// Edit needs exactly one row because action_editRoute reads only getSelectedRow, while
			// Remove handles any multi-row selection.
			btnRouteEdit.setEnabled(selectedRows.length == 1);
			btnRouteRemove.setEnabled(selectedRows.length > 0);
		}
		else
		{
			txtName.setEnabled(false);
			txtAddress.setEnabled(false);
			txtUdpPort.setEnabled(false);
			ckbAddressDynamic.setEnabled(false);
			ckbPortDynamic.setEnabled(false);
			txtInterfaceAddress.setEnabled(false);
			txtPublicKey.setEnabled(false);
			txtPreSharedKey.setEnabled(false);

			btnRouteAdd.setEnabled(false);
			btnRouteEdit.setEnabled(false);
			btnRouteRemove.setEnabled(false);
		}
	}

	/**
	 * OK button
	 * 
	 * @see com.oblato.vpm.ui.util.AbstractPropPane#ok()
	 */
	public int ok()
	{
		// Returns 1 without touching the tunnel object when any check fails, and 0 after the
		// values have been written back.
		if (!validateValues())
			return 1;
		syncValues();
		return 0;
	}

	/**
	 * Checks run in a fixed order: name, endpoint, endpoint plus port, interface address, public
	 * key, then allowed resources; the first failure shows an error, usually moves focus to the
	 * offending field, and returns false.
	 */
	private boolean validateValues()
	{
		final String NAME = ConfigConst.GENERIC_DIALOG_TITLE;
		// value is reused across the blocks; the port check relies on the endpoint block having
		// left the endpoint text in it.
		String value = "";

		{
			// check if name is valid chars
			if ((value = txtName.getText()) == null || value.trim().isEmpty())
			{
				UtilDialog.error(getTopLevelAncestor(), strTunnelNameEmptyMsg, NAME);
				txtName.requestFocusInWindow();
				txtName.selectAll();
				return false;
			}
			value = value.trim();
			
			// A non-null result means the trimmed name contains characters outside the allowed
			// set.
			if (ConfigUtils.invalidCharsInName(value, true) != null)
			{
				UtilDialog.error(getTopLevelAncestor(), strInvalidNameMsg, NAME);
				txtName.requestFocusInWindow();
				txtName.selectAll();
				return false;
			}
			if (ConfigUtils.isReservedName(value))
			{
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(ConfigUtils.getReservedNameMsg(), value), NAME);
				txtName.requestFocusInWindow();
				txtName.selectAll();
				return false;
			}

			// In new mode any existing name is rejected; when editing, only a changed name is
			// rejected. Example: editing tunnel A and keeping "A" passes, renaming it to an
			// existing "B" fails.
			if (tunnelNameList.contains(value) && (newMode || ! value.equals(wireguardVPNPeerTunnelObj.getName())))
			{
				UtilDialog.error(getTopLevelAncestor(), strTunnelNameUsedMsg, NAME);
				txtName.requestFocusInWindow();
				txtName.selectAll();
				return false;
			}
		}

		// Endpoint: IP, domain name or dynamic
		{
			if (ckbAddressDynamic.isSelected() == false)
			{
				value = txtAddress.getText();
				// The untrimmed endpoint text must be a valid host IP or a valid domain name.
				if (value == null || value.trim().isEmpty() || (!IpHelper.isValidHost(value) && !IpHelper.isValidDomain(value)))
				{
					UtilDialog.error(getTopLevelAncestor(), strInvalidAddrMsg, NAME);
					txtAddress.requestFocusInWindow();
					return false;
				}
			}
		}

		// UDP port / Dynamic: duplicate only for same peer endpoint
		{
			// value still holds the endpoint text from the block above only when Dynamic is
			// unchecked, and this condition ensures that case, so a dynamic endpoint never takes
			// part in the duplicate check.
			if (!ckbAddressDynamic.isSelected() && value != null && !value.isEmpty())
			{
				final String peerAddr = value;
				// A dynamic port is compared as 0, so two tunnels with the same endpoint and both
				// ports dynamic count as duplicates.
				final int currentPort = ckbPortDynamic.isSelected() ? UDP_PORT_DYNAMIC : txtUdpPort.getLegalValue();
				
				for (WireguardVPNPeerTunnelObj othPeerTunnelObj : tunnelList)
				{
					// Skips the tunnel being edited by its stored name, which syncValues has not
					// yet changed.
					if (othPeerTunnelObj.getName() != null && othPeerTunnelObj.getName().equals(wireguardVPNPeerTunnelObj.getName()))
						continue; // skip itself (for edit mode)
					if (othPeerTunnelObj.getAddress() == null)
						continue; // skip dynamic peers (no conflict)
					String othAddr = othPeerTunnelObj.getAddress().toString();
					if (othAddr == null || othAddr.isEmpty())
						continue;
					
					Integer othPortObj = othPeerTunnelObj.getUdpPort();
					// A missing port counts as dynamic, so null and 0 match each other.
					int othPort = (othPortObj != null) ? othPortObj.intValue() : UDP_PORT_DYNAMIC;
					
					boolean addrDup;
					try 
					{
						// Two IP addresses are compared numerically through compareAddr; any other
						// pair is compared as text ignoring case, so a domain matches the same
						// domain in other letter case but never an IP.
						if (IpHelper.isValidHost(peerAddr) && IpHelper.isValidHost(othAddr))
							addrDup = IpHelper.compareAddr(peerAddr, othAddr) == 0;
						else
							addrDup = peerAddr.equalsIgnoreCase(othAddr);
					} 
					catch (IpHelperException e) 
					{
						logger.error(e.getMessage(), e);
						addrDup = peerAddr.equalsIgnoreCase(othAddr);
					}
					
					if (addrDup && currentPort == othPort)
					{
						UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(strEndpointDuplicateMsg, peerAddr, (ckbPortDynamic.isSelected() ? strDynamic : Integer.toString(currentPort))), NAME);
						txtAddress.requestFocusInWindow();
						return false;
					}
				}
			}
		}

		// check tunnel address, must be a valid IP address
		{
			// The tunnel interface address must be a single host IP, not a network or domain.
			if ((value = txtInterfaceAddress.getText()) == null || value.isEmpty() || !IpHelper.isValidHost(value))
			{
				UtilDialog.error(getTopLevelAncestor(), strInvalidTunnelAddrMsg, NAME);
				txtInterfaceAddress.requestFocusInWindow();
				return false;
			}
			// Reserved or unusable addresses are decided by ConfigUtils and reported with the
			// entered value.
			if (ConfigUtils.isUnusableWireguardTunnelIfAddr(value))
			{
				UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(strReservedAddrMsg, value), NAME);
				txtInterfaceAddress.requestFocusInWindow();
				return false;
			}
			// The interface address must differ from both the endpoint address and the tunnel
			// address of every other tunnel.
			for (WireguardVPNPeerTunnelObj othPeerTunnelObj : tunnelList)
			{
				if (othPeerTunnelObj.getName().equals(wireguardVPNPeerTunnelObj.getName()))
					continue; // skip itself(for edit mode)
				// tunnel address of peer tunnel must be unique
				try
				{					
					if (othPeerTunnelObj.getAddress() != null)
					{
						String othAddr = othPeerTunnelObj.getAddress().toString();
						// Only endpoints that are IPs are compared, so a tunnel with a domain
						// endpoint never conflicts here.
						if (IpHelper.isValidIp(othAddr) && IpHelper.compareAddr(value, othAddr) == 0)
						{
							UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(strAddrConflictMsg, value, othPeerTunnelObj.getAddress().toString()), NAME);
							txtInterfaceAddress.requestFocusInWindow();
							return false;
						}
					}
					if (othPeerTunnelObj.getTunnelAddress() != null)
					{
						String othTuninfAddr = othPeerTunnelObj.getTunnelAddress().toString();
						if (IpHelper.isValidIp(othTuninfAddr) && IpHelper.compareAddr(value, othTuninfAddr) == 0)
						{
							UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(strTunnelAddrConflictMsg, value, othPeerTunnelObj.getTunnelAddress().toString()), NAME);
							txtInterfaceAddress.requestFocusInWindow();
							return false;
						}
					}					
				}
				catch (IpHelperException e)
				{
					// A comparison failure is logged and the remaining checks for that tunnel are
					// skipped instead of rejecting the input.
					logger.error(e.getMessage(), e);
				}
			}
		}

		{
			if ((value = txtPublicKey.getText()) == null || value.trim().isEmpty())
			{
				UtilDialog.error(getTopLevelAncestor(), strPublicKeyEmptyMsg, NAME);
				txtPublicKey.requestFocusInWindow();
				return false;
			}
			// The key is trimmed before the format check and the duplicate check, and syncValues
			// stores the trimmed form as well.
			value = value.trim();
			if (!isValidWireguardPublicKey(value))
			{
				UtilDialog.error(getTopLevelAncestor(), strPublicKeyInvalidMsg, NAME);
				txtPublicKey.requestFocusInWindow();
				return false;
			}
			// Keys are compared as exact, case-sensitive strings against the stored keys of the
			// other tunnels; empty stored keys are ignored.
			for (WireguardVPNPeerTunnelObj othPeerTunnelObj : tunnelList)
			{
				if (othPeerTunnelObj.getName() != null && othPeerTunnelObj.getName().equals(wireguardVPNPeerTunnelObj.getName()))
					continue; // skip itself(for edit mode)
				String peerPublicKey = othPeerTunnelObj.getPublicKey();
				if (peerPublicKey != null && !peerPublicKey.isEmpty() && peerPublicKey.equals(value))
				{
					UtilDialog.error(getTopLevelAncestor(), strPublicKeyDuplicateMsg, NAME);
					txtPublicKey.requestFocusInWindow();
					return false;
				}
			}
		}

		{
			// At least one allowed resource is required, whatever the enabled state.
			if (tblRoutes.getRowCount() == 0)
			{
				UtilDialog.error(getTopLevelAncestor(), strRouteEmptyMsg, NAME);
				return false;
			}
		}

		// Built from the model rows, so the list ignores any sorting applied to the view.
		Vector<AllowedResourceObj> routeList = getAllowedResourceList(tblRoutes);

		{
			// 0.0.0.0/0 routes must use a distance within the allowed range
			for (AllowedResourceObj othAllowedResourceObj : routeList)
			{
				if (othAllowedResourceObj == null)
					continue;

				if (isZeroRoute(othAllowedResourceObj.resourceAddress))
				{
					if (!isZeroRouteDistanceInRange(othAllowedResourceObj.distance))
					{
						UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(strZeroRouteDistanceRangeMsg, Integer.valueOf(ZERO_ROUTE_DISTANCE_MIN), Integer.valueOf(ZERO_ROUTE_DISTANCE_MAX)), NAME);
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Called only after validateValues has returned true; it writes every widget back into the
	 * edited object, replacing its resource list.
	 */
	private void syncValues()
	{
		wireguardVPNPeerTunnelObj.setEnabled(ckbActivate.isSelected());
		wireguardVPNPeerTunnelObj.setName(txtName.getText().trim());
		if (ckbAddressDynamic.isSelected())
		{
			// A null endpoint records dynamic, which populateValues maps back to a checked Dynamic
			// box.
			wireguardVPNPeerTunnelObj.setAddress(null);
		}
		else
		{
			// getWfsAddr picks the address type from the text, so an IP becomes a host address and
			// a domain becomes an FQDN object.
			wireguardVPNPeerTunnelObj.setAddress(getWfsAddr(txtAddress.getText()));
		}
		if (ckbPortDynamic.isSelected())
		{
			wireguardVPNPeerTunnelObj.setUdpPort(UDP_PORT_DYNAMIC);
		}
		else
		{
			wireguardVPNPeerTunnelObj.setUdpPort(txtUdpPort.getLegalValue());
		}
		// The interface address was validated as a host IP, so this stores a host address object.
		wireguardVPNPeerTunnelObj.setTunnelAddress(getWfsAddr(txtInterfaceAddress.getText()));
		wireguardVPNPeerTunnelObj.setPublicKey(txtPublicKey.getText().trim());

		String preSharedKey = new String(txtPreSharedKey.getPassword());
		// An empty field clears the pre-shared key by storing null; any other text is stored
		// encrypted.
		wireguardVPNPeerTunnelObj.setPreSharedKey(preSharedKey.isEmpty() ? null : EncryptWrapper.encrypt(preSharedKey));

		List<AllowedResourceObj> allowedResource = new ArrayList<>();
		DefaultTableModel model = ((DefaultTableModel)tblRoutes.getModel());
		// Rows are saved in model order, which is insertion order and not the sort order shown in
		// the table.
		for (Vector row : model.getDataVector())
			allowedResource.add((AllowedResourceObj)row.get(DATA_COLUMN_INDEX));
		wireguardVPNPeerTunnelObj.setAllowedResourceObjList(allowedResource);
	}

	private static WFSAddr getWfsAddr(String ip)
	{
		if (ip == null)
			return null;
		WFSAddr addr = null;
		try
		{
			if (IpHelper.isValidHost(ip))
			{
				addr = new WFSAddrHostIpStr(ip);
			}
			else if (IpHelper.isValidIPWithSlash(ip))
			{
				addr = new WFSAddrNetIpStr(ip);
			}
			else if (IpHelper.isValidDomain(ip))
			{
				addr = new WFSFQDNObj(ip);
			}
		}
		catch (WFSAddrException e)
		{
			addr = null;
		}

		return addr;
	}

	private static boolean isZeroRoute(WFSAddr resourceAddress)
	{
		if (resourceAddress == null)
			return false;
		String raw = resourceAddress.toString();
		if (raw == null)
			return false;
		String t = raw.trim();
		if (t.isEmpty() || t.length() > ZERO_ROUTE_ADDR_MAX_LEN)
			return false;
		return ZERO_ROUTE_PREFIX.equals(t) || ZERO_ROUTE_DOTTED.equals(t);
	}

	/**
	 * Inclusive bounds: 1 and 100 pass, 0 and 101 fail, so a distance of 150 allowed by the
	 * spinner is still rejected for a default route.
	 */
	private static boolean isZeroRouteDistanceInRange(int distance)
	{
		return distance >= ZERO_ROUTE_DISTANCE_MIN && distance <= ZERO_ROUTE_DISTANCE_MAX;
	}

	private void action_addRoute(JTable tblRoutes)
	{
		// The top-level ancestor is cast to Dialog, so the pane must be shown inside a Dialog; the
		// current rows are passed in for the conflict check.
		Dialog dlgParent = (Dialog)this.getTopLevelAncestor();
		AllowedResourceDialog dlg = new AllowedResourceDialog(dlgParent, getAllowedResourceList(tblRoutes));
		dlg.snapToCenter(dlgParent);
		dlg.setVisible(true);
		// Return code 0 means the dialog accepted a validated resource, which is then appended to
		// the model in the same row layout as populateValues.
		if (dlg.getReturnCode() == 0)
		{
			AllowedResourceObj obj = dlg.getAllowedResourceObj();
			((DefaultTableModel)tblRoutes.getModel()).addRow(new Object[] {obj.resourceAddress.toString(), obj.distance, obj });
		}
	}

	private void action_editRoute(JTable tblRoutes)
	{
		DefaultTableModel model = (DefaultTableModel)tblRoutes.getModel();
		// Converts the selected view row to a model row, since sorting may reorder the view.
		int modelIndex = tblRoutes.convertRowIndexToModel(tblRoutes.getSelectedRow());
		AllowedResourceObj allowedResourceObj = (AllowedResourceObj)model.getValueAt(modelIndex, DATA_COLUMN_INDEX);
		Dialog dlgParent = (Dialog)this.getTopLevelAncestor();
		// The full row list, including the edited entry, is passed in; the dialog skips the entry
		// by comparing against the edited resource's address.
		AllowedResourceDialog dlg = new AllowedResourceDialog(dlgParent, allowedResourceObj, getAllowedResourceList(tblRoutes));
		dlg.snapToCenter(dlgParent);
		dlg.setVisible(true);
		if (dlg.getReturnCode() == 0)
		{
			AllowedResourceObj newObj = dlg.getAllowedResourceObj();
			// All three model columns are replaced because the dialog returns a new object rather
			// than changing the old one.
			model.setValueAt(newObj.resourceAddress.toString(), modelIndex, 0);
			model.setValueAt(newObj.distance, modelIndex, 1);
			model.setValueAt(newObj, modelIndex, DATA_COLUMN_INDEX);
		}
	}

	private void action_removeRoute()
	{
		DefaultTableModel model = (DefaultTableModel)tblRoutes.getModel();
		// Selected view rows are converted to model indices first, because sorting can reorder
		// them.
		int[] rows = tblRoutes.getSelectedRows();
		int[] modelIndex = new int[rows.length];
		for (int i = 0; i < rows.length; i++)
			modelIndex[i] = tblRoutes.convertRowIndexToModel(rows[i]);

		// Deleting from the highest index down keeps the lower indices valid; with model rows 1
		// and 3 selected, row 3 goes first and then row 1.
		Arrays.sort(modelIndex);
		for (int i = modelIndex.length - 1; i >= 0; i--)
			model.getDataVector().removeElementAt(modelIndex[i]);
		// The rows were removed straight from the data vector, which sends no model events, so a
		// full change event is fired afterwards.
		model.fireTableDataChanged();
	}

	private Vector<AllowedResourceObj> getAllowedResourceList(JTable tblRoutes)
	{
		// Returns a fresh Vector in model row order, filled with the objects from the hidden data
		// column.
		Vector<AllowedResourceObj> resources = new Vector<AllowedResourceObj>();
		for (Vector row : ((DefaultTableModel)tblRoutes.getModel()).getDataVector())
			resources.add((AllowedResourceObj)row.get(DATA_COLUMN_INDEX));
		return resources;
	}

	private static boolean isEmptyAddress(WFSAddr addr)
	{
		// A null address or an empty string form both count as dynamic.
		if (addr == null)
			return true;
		String value = addr.toString();
		return value == null || value.isEmpty();
	}

	private static boolean isValidWireguardPublicKey(String b64)
	{
		// Checks the length before decoding so only 44-character input reaches the decoder.
		if (b64 == null || b64.length() != WG_PUBLIC_KEY_B64_LEN)
			return false;
		try
		{
			// The decoded key must be exactly 32 bytes; a decoding failure reported as
			// IllegalArgumentException counts as an invalid key.
			byte[] key = Base64.decode(b64);
			return key != null && key.length == WG_PUBLIC_KEY_RAW_LEN;
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
	}

	/**
	 * Modal editor for a single allowed resource; being an inner class, it reads tunnelList,
	 * propManager, wgVpnInterfaceAddr and the edited tunnel's name from the enclosing pane.
	 */
	private class AllowedResourceDialog extends CommonPropDialog
	{
		/**
		 * The resource being edited, or a placeholder when adding; syncValues replaces it with a
		 * new object, which getAllowedResourceObj returns to the caller.
		 */
		private AllowedResourceObj allowedResourceObj;
		/**
		 * Copy of the current table rows, used to check the candidate for conflicts within this
		 * tunnel.
		 */
		private List<AllowedResourceObj> existingAllowedResources;

		private JComboBox<String> cbxAddressType;
		private IPwithSlashTextField txtNetwork;
		private IPTextField txtHost;
		private IntSpinner spnrDistance;
		private JPanel pnlAddr;

		AllowedResourceDialog(Dialog parent, Vector<AllowedResourceObj> allowedResources)
		{
			// Adding is the edit path with no existing resource.
			this(parent, (AllowedResourceObj)null, allowedResources);
		}

		AllowedResourceDialog(Dialog parent, AllowedResourceObj allowedResourceObj, Vector<AllowedResourceObj> allowedResources)
		{
			// Opens with the edit title, switched to the add title below when no resource was
			// supplied.
			super(parent, strRouteEdit, true);
			boolean isNew = false;
			if (allowedResourceObj == null)
			{
				// A new resource starts as a placeholder with the default distance; the fields are
				// not filled from it.
				allowedResourceObj = new AllowedResourceObj(getWfsAddr(""), DISTANCE_DEFAULT);
				isNew = true;
			}
			this.allowedResourceObj = allowedResourceObj;

			// Set allowed resource objects
			existingAllowedResources = new ArrayList<AllowedResourceObj>(allowedResources);

			if (isNew)
				setTitle(strRouteAdd);

			// The built main pane is handed to the inherited initialize together with a button
			// panel.
			super.initialize(createMainPane(allowedResourceObj, isNew), new UtilButtonPanel(11), false);
			setResizable(true);
		}

		public AllowedResourceObj getAllowedResourceObj()
		{
			return this.allowedResourceObj;
		}

		private AbstractPropPane createMainPane(AllowedResourceObj allowedResourceObj, boolean isNew)
		{
			// Same result contract as the outer ok(): 1 when validation fails, 0 after syncValues.
			AbstractPropPane pMain = new AbstractPropPane()
			{
				public int ok()
				{
					if (!AllowedResourceDialog.this.validateValues())
						return 1;
					AllowedResourceDialog.this.syncValues();
					return 0;
				}
			};

			// Index 0 is host and index 1 is network; the same indices name the cards of pnlAddr
			// and drive validateValues and syncValues.
			cbxAddressType = new JComboBox<String>(new String[] {strHostIpv4, strNetworkIpv4 });
			// guiComponentsState here resolves to the dialog's own method, which switches the
			// address card, not to the outer pane's method.
			cbxAddressType.addActionListener(e -> guiComponentsState());

			txtNetwork = new IPwithSlashTextField();
			txtHost = new IPTextField();
			spnrDistance = new IntSpinner(DISTANCE_DEFAULT, DISTANCE_MIN, DISTANCE_MAX, 1);
			
			// Cards are named "0" and "1" so the selected combo index can be turned straight into
			// a card name.
			pnlAddr = new JPanel(new CardLayout());
			pnlAddr.add(txtHost, "0");
			pnlAddr.add(txtNetwork, "1");

			pMain.setLayout(new GridBagLayout());
			pMain.add(new JLabel(strAddressType), new GridBagConstraints(0, 0, 1, 1, 0, 0,
			    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
			pMain.add(cbxAddressType, new GridBagConstraints(1, 0, 1, 1, 1, 0,
			    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));

			pMain.add(new JLabel(strAllowedAddress), new GridBagConstraints(0, 1, 1, 1, 0, 0,
			    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
			pMain.add(pnlAddr, new GridBagConstraints(1, 1, 1, 1, 1, 0,
			    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
			
			pMain.add(new JLabel(strDistance), new GridBagConstraints(0, 2, 1, 1, 0, 0,
			    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			pMain.add(spnrDistance, new GridBagConstraints(1, 2, 1, 1, 1, 0,
			    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
			
			// The strut sets a minimum width for the field column and the glue absorbs extra
			// height when the dialog is resized.
			pMain.add(Box.createHorizontalStrut(200), new GridBagConstraints(1, 4, 1, 1, 0, 0,
			    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			pMain.add(Box.createVerticalGlue(), new GridBagConstraints(0, 5, 1, 1, 0, 1,
			    GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(10, 0, 0, 0), 0, 0));

			// Edit mode fills the field that matches the address type; any other address type
			// leaves the combo at its first entry, host, with empty fields.
			if (!isNew)
			{
				if (allowedResourceObj.resourceAddress instanceof WFSAddrHostIpStr)
				{
					WFSAddrHostIpStr hostIpStr = (WFSAddrHostIpStr)allowedResourceObj.resourceAddress;
					cbxAddressType.setSelectedIndex(0);
					txtHost.setText(hostIpStr.toString());
				}
				else if (allowedResourceObj.resourceAddress instanceof WFSAddrNetIpStr)
				{
					WFSAddrNetIpStr netIpStr = (WFSAddrNetIpStr)allowedResourceObj.resourceAddress;
					cbxAddressType.setSelectedIndex(1);
					// A network address is shown through getValue, while a host address uses
					// toString.
					txtNetwork.setText(netIpStr.getValue());
				}
				// The stored distance is shown even when the address type was not recognised.
				spnrDistance.setValue(allowedResourceObj.distance);
			}
			else
			{
				// New resources default to the network address type.
				cbxAddressType.setSelectedIndex(1);
			}
			// Shows the card that matches the combo selection set above.
			guiComponentsState();

			return pMain;
		}

		private void guiComponentsState()
		{
			CardLayout lm = (CardLayout)pnlAddr.getLayout();
			// Shows the card named after the selected index, so the host field appears for index 0
			// and the network field for 1.
			lm.show(pnlAddr, Integer.toString(cbxAddressType.getSelectedIndex()));
		}
		
		private boolean validateValues()
		{
			WFSAddr resourceAddress = null;
			int dist = 0;
			// For a network, the text is parsed only when the slash field reports a valid value;
			// otherwise resourceAddress stays null and the invalid address error is shown.
			if (cbxAddressType.getSelectedIndex() == 0)
				resourceAddress = getWfsAddr(txtHost.getIpStr());
			else if (txtNetwork.isValidSlashIp())
				resourceAddress = getWfsAddr(IpHelper.trimSpaces(txtNetwork.getPlainText()));
			if (resourceAddress == null)
			{
				UtilDialog.error(WireguardVpnPeerTunnelPane.this.getTopLevelAncestor(), strInvalidAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			if (cbxAddressType.getSelectedIndex() == 1)
			{
				String net = IpHelper.trimSpaces(txtNetwork.getPlainText());
				// The network text must also pass IpHelper.isNetwork, and its trimmed form is
				// shown in the message.
				if (!IpHelper.isNetwork(net))
				{
					UtilDialog.error(WireguardVpnPeerTunnelPane.this.getTopLevelAncestor(), MessageFormat.format(strInvalidNetworkIpMsg, net), ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}

			// Distance
			{
				Object numValue = spnrDistance.getValue();
				// Uses the spinner's Integer value directly, with getLegalValue as the fallback
				// for any other value type.
				if (numValue instanceof Integer)
					dist = ((Integer)numValue).intValue();
				else
					dist = spnrDistance.getLegalValue();
			}

			// A default route must keep its distance within 1 to 100 before any conflict check
			// runs.
			if (isZeroRoute(resourceAddress))
			{
				if (!isZeroRouteDistanceInRange(dist))
				{
					UtilDialog.error(WireguardVpnPeerTunnelPane.this.getTopLevelAncestor(), MessageFormat.format(strZeroRouteDistanceRangeMsg, Integer.valueOf(ZERO_ROUTE_DISTANCE_MIN), Integer.valueOf(ZERO_ROUTE_DISTANCE_MAX)), ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}

			// Candidate built from the entered values, used by every conflict check below.
			AllowedResourceObj othAllowedResourceObj = new AllowedResourceObj(resourceAddress, dist);

			// Within this tunnel, the same address conflicts whatever the distance, except when
			// the candidate keeps the address of the resource being edited.
			if (checkAllowedResource(othAllowedResourceObj, this.allowedResourceObj, this.existingAllowedResources, false))
			{
				UtilDialog.error(WireguardVpnPeerTunnelPane.this.getTopLevelAncestor(), strAllowedResourceConflictMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			for (WireguardVPNPeerTunnelObj peerTunnelObj : tunnelList)
			{
				// Skips the edited tunnel by its stored name, since its rows were already checked
				// above.
				if (peerTunnelObj.getName().equals(wireguardVPNPeerTunnelObj.getName()))
					continue;
				if (checkAllowedResource(othAllowedResourceObj, null, peerTunnelObj.getAllowedResourceObjList(), true))
				{
					UtilDialog.error(WireguardVpnPeerTunnelPane.this.getTopLevelAncestor(), MessageFormat.format(strAllowedResourceConflictTunnelMsg, peerTunnelObj.getName()), ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
			// Interface conflict
			if (ConfigUtils.checkInterfaceConflict(propManager, othAllowedResourceObj.resourceAddress) != null)
			{
				UtilDialog.error(WireguardVpnPeerTunnelPane.this.getTopLevelAncestor(), strAllowedResourceIfConflictMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			// Prefers the address given to the constructor and otherwise reads the WireGuard
			// interface object from propManager; when neither yields an address, the overlap check
			// is skipped.
			WFSAddr wgIf = wgVpnInterfaceAddr;
			if (wgIf == null)
			{
				WireguardVpnObj wgVpnObj = (WireguardVpnObj)propManager.getProp("wireguard-interface", "WireGuard VPN");
				if (wgVpnObj != null)
					wgIf = wgVpnObj.getInterfaceAddress();
			}
			if (wgIf != null && ConfigUtils.addrOverlap(othAllowedResourceObj.resourceAddress, wgIf))
			{
				UtilDialog.error(WireguardVpnPeerTunnelPane.this.getTopLevelAncestor(),
				MessageFormat.format(strAllowedResourceWgIfConflictMsg,
					othAllowedResourceObj.resourceAddress.toString(),
					wgIf.toString()),
				ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}

			// Only a warning: the default route is still accepted once it has passed every check
			// above.
			if (isZeroRoute(resourceAddress))
				UtilDialog.warn(WireguardVpnPeerTunnelPane.this.getTopLevelAncestor(), strZeroRouteWarnMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return true;
		}

		private void syncValues()
		{
			// Rebuilds the address the same way validateValues did, without the isValidSlashIp
			// guard, which validation has already passed.
			WFSAddr resourceAddress;
			if (cbxAddressType.getSelectedIndex() == 0)
				resourceAddress = getWfsAddr(txtHost.getIpStr());
			else
				resourceAddress = getWfsAddr(IpHelper.trimSpaces(txtNetwork.getPlainText()));
			// Creates a new object instead of changing the old one, so the outer table only sees
			// the change when action_editRoute stores it.
			allowedResourceObj = new AllowedResourceObj(resourceAddress, spnrDistance.getLegalValue());
		}

		// compare tunnelResource with each entry of resourceList.
		private boolean checkAllowedResource(AllowedResourceObj tunnelResource, AllowedResourceObj exceptAllowedResource, List<AllowedResourceObj> resourceList, boolean allowSameResourcePerTunnel)
		{
			// A null or empty list never conflicts.
			if (resourceList == null || resourceList.isEmpty())
				return false;
			for (AllowedResourceObj allowedResourceObj : resourceList)
			{
				try
				{
					// the edited resource keeps its own address: no conflict
					if (exceptAllowedResource != null && exceptAllowedResource.resourceAddress != null && IpHelper.compareAddr(
							exceptAllowedResource.resourceAddress.toString(), tunnelResource.resourceAddress.toString()) == 0)
						continue;

					// Entries without an address are ignored.
					if (allowedResourceObj.resourceAddress == null)
						continue;

					if (IpHelper.compareAddr(tunnelResource.resourceAddress.toString(), allowedResourceObj.resourceAddress.toString()) == 0)
					{
						// In cross-tunnel mode, an equal address with a different distance is
						// allowed; an equal distance, or any equal address in same-tunnel mode, is
						// a conflict.
						if (allowSameResourcePerTunnel && tunnelResource.distance != allowedResourceObj.distance)
							continue;
						return true;
					}
				}
				catch (IpHelperException e)
				{
					// A comparison failure is logged and that entry is treated as no conflict.
					logger.error(e.getMessage(), e);
				}
			}
			return false;
		}
	}
	
	// @formatter:off

	private static void resourceDefaults()
	{
		// Form field labels
		addressText = "Endpoint Address:";
		// English fallbacks for every label and message, assigned before the bundle is read so
		// each string has a value even when a key is missing.
		nameText = "Name:";
		udpPortText = "UDP Port:";
		interfaceAddressText = "Interface Address:";
		publicKeyText = "Peer Public Key:";
		preSharedKeyText = "Pre-Shared Key:";
		strPskTooltip = "Optional.";
		strDynamic = "Dynamic";
		strAddressDynamicTooltip = "Select Dynamic when the peer uses DHCP or multiple WAN interfaces.";
		strPortDynamicTooltip = "Select Dynamic when the peer UDP port is not a fixed value.";

		// Checkboxes and buttons
		strActivate = "Enable Tunnel";
		strAllowedResourceTitle = "Allowed Resources";
		strTunnelSettingsTitle = "Tunnel Settings";
		strColDistance = "Distance";
		strColIpAddress = "IP Address or Network Address";
		strYes = "Yes";
		strNo = "No";
		strAdd = "Add...";
		strEdit = "Edit...";
		strRemove = "Remove";

		// Route dialog labels
		strRouteAdd = "Add Route";
		strRouteEdit = "Edit Route";
		strDistance = "Distance:";
		strAddressType = "Address Type:";
		strAllowedAddress = "Address:";
		strHostIpv4 = "Host IPv4";
		strNetworkIpv4 = "Network IPv4";

		// Validation/error messages
		strInvalidNameMsg = "Valid characters for the tunnel name are (A-Z, a-z), (0-9), or (-, space, _, +, ., *).";
		strTunnelNameEmptyMsg = "Tunnel Name cannot be empty.";
		strTunnelNameUsedMsg = "The tunnel Name is already used by another tunnel.";
		// Messages with {0} and {1} are MessageFormat patterns filled in by validateValues and the
		// route dialog.
		strInvalidPskMsg = "The pre-shared key must be between {0} and {1} characters.";
		strRouteEmptyMsg = "At least one allowed resource is required.";
		strInvalidAddrMsg = "<html>Enter a valid IP address or domain name.</html>";
		strInvalidNetworkIpMsg = "{0} is not a valid network IP address.";
		strPublicKeyEmptyMsg = "Public Key cannot be empty.";
		strPublicKeyDuplicateMsg = "Public key is already used in another tunnel.";
		// The stated length matches WG_PUBLIC_KEY_B64_LEN and WG_PUBLIC_KEY_RAW_LEN used by
		// isValidWireguardPublicKey.
		strPublicKeyInvalidMsg = "Peer Public Key must be exactly 44 Base64 characters (32-byte Curve25519 key).";

        strAllowedResourceConflictMsg = "The allowed resource conflicts with another resource for this tunnel.";
        // The doubled apostrophes are MessageFormat escapes: formatting with tunnel name B gives
        // the text 'B' in single quotes, while a single apostrophe would suppress the placeholder.
        strAllowedResourceConflictTunnelMsg = "The allowed resource conflicts with another resource in tunnel ''{0}''.";
        strAllowedResourceIfConflictMsg = "The allowed resource conflicts with a Firebox interface address.";
		strAllowedResourceWgIfConflictMsg = "Allowed resource {0} conflicts with the WireGuard interface address {1}.";
		strZeroRouteWarnMsg = "Configuring 0.0.0.0/0 as an allowed resource can cause routing conflicts with the Firebox default route.";
		// Filled in with ZERO_ROUTE_DISTANCE_MIN and ZERO_ROUTE_DISTANCE_MAX, giving the range 1
		// to 100.
		strZeroRouteDistanceRangeMsg = "When 0.0.0.0/0 is configured as an allowed resource, Distance must be between {0} and {1}.";
		strInvalidTunnelAddrMsg = "<html>Enter a valid interface address.</html>";
		strReservedAddrMsg = "The Interface Address {0} is a reserved or unusable IPv4 address.";
		strTunnelAddrConflictMsg = "Tunnel address {0} conflicts with the address {1} of tunnel.";
		strAddrConflictMsg = "Interface address {0} conflicts with the address {1} of tunnel.";
		// Filled in with the endpoint text and either the port number or the Dynamic label.
		strEndpointDuplicateMsg = "The peer endpoint {0}:{1} is already used by another tunnel.";
	}

	private static void initLocalization()
	{
		try
		{
			// Form field labels
			String value;
			// Each lookup overwrites its default only when the bundle returns a non-null string,
			// so missing keys keep the English text.
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strYes")) != null)
				strYes = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strNo")) != null)
				strNo = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strAdd")) != null)
				strAdd = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strEdit")) != null)
				strEdit = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strRemove")) != null)
				strRemove = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strActivate")) != null)
				strActivate = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strAllowedResourceTitle")) != null)
				strAllowedResourceTitle = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.nameText")) != null)
				nameText = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.addressText")) != null)
				addressText = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.interfaceAddressText")) != null)
				interfaceAddressText = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.publicKeyText")) != null)
				publicKeyText = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.preSharedKeyText")) != null)
				preSharedKeyText = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strColDistance")) != null)
				strColDistance = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strColIpAddress")) != null)
				strColIpAddress = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.udpPortText")) != null)
				udpPortText = value;
			// Labels must be localized here rather than later, because the label fields read these
			// strings when each pane instance is created.
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strTunnelSettingsTitle")) != null)
				strTunnelSettingsTitle = value;

			// Route dialog labels
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strHostIpv4")) != null)
				strHostIpv4 = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strNetworkIpv4")) != null)
				strNetworkIpv4 = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strRouteAdd")) != null)
				strRouteAdd = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strRouteEdit")) != null)
				strRouteEdit = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strDistance")) != null)
				strDistance = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strAddressType")) != null)
				strAddressType = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strAllowedAddress")) != null)
				strAllowedAddress = value;

			// Validation/error messages
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strInvalidNameMsg")) != null)
				strInvalidNameMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strTunnelNameEmptyMsg")) != null)
				strTunnelNameEmptyMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strInvalidPskMsg")) != null)
				strInvalidPskMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strTunnelNameUsedMsg")) != null)
				strTunnelNameUsedMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strRouteEmptyMsg")) != null)
				strRouteEmptyMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strPskTooltip")) != null)
				strPskTooltip = value;
			// This message uses its own key name, which must match the bundle entry exactly for
			// the override to apply.
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strInvalidAddrMsg.1")) != null)
				strInvalidAddrMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strInvalidNetworkIpMsg")) != null)
				strInvalidNetworkIpMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strPublicKeyEmptyMsg")) != null)
				strPublicKeyEmptyMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strPublicKeyDuplicateMsg")) != null)
				strPublicKeyDuplicateMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strPublicKeyInvalidMsg")) != null)
				strPublicKeyInvalidMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strAllowedResourceConflictMsg")) != null)
				strAllowedResourceConflictMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strAllowedResourceConflictTunnelMsg")) != null)
				strAllowedResourceConflictTunnelMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strAllowedResourceIfConflictMsg")) != null)
				strAllowedResourceIfConflictMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strAllowedResourceWgIfConflictMsg")) != null)
				strAllowedResourceWgIfConflictMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strZeroRouteWarnMsg")) != null)
				strZeroRouteWarnMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strZeroRouteDistanceRangeMsg")) != null)
				strZeroRouteDistanceRangeMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strInvalidTunnelAddrMsg")) != null)
				strInvalidTunnelAddrMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strReservedAddrMsg")) != null)
				strReservedAddrMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strTunnelAddrConflictMsg")) != null)
				strTunnelAddrConflictMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strAddrConflictMsg")) != null)
				strAddrConflictMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strEndpointDuplicateMsg")) != null)
				strEndpointDuplicateMsg = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strDynamic")) != null)
				strDynamic = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strAddressDynamicTooltip")) != null)
				strAddressDynamicTooltip = value;
			if ((value = LocalizeUtils.getResStr(res, "WireguardVpnPeerTunnelPane.ui.strPortDynamicTooltip")) != null)
				strPortDynamicTooltip = value;
		}
		catch (Throwable t)
		{
			// A failure stops the remaining lookups; the strings already overridden keep their
			// localized values and the rest keep their defaults.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	// @formatter:on
}
