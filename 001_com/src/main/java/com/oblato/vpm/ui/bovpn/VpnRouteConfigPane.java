/*
 * Edits one VPN route in a Swing property pane. The destination can be an IPv4 host, an IPv4
 * network, an IPv6 host or an IPv6 network, and the route also has a metric. The constructor takes
 * a copy of an existing route, or a new one, as its working object. It builds the layout, fills
 * the type list and loads the working object into the fields. Each change to a field, the metric
 * spinner or the type box reruns getContentState, which turns invalid labels red and passes the
 * result to fireContentStatus. ok() runs validateValues: field checks, then duplicate checks
 * against this interface's other routes, routes of other virtual interfaces and static routes from
 * system parameters. Only when all of these pass does it copy the fields into the working object
 * that getUserObject returns.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IPv6HostField;
import com.oblato.vpm.ui.util.text.IPv6NetworkField;
import com.oblato.vpm.util.Assert;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class VpnRouteConfigPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(VpnRouteConfigPane.class);

	/************************ Localization & Resource ************************/
	final static String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
	/**
	 * Stays null until the static block loads it. If getBundle throws, the catch skips
	 * initLocalization and the CHOICE_ assignments, so those choice labels stay null.
	 */
	static ResourceBundle res = null;

	// ui
	private static int rootPaneWidth;
	/**
	 * English defaults are set by resourceDefaults and then replaced by any bundle entry that
	 * initLocalization finds.
	 */
	private static String ipv4HostTxt;
	private static String ipv4NetworkTxt;
	private static String ipv6HostTxt;
	private static String ipv6NetworkTxt;
	private static String lblTypeText;
	private static String lblNetworkIPText;
	private static char lblHostIPDisplayedMnemonic;
	private static String lblMetricText;
	/**
	 * Only the invalid-state and reserved-address dialogs use this title; every other error uses
	 * ConfigConst.GENERIC_DIALOG_TITLE.
	 */
	private static String errorTitle;
	// msg
	private static String invalidStateMsg;
	/**
	 * Templates holding {0} or {1} are filled with MessageFormat.format in validateValues; the
	 * rest are shown as they are.
	 */
	private static String multicastMsg;
	private static String broadcastMsg;
	private static String isHostIP;
	private static String metricRangeMsg;
	private static String routesDuplicatedMsg;
	private static String vpnRoutesDuplicatedAtDiffVifsMsg;
	private static String vpnRouteStaticRouteDuplicatedMsg;
	private static String netmaskErrMsg;
	private static String reservedMsg;
	private static String routeToEmptyErrMsg;
	private static String routeToInvalidHost6ErrMsg;
	private static String routeToInvalidNet6ErrMsg;
	private static String vifProtoNoSupportIpv6;
	// others
	protected static String CHOICE_HOST_IP;
	/**
	 * These labels are both the combo box items and the keys that every branch compares with
	 * equals() to pick the route type. Two equal localized labels would make the first matching
	 * branch win.
	 */
	protected static String CHOICE_NETWORK_IP;
	protected static String CHOICE_IPV6_HOST_IP;
	protected static String CHOICE_IPV6_NETWORK_IP;

	static {
		// Defaults come first so any key missing from the bundle keeps its English text. The
		// CHOICE_ copies come after initLocalization so they take the localized labels.
		// initLocalization catches its own errors, so those copies still run if it fails partway.
		try {
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();

			// Have dependency on some localized resource bundles
			CHOICE_HOST_IP = ipv4HostTxt;
			CHOICE_NETWORK_IP = ipv4NetworkTxt;
			CHOICE_IPV6_HOST_IP = ipv6HostTxt;
			CHOICE_IPV6_NETWORK_IP = ipv6NetworkTxt;
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	/************************ Internal Variables ************************/
	private IPropertyManager propManager;
	/**
	 * Routes already on this interface. They are read for duplicate checks and, when editing, as
	 * the source of the clone.
	 */
	private ArrayList<VpnRouteObj> existingEntries; // do not modify the list
													// content, read only
	private ArrayList<VpnRouteObj> otherVifsVpnRouteEntries; // VPN routes of
																// the other
																// virtual
																// interfaces
	private boolean supportsIPv6;
	/**
	 * A value of 1 means IPv4. When IPv6 choices are available, any other value shows only the
	 * IPv6 types.
	 */
	private int addrFamily = 1; // 1 = IPv4

	/**
	 * Besides marking a new entry, a non-negative entryNo is the index the duplicate loop skips,
	 * so an edited route does not clash with its own stored version.
	 */
	private int entryNo; // Range: [-1, existingEntries.size()-1]. -1 indicates
							// a new entry.
							// cloneObj is the new or cloned one from selected
							// item of the existingEntries
	private VpnRouteObj cloneObj;

	/************************ Design View Variables ************************/
	private final JLabel lblType = new JLabel();
	/**
	 * Raw combo box holding the CHOICE_ strings; its selection picks the visible card, the checks
	 * and the fields written back.
	 */
	private final JComboBox cbxType = new JComboBox();

	private final JLabel lblIP = new JLabel();
	private final IPTextField txtHostIP = new IPTextField();
	/**
	 * Its getIP and getMask results are checked for null before use, both in getContentState and
	 * in validateValues.
	 */
	private final IPwithSlashTextField txtNetworkIP = new IPwithSlashTextField();
	private IPv6HostField txtIPv6HostIP = new IPv6HostField();
	private IPv6NetworkField txtIPv6NetIP = new IPv6NetworkField();

	/**
	 * Instance fields are set up after the static block has run, so the label already gets the
	 * localized metric text here.
	 */
	private final JLabel lblMetric = new JLabel(lblMetricText);
	private IntSpinner spnMetric = new IntSpinner(1, 1, 254, 1);

	/**
	 * CardLayout holder with one card per route type plus a blank one; guiComponentsState picks
	 * the card by name.
	 */
	private final JPanel pnlCardContRouteTo = new JPanel(new CardLayout());

	/**
	 * The call order matters. initialize must install the combo model before populateValues
	 * selects an item in it. The item listener it adds also switches cards while populateValues
	 * runs. initializeState then covers the case where the selection never changed, so no listener
	 * fired. Any exception is logged, which can leave the pane partly built.
	 */
	public VpnRouteConfigPane(IPropertyManager propManager,
			ArrayList<VpnRouteObj> existingEntries,
			ArrayList<VpnRouteObj> otherVifsVpnRouteEntries,
			boolean supportsIPv6, int addrFamily, int entryNo) {
		try {
			this.propManager = propManager;
			this.existingEntries = existingEntries;
			this.otherVifsVpnRouteEntries = otherVifsVpnRouteEntries;
			this.supportsIPv6 = supportsIPv6;
			this.addrFamily = addrFamily;
			this.entryNo = entryNo;
			// A negative index starts from an empty route instead of a list entry.
			if (this.entryNo < 0) {
				cloneObj = new VpnRouteObj("");
			} else {
				// Edits go into a clone, so existingEntries stays untouched; the caller gets the
				// edited copy from getUserObject.
				cloneObj = (VpnRouteObj) existingEntries.get(entryNo).clone();
			}

			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
			
			// Keeps the height the layout computes but forces the width to rootPaneWidth, 380
			// unless the bundle overrides it.
			Dimension dim = getPreferredSize();
			setPreferredSize(new Dimension(rootPaneWidth, dim.height));			

		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	private void initData() {
	}

	/**
	 * Lays out three rows in GridBagLayout: type, destination card panel and metric.
	 */
	private void jbInit() throws Exception {
		setBorder(new EmptyBorder(6, 6, 5, 5));

		lblType.setText(lblTypeText);
		lblIP.setText(lblNetworkIPText);
		lblIP.setDisplayedMnemonic(lblHostIPDisplayedMnemonic);

		// Blank card shown when the combo box has no selection.
		pnlCardContRouteTo.add(new JLabel(), "pnlEmpty");
		pnlCardContRouteTo.add(this.txtHostIP, "pnlHostIP");
		pnlCardContRouteTo.add(this.txtNetworkIP, "pnlNetworkIP");
		// The IPv6 card names reuse the field names; guiComponentsState must pass exactly the same
		// strings to show().
		pnlCardContRouteTo.add(this.txtIPv6HostIP, "txtIPv6HostIP");
		pnlCardContRouteTo.add(this.txtIPv6NetIP, "txtIPv6NetIP");

		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 5, 5, 5);
		c.ipadx = 0;
		c.ipady = 0;

		c.weightx = 0;
		// RELATIVE puts the label next to last in its row and REMAINDER ends the row. weightx 1
		// gives all spare width to the control column.
		c.gridwidth = GridBagConstraints.RELATIVE;
		gbl.setConstraints(lblType, c);
		add(lblType);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER; // end of row
		gbl.setConstraints(cbxType, c);
		add(cbxType);
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		gbl.setConstraints(lblIP, c);
		add(lblIP);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER; // end of row
		gbl.setConstraints(pnlCardContRouteTo, c);
		add(pnlCardContRouteTo);
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.RELATIVE;
		gbl.setConstraints(lblMetric, c);
		add(lblMetric);
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER; // end of row
		gbl.setConstraints(spnMetric, c);
		add(spnMetric);

	}

	/**
	 * Chooses the combo model. With supportsIPv6 false and addrFamily 1, or when isBelowVersion119
	 * holds, only the two IPv4 choices appear. With supportsIPv6 true and addrFamily 1, all four
	 * appear. With any other addrFamily, and isBelowVersion119 false, only the two IPv6 choices
	 * appear. This includes the case where supportsIPv6 is false; validateValues then rejects the
	 * IPv6 type.
	 */
	private void initialize() {
		// cbxType
		if (ConfigUtils.isBelowVersion119(propManager)
				|| (!supportsIPv6 && addrFamily == 1)) {
			String items[] = { CHOICE_HOST_IP, CHOICE_NETWORK_IP };
			// DefaultComboBoxModel built from an array selects its first item, so a new route
			// starts on that type.
			cbxType.setModel(new DefaultComboBoxModel(items));
		} else {
			if (addrFamily == 1) {
				String items[] = { CHOICE_HOST_IP, CHOICE_NETWORK_IP,
						CHOICE_IPV6_HOST_IP, CHOICE_IPV6_NETWORK_IP };
				cbxType.setModel(new DefaultComboBoxModel(items));
			} else {
				String items[] = { CHOICE_IPV6_HOST_IP, CHOICE_IPV6_NETWORK_IP };
				cbxType.setModel(new DefaultComboBoxModel(items));
			}
		}

		cbxType.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				cbxType_itemStateChanged(e);
			}
		});

		// changedUpdate is left empty because plain text documents fire it only for attribute
		// changes, not text edits.
		DocumentListener documentListener = new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}
		};

		txtHostIP.getDocument().addDocumentListener(documentListener);
		txtNetworkIP.getDocument().addDocumentListener(documentListener);
		txtIPv6HostIP.getDocument().addDocumentListener(documentListener);
		// For the IPv6 network field, only the document of its address sub-field is watched.
		txtIPv6NetIP.getAddressField().getDocument()
				.addDocumentListener(documentListener);

		// spnMetric
		spnMetric.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				fireContentStatus(getContentState());
			}

		});

	}

	/**
	 * Shows the card for whatever populateValues selected and reports the starting valid state.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	private void populateValues() {
		if (!cloneObj.getDestAddress().isEmpty()) {
			String mask = cloneObj.getMask();
			if (mask == null || mask.equals("")
					|| mask.equals("255.255.255.255")) {
				cbxType.setSelectedItem(CHOICE_HOST_IP);
				txtHostIP.setText(cloneObj.getDestAddress());
			} else {
				cbxType.setSelectedItem(CHOICE_NETWORK_IP);
				String routeToStr = IpHelper.toSlashIP(
						cloneObj.getDestAddress(), cloneObj.getMask());
				txtNetworkIP.setText(routeToStr);
			}
		} else {
			if (!cloneObj.getDestHost6().isEmpty()) {
				cbxType.setSelectedItem(CHOICE_IPV6_HOST_IP);
				txtIPv6HostIP.setText(cloneObj.getDestHost6());
			}
			else if (!cloneObj.getDestNet6().isEmpty()) {
				cbxType.setSelectedItem(CHOICE_IPV6_NETWORK_IP);
				txtIPv6NetIP.setValue(cloneObj.getDestNet6());
			}
		}

		spnMetric.setValue(cloneObj.getMetric());
	}

	private void syncValues() {
		String rmteSelStr = (String) cbxType.getSelectedItem();
		if (rmteSelStr == null)
			return;
		// Only a new entry has its description cleared; an edited route keeps its cloned
		// description.
		if (entryNo < 0) // new entry: reset the description before setting
							// the other attributes
			cloneObj.setDescr("");
		if (rmteSelStr.equals(CHOICE_HOST_IP)) {
			cloneObj.setDestAddress(txtHostIP.getText());
			cloneObj.setMask("255.255.255.255");
			cloneObj.setDestHost6("");
			cloneObj.setDestNet6("");
		} else if (rmteSelStr.equals(CHOICE_NETWORK_IP)) {
			cloneObj.setDestAddress(txtNetworkIP.getIP());
			cloneObj.setMask(txtNetworkIP.getMask());
			cloneObj.setDestHost6("");
			cloneObj.setDestNet6("");
		} else if (rmteSelStr.equals(CHOICE_IPV6_HOST_IP)) {
			cloneObj.setDestAddress("");
			cloneObj.setMask("");
			cloneObj.setDestHost6(txtIPv6HostIP.getText());
			cloneObj.setDestNet6("");
		} else if (rmteSelStr.equals(CHOICE_IPV6_NETWORK_IP)) {
			cloneObj.setDestAddress("");
			cloneObj.setMask("");
			cloneObj.setDestHost6("");
			cloneObj.setDestNet6(txtIPv6NetIP.getValue());
		}

		cloneObj.setMetric(spnMetric.getLegalValue());
	}

	/**
	 * Maps the selected choice to its card name. An unknown string leaves the current card
	 * showing.
	 */
	private void guiComponentsState() {
		CardLayout card = ((CardLayout) pnlCardContRouteTo.getLayout());
		String rmteSelStr = (String) cbxType.getSelectedItem();
		if (rmteSelStr == null)
			card.show(pnlCardContRouteTo, "pnlEmpty");
		else if (rmteSelStr.equals(CHOICE_HOST_IP)) {
			card.show(pnlCardContRouteTo, "pnlHostIP");
		} else if (rmteSelStr.equals(CHOICE_NETWORK_IP)) {
			card.show(pnlCardContRouteTo, "pnlNetworkIP");
		} else if (rmteSelStr.equals(CHOICE_IPV6_HOST_IP)) {
			card.show(pnlCardContRouteTo, "txtIPv6HostIP");
		} else if (rmteSelStr.equals(CHOICE_IPV6_NETWORK_IP)) {
			card.show(pnlCardContRouteTo, "txtIPv6NetIP");
		}
	}

	/**
	 * Checks the type, then the destination, then the metric, and returns false at the first
	 * failure. Labels after that failure keep their earlier colour. Only IPv4 destinations are
	 * checked here; the IPv6 types just reset the label colour and are checked in validateValues.
	 */
	@Override
	public boolean getContentState() {
		// Look-and-feel label colour, used to undo an earlier red mark.
		Color fgColor = UIManager.getColor("Label.foreground");

		if (this.cbxType.getSelectedItem() == null) {
			this.lblType.setForeground(Color.red);
			return false;
		}
		this.lblType.setForeground(fgColor);

		String type = (String) this.cbxType.getSelectedItem();
		if (type != null) {
			if (type.equals(CHOICE_HOST_IP)) {
				if(this.txtHostIP.getText()==null ||
						IpHelper.isUsableHostIP(this.txtHostIP.getText()) != null) {
					this.lblIP.setForeground(Color.red);
					return false;
				}
				this.lblIP.setForeground(fgColor);
			} else if (type.equals(CHOICE_NETWORK_IP)) {
				if (this.txtNetworkIP.getIP() == null
						|| this.txtNetworkIP.getMask() == null) {
					this.lblIP.setForeground(Color.red);
					return false;
				}
				// Both parts must be non-null and, joined by toSlashIP, pass IpHelper.isNetwork.
				if (!IpHelper.isNetwork(IpHelper.toSlashIP(
						this.txtNetworkIP.getIP(), this.txtNetworkIP.getMask()))) {
					this.lblIP.setForeground(Color.red);
					return false;
				}
				this.lblIP.setForeground(fgColor);
			} else if (type.equals(CHOICE_IPV6_HOST_IP)) {
				this.lblIP.setForeground(fgColor);
			} else if (type.equals(CHOICE_IPV6_NETWORK_IP)) {
				this.lblIP.setForeground(fgColor);
			}
		}

		// A non-null result from containValidValue means the spinner holds an unacceptable value.
		if (this.spnMetric.containValidValue() != null) {
			this.lblMetric.setForeground(Color.red);
			return false;
		}
		this.lblMetric.setForeground(fgColor);

		return true;
	}

	/**
	 * Any exception during validation or syncing is logged and reported as the cancel result.
	 */
	@Override
	public int ok() {
		try {
			if (!validateValues())
				return 1; // cancel

			syncValues();
			return 0; // ok
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			return 1;
		}
	}

	/**
	 * Runs in stages: the shared content check, type-specific checks with targeted dialogs, the
	 * metric range check, then three duplicate scans. Each failure shows one error dialog and
	 * returns false before later checks run.
	 */
	private boolean validateValues() {
		// Check errors
		if (!getContentState()) {
			UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, errorTitle);
			return false;
		}

		// routeToStr stays empty for the IPv6 types; only the IPv4 comparisons read it.
		String ip = "";
		String mask = "";
		String routeToStr = "";

		String rmteSelStr = (String) this.cbxType.getSelectedItem();
		if (rmteSelStr == null)
			return false;

		if (rmteSelStr.equals(CHOICE_HOST_IP)) {
			String ipStr = txtHostIP.getText();
			if (ipStr == null)
				return false;
			else {
				if (ipStr.equals("0.0.0.0")) {
					UtilDialog.error(getTopLevelAncestor(), reservedMsg,
							errorTitle);
					return false;
				}
			}
		} else if (rmteSelStr.equals(CHOICE_NETWORK_IP)) {
			ip = txtNetworkIP.getIP();
			mask = txtNetworkIP.getMask();

			if (ip == null || mask == null)
				return false;

			routeToStr = IpHelper.toSlashIP(ip, mask);

			// A /32 mask under the network type is rejected with the host message, which includes
			// the slash form of the route.
			if (mask.equals("255.255.255.255")) {
				UtilDialog.error(getTopLevelAncestor(),
						MessageFormat.format(isHostIP, new Object[] { routeToStr }),
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			if (IpHelper.isMulticast(routeToStr)) {
				Object[] para = { routeToStr };
				UtilDialog.error(getTopLevelAncestor(),
						MessageFormat.format(multicastMsg, para),
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			if (IpHelper.isBroadcast(routeToStr)) {
				Object[] para = { routeToStr };
				UtilDialog.error(getTopLevelAncestor(),
						MessageFormat.format(broadcastMsg, para),
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			if (ip.equals("0.0.0.0") && !mask.equals("0.0.0.0")) {
				UtilDialog.error(getTopLevelAncestor(), netmaskErrMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		} else if (rmteSelStr.equals(CHOICE_IPV6_HOST_IP)) {
			String address = this.txtIPv6HostIP.getText();
			// Emptiness is checked first, then the field's own validateContent, then interface
			// support. Format errors are therefore reported before the unsupported-IPv6 error.
			if (address.isEmpty()) {
				txtIPv6HostIP.requestFocusInWindow();
				UtilDialog.error(getTopLevelAncestor(), 
						routeToEmptyErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}			
			else if (txtIPv6HostIP.validateContent() != null) {
				txtIPv6HostIP.selectAll();
				txtIPv6HostIP.requestFocusInWindow();
				UtilDialog.error(getTopLevelAncestor(), 
						routeToInvalidHost6ErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			if(!supportsIPv6) {
				UtilDialog.error(getTopLevelAncestor(), 
						vifProtoNoSupportIpv6, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;				
			}
		} else if (rmteSelStr.equals(CHOICE_IPV6_NETWORK_IP)) {
			String addressOnly = this.txtIPv6NetIP.getAddressOnly();
			if (addressOnly.isEmpty()) {
				txtIPv6NetIP.getAddressField().requestFocusInWindow();
				UtilDialog.error(getTopLevelAncestor(), 
						routeToEmptyErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}			
			else if (txtIPv6NetIP.validateContent() != null) {				
				// A value that fails validateContent is still accepted when
				// IpHelper.isIpv6DefaultUnicastRoute returns true for it.
				if(!IpHelper.isIpv6DefaultUnicastRoute(txtIPv6NetIP.getValue())) {
					txtIPv6NetIP.getAddressField().selectAll();
					txtIPv6NetIP.getAddressField().requestFocusInWindow();					
					UtilDialog.error(getTopLevelAncestor(), 
							routeToInvalidNet6ErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}				
			}
			if(!supportsIPv6) {
				UtilDialog.error(getTopLevelAncestor(), 
						vifProtoNoSupportIpv6, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;				
			}
		}

		if (this.spnMetric.containValidValue() != null) {
			// The range message takes the spinner's own minimum and maximum. With a minimum of 1
			// and a maximum of 254, the text ends in "range 1 - 254."
			Object[] argss = { new Integer(spnMetric.getMinVal()),
					new Integer(spnMetric.getMaxVal()) };
			String outMsg = MessageFormat.format(metricRangeMsg, argss);
			UtilDialog
					.error(getTopLevelAncestor(), outMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			this.spnMetric.requestFocusInWindow();
			return false;
		}

		if (rmteSelStr.equals(CHOICE_HOST_IP)) {
			routeToStr = IpHelper.toSlashIP(this.txtHostIP.getText(),
					"255.255.255.255");
		} else if (rmteSelStr.equals(CHOICE_NETWORK_IP)) {
			routeToStr = IpHelper.toSlashIP(this.txtNetworkIP.getIP(),
					this.txtNetworkIP.getMask());
		}

		int metricVal = this.spnMetric.getLegalValue();
		// Compares against this interface's routes whatever their metric. Each branch needs the
		// stored route to have the same kind of destination, so an IPv4 entry never matches an
		// IPv6 candidate.
		for (int i = 0; i < existingEntries.size(); i++) {
			if (i != this.entryNo) {
				VpnRouteObj tmpObj = existingEntries.get(i);
				
				if (rmteSelStr.equals(CHOICE_HOST_IP) && !tmpObj.getDestAddress().isEmpty()) {					
					String rtStr = IpHelper.toSlashIP(tmpObj.getDestAddress(),
							tmpObj.getMask());
					if (routeToStr.equals(rtStr)) {
						UtilDialog.error(getTopLevelAncestor(),
								routesDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
				else if (rmteSelStr.equals(CHOICE_NETWORK_IP) && !tmpObj.getDestAddress().isEmpty()) {					
					String rtStr = IpHelper.toSlashIP(tmpObj.getDestAddress(),
							tmpObj.getMask());
					if (routeToStr.equals(rtStr)) {
						UtilDialog.error(getTopLevelAncestor(),
								routesDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}					
				else if (rmteSelStr.equals(CHOICE_IPV6_HOST_IP) && !tmpObj.getDestHost6().isEmpty()) {
					if(IpHelper.isSameIPv6Addr(tmpObj.getDestHost6(), txtIPv6HostIP.getText())) {
						UtilDialog.error(getTopLevelAncestor(),
								routesDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
				else if (rmteSelStr.equals(CHOICE_IPV6_NETWORK_IP) && !tmpObj.getDestNet6().isEmpty()) {
					// IPv6 networks match only when both values split on "/" into exactly two
					// parts, the addresses are equal by isSameIPv6Addr and the prefix texts are
					// equal. For example, "2001:db8::/64" splits into "2001:db8::" and "64".
					String[] tmpStrPart = tmpObj.getDestNet6().split("/");
					String[] strPart = txtIPv6NetIP.getValue().split("/");
					if(tmpStrPart.length==2 && strPart.length==2 &&
							IpHelper.isSameIPv6Addr(tmpStrPart[0], strPart[0]) && 
							tmpStrPart[1].equals(strPart[1])) {
						UtilDialog.error(getTopLevelAncestor(),
								routesDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;						
					}
				}					
			}
		}

		// a route with the same metric must not duplicate one at another virtual interface
		for (int i = 0; i < otherVifsVpnRouteEntries.size(); i++) {
			VpnRouteObj tmpObj = otherVifsVpnRouteEntries.get(i);

			if (tmpObj.getMetric() == metricVal) {
				// The message names the IKE policy group of the clashing route. Because of the
				// doubled apostrophes in the template, MessageFormat puts single quotes around
				// that name.
				Object[] argss = { tmpObj.getIkePolicyGroupName() };
				String outMsg = MessageFormat.format(vpnRoutesDuplicatedAtDiffVifsMsg, argss);

				if(rmteSelStr.equals(CHOICE_HOST_IP) && !tmpObj.getDestAddress().isEmpty()) {						
					String rtStr = IpHelper.toSlashIP(tmpObj.getDestAddress(),
							tmpObj.getMask());
					if (routeToStr.equals(rtStr)) {
						UtilDialog.error(getTopLevelAncestor(), 
								outMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
				else if (rmteSelStr.equals(CHOICE_NETWORK_IP) && !tmpObj.getDestAddress().isEmpty()) {					
					String rtStr = IpHelper.toSlashIP(tmpObj.getDestAddress(),
							tmpObj.getMask());
					if (routeToStr.equals(rtStr)) {
						UtilDialog.error(getTopLevelAncestor(),
								outMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
				else if (rmteSelStr.equals(CHOICE_IPV6_HOST_IP) && !tmpObj.getDestHost6().isEmpty()) {
					if(IpHelper.isSameIPv6Addr(tmpObj.getDestHost6(), txtIPv6HostIP.getText())) {
						UtilDialog.error(getTopLevelAncestor(),
								outMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
				else if (rmteSelStr.equals(CHOICE_IPV6_NETWORK_IP) && !tmpObj.getDestNet6().isEmpty()) {
					String[] tmpStrPart = tmpObj.getDestNet6().split("/");
					String[] strPart = txtIPv6NetIP.getValue().split("/");
					if(tmpStrPart.length==2 && strPart.length==2 &&
							IpHelper.isSameIPv6Addr(tmpStrPart[0], strPart[0]) && 
							tmpStrPart[1].equals(strPart[1])) {
						UtilDialog.error(getTopLevelAncestor(),
								outMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;						
					}
				}			
			}
		}

		/*** Static Route and VPN Route Cannot Be Duplicated. ***/
		SystemParamsObj systemParamsObj = ((SystemParamsObj) propManager
				.getProp("system-parameters", ""));
		// Static routes come from the "system-parameters" property, which is asserted non-null
		// before the loop reads it.
		Assert.isTrue(systemParamsObj != null);

		// Like the other-interface scan, only static routes with the same metric as the new route
		// are compared.
		for (RouteParamObj tmpObj : systemParamsObj.getRouteParams()) {		
			if (tmpObj.getMetric() == metricVal) {
				if (rmteSelStr.equals(CHOICE_HOST_IP) && !tmpObj.getDestAddr().isEmpty()) {	
					String rtStr = IpHelper.toSlashIP(tmpObj.getDestAddr(),
							tmpObj.getMask());
					if (routeToStr.equals(rtStr)) {
						UtilDialog.error(getTopLevelAncestor(),
								vpnRouteStaticRouteDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
				else if (rmteSelStr.equals(CHOICE_NETWORK_IP) && !tmpObj.getDestAddr().isEmpty()) {					
					String rtStr = IpHelper.toSlashIP(tmpObj.getDestAddr(),
							tmpObj.getMask());
					if (routeToStr.equals(rtStr)) {
						UtilDialog.error(getTopLevelAncestor(),
								vpnRouteStaticRouteDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
				else if (rmteSelStr.equals(CHOICE_IPV6_HOST_IP) && !tmpObj.getDestHost6().isEmpty()) {
					if(IpHelper.isSameIPv6Addr(tmpObj.getDestHost6(), txtIPv6HostIP.getText())) {
						UtilDialog.error(getTopLevelAncestor(),
								vpnRouteStaticRouteDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
				else if (rmteSelStr.equals(CHOICE_IPV6_NETWORK_IP) && !tmpObj.getDestNet6().isEmpty()) {
					String[] tmpStrPart = tmpObj.getDestNet6().split("/");
					String[] strPart = txtIPv6NetIP.getValue().split("/");
					if(tmpStrPart.length==2 && strPart.length==2 &&
							IpHelper.isSameIPv6Addr(tmpStrPart[0], strPart[0]) && 
							tmpStrPart[1].equals(strPart[1])) {
						UtilDialog.error(getTopLevelAncestor(),
								vpnRouteStaticRouteDuplicatedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return false;						
					}
				}	
			}
		}

		return true;
	}

	/**
	 * Returns the working copy. It holds the edited fields only after ok() has returned 0; before
	 * that it holds the cloned or new values.
	 */
	@Override
	public Object getUserObject() {
		return cloneObj;
	}

	/**
	 * JComboBox fires DESELECTED for the old item and SELECTED for the new one, so only the
	 * SELECTED event updates the pane. This avoids running the update twice per change.
	 */
	void cbxType_itemStateChanged(ItemEvent e) {
		try {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/*******************************************************************************
	 * 
	 * Set the default values used when the Resource Bundle lacks an entry.
	 */
	private static void resourceDefaults() {
		// ui
		rootPaneWidth = 380;
		// Fallback English text and a pane width of 380, used when the bundle lacks an entry or
		// fails to load.
		ipv4HostTxt = "Host IPv4";
		ipv4NetworkTxt = "Network IPv4";
		lblTypeText = "Choose Type:";
		lblNetworkIPText = "Route To:";
		// initLocalization replaces this with the first character of its bundle string.
		lblHostIPDisplayedMnemonic = '0';
		lblMetricText = "Metric:";
		errorTitle = "Error";
		// msg
		invalidStateMsg = "Invalid state.";
		multicastMsg = "{0} is a multicast IP address.";
		broadcastMsg = "{0} is a broadcast IP address.";
		isHostIP = "{0} is a host IP address.";
		metricRangeMsg = "Route Metric value must be in the range {0} - {1}.";
		routesDuplicatedMsg = "VPN routes cannot be duplicated.";
		// In MessageFormat a doubled apostrophe gives one literal quote, so the group name appears
		// inside single quotes.
		vpnRoutesDuplicatedAtDiffVifsMsg = "VPN route duplicated with another one at BOVPN virtual interface ''{0}''.";
		vpnRouteStaticRouteDuplicatedMsg = "A VPN route cannot be duplicated with an existing static route.";
		netmaskErrMsg = "For the 0.0.0.0 network address, the netmask must be 0.";
		reservedMsg = "0.0.0.0 is reserved.";		
		routeToEmptyErrMsg = "Enter the destination.";
		routeToInvalidHost6ErrMsg = "Enter a valid IPv6 host address for the destination.";
		routeToInvalidNet6ErrMsg = "Enter a valid IPv6 network address for the destination.";
		// others
		ipv6HostTxt = "Host IPv6";
		ipv6NetworkTxt = "Network IPv6";
		vifProtoNoSupportIpv6 = "IPv6 VPN routes are not supported for cloud or third-party Remote Endpoint Type.";
	}

	/*******************************************************************************
	 * 
	 * Initialize the property value based on the valid resource
	 * 
	 */
	private static void initLocalization() {
		// Each bundle value replaces its default only when getResStr returns non-null. Any
		// exception stops the remaining lookups, so later entries keep their defaults. For
		// example, an empty mnemonic string makes charAt(0) throw.
		try {
			Integer res_rootPaneWidth = LocalizeUtils.getResInt(res,
					"VpnRouteConfigPane.ui.rootPane.width");
			if (res_rootPaneWidth != null)
				rootPaneWidth = res_rootPaneWidth.intValue();
			String res_ipv4HostTxt = LocalizeUtils.getResStr(res,
					"VpnRouteConfigPane.ui.ipv4HostTxt");
			if (res_ipv4HostTxt != null)
				ipv4HostTxt = res_ipv4HostTxt;
			String res_ipv4NetworkTxt = LocalizeUtils.getResStr(res,
					"VpnRouteConfigPane.ui.ipv4NetworkTxt");
			if (res_ipv4NetworkTxt != null)
				ipv4NetworkTxt = res_ipv4NetworkTxt;
			String res_lblTypeText = LocalizeUtils.getResStr(res,
					"VpnRouteConfigPane.ui.lblTypeText");
			if (res_lblTypeText != null)
				lblTypeText = res_lblTypeText;
			String res_lblHostIPDisplayedMnemonic = LocalizeUtils.getResStr(
					res, "VpnRouteConfigPane.ui.lblHostIPDisplayedMnemonic");
			if (res_lblHostIPDisplayedMnemonic != null)
				lblHostIPDisplayedMnemonic = res_lblHostIPDisplayedMnemonic
						.charAt(0);
			String res_lblMetricText = LocalizeUtils.getResStr(res,
					"VpnRouteConfigPane.ui.lblMetricText");
			if (res_lblMetricText != null)
				lblMetricText = res_lblMetricText;
			String res_lblNetworkIPText = LocalizeUtils.getResStr(res,
					"VpnRouteConfigPane.ui.lblNetworkIPText");
			if (res_lblNetworkIPText != null)
				lblNetworkIPText = res_lblNetworkIPText;
			String res_errorTitle = LocalizeUtils.getResStr(res,
					"VpnRouteConfigPane.ui.errorTitle");
			if (res_errorTitle != null)
				errorTitle = res_errorTitle;
			String res_invalidStateMsg = LocalizeUtils.getResStr(res,
					"VpnRouteConfigPane.msg.invalidStateMsg");
			if (res_invalidStateMsg != null)
				invalidStateMsg = res_invalidStateMsg;
			String res_multicastMsg = LocalizeUtils.getResStr(res,
					"VpnRouteConfigPane.msg.multicastMsg");
			if (res_multicastMsg != null)
				multicastMsg = res_multicastMsg;
			String res_broadcastMsg = LocalizeUtils.getResStr(res,
					"VpnRouteConfigPane.msg.broadcastMsg");
			if (res_broadcastMsg != null)
				broadcastMsg = res_broadcastMsg;
			String res_metricRangeMsg = LocalizeUtils.getResStr(res,
					"VpnRouteConfigPane.msg.metricRangeMsg");
			if (res_metricRangeMsg != null)
				metricRangeMsg = res_metricRangeMsg;
			String res_routesDuplicatedMsg = LocalizeUtils.getResStr(res,
					"VpnRouteConfigPane.msg.routesDuplicatedMsg");
			if (res_routesDuplicatedMsg != null)
				routesDuplicatedMsg = res_routesDuplicatedMsg;
			// The bundle key reads "DuplicateAtDifferentVifs" while the field is named
			// "DuplicatedAtDiffVifs"; a rename must keep the key text as written.
			String res_vpnRoutesDuplicateAtDifferentVifsMsg = LocalizeUtils
					.getResStr(res,
							"VpnRouteConfigPane.msg.vpnRoutesDuplicateAtDifferentVifsMsg");
			if (res_vpnRoutesDuplicateAtDifferentVifsMsg != null)
				vpnRoutesDuplicatedAtDiffVifsMsg = res_vpnRoutesDuplicateAtDifferentVifsMsg;
			String res_vpnRouteStaticRouteDuplicatedMsg = LocalizeUtils
					.getResStr(res,
							"VpnRouteConfigPane.msg.vpnRouteStaticRouteDuplicatedMsg");
			if (res_vpnRouteStaticRouteDuplicatedMsg != null)
				vpnRouteStaticRouteDuplicatedMsg = res_vpnRouteStaticRouteDuplicatedMsg;
			// The key ends in isHostIPMsg but fills the field isHostIP.
			String res_isHostIPMsg = LocalizeUtils.getResStr(res,
					"VpnRouteConfigPane.msg.isHostIPMsg");
			if (res_isHostIPMsg != null)
				isHostIP = res_isHostIPMsg;
			String res_netmaskErrMsg = LocalizeUtils.getResStr(res,
					"VpnRouteConfigPane.msg.netmaskErrMsg");
			if (res_netmaskErrMsg != null)
				netmaskErrMsg = res_netmaskErrMsg;		
			
			String res_ipv6HostTxt = LocalizeUtils.getResStr(res,
					"VpnRouteConfigPane.ui.ipv6HostTxt");
			if (res_ipv6HostTxt != null)
				ipv6HostTxt = res_ipv6HostTxt;
			String res_ipv6NetworkTxt = LocalizeUtils.getResStr(res,
					"VpnRouteConfigPane.ui.ipv6NetworkTxt");
			if (res_ipv6NetworkTxt != null)
				ipv6NetworkTxt = res_ipv6NetworkTxt;		
			String res_reservedMsg = LocalizeUtils.getResStr(res, 
					"VpnRouteConfigPane.msg.reservedMsg");	
			if(res_reservedMsg != null)
				reservedMsg = res_reservedMsg;			
			String res_routeToEmptyErrMsg = LocalizeUtils.getResStr(res, 
					"VpnRouteConfigPane.msg.routeToEmptyErrMsg");	
			if(res_routeToEmptyErrMsg != null)
				routeToEmptyErrMsg = res_routeToEmptyErrMsg;
			String res_routeToInvalidHost6ErrMsg = LocalizeUtils.getResStr(res, 
					"VpnRouteConfigPane.msg.routeToInvalidHost6ErrMsg");	
			if(res_routeToInvalidHost6ErrMsg != null)
				routeToInvalidHost6ErrMsg = res_routeToInvalidHost6ErrMsg;
			String res_routeToInvalidNet6ErrMsg = LocalizeUtils.getResStr(res, 
					"VpnRouteConfigPane.msg.routeToInvalidNet6ErrMsg");	
			if(res_routeToInvalidNet6ErrMsg != null)
				routeToInvalidNet6ErrMsg = res_routeToInvalidNet6ErrMsg;			
			String res_vifProtoNoSupportIpv6 = LocalizeUtils.getResStr(res, 
					"VpnRouteConfigPane.msg.vifProtoNoSupportIpv6");
			if(res_vifProtoNoSupportIpv6 != null)
				vifProtoNoSupportIpv6 = res_vifProtoNoSupportIpv6;			

		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

}
