/*
 * Builds a Swing property pane for editing one service setting: a type combo (single port or port
 * range), a protocol combo, and a card panel whose visible card holds the fields for the chosen
 * type and protocol. The constructor clones the given setting, builds the components, fills the
 * combos, loads the clone's values into them and shows the matching card. Item listeners on all
 * three combos send each new selection through handleComboSelection and report content status to
 * the parent AbstractPropPane. ok validates the fields, writes them into the clone and copies the
 * clone onto the original object, returning 0 on success and 1 otherwise. All labels and messages
 * are static strings shared by every pane; each class load sets them from English defaults, which
 * resource-bundle entries then override.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class ServiceSettingPane extends AbstractPropPane
{
	static Logger logger = Logger.getLogger(ServiceSettingPane.class);

	static final String resourceFile = "com.oblato.vpm.ui.Resource";

	/**
	 * Loaded in the static block. If the load throws, initLocalization is never reached and every
	 * default text remains.
	 */
	static ResourceBundle res = null;

	/**
	 * Each label and message field below starts with the English text from resourceDefaults. It is
	 * overwritten only where the bundle has a non-null entry. Because the fields are static, every
	 * pane in the class uses the same texts.
	 */
	private static String protocolsLbl;

	private static String typeLbl;

	private static String endServerPortLbl;

	private static String startServerPortLbl;

	private static String ICMPTypeLbl;

	private static String ICMPCodeLbl;

	private static String serverPortLbl;

	private static String protocolNmbrLbl;

	private static String serviceLbl;

	private static String anyLbl;

	private static String invalidStateMsg;

	private static String invalidTypeMsg;

	/**
	 * Message fields containing {0} or {1} are MessageFormat patterns. validateValues fills {0}
	 * with the text returned by IntSpinner.containValidValue. For IPProtocolExistsMsg it fills {0}
	 * with the protocol number and {1} with the named protocol to pick instead.
	 */
	private static String serverPortMsg;

	private static String anyPortMsg;

	private static String IPProtocolExistsMsg;

	private static String startServerPortMsg;

	private static String endServerPortMsg;

	private static String invalidPortRangesMsg;

	private static String ICMPCodeMsg;

	private static String protocolNmbrMsg;

	/**
	 * Serves both as the visible entry in the type combo and as the key compared in
	 * handleComboSelection, validateValues and the type mappings, so all of them must see the same
	 * value.
	 */
	private static String SINGLE_PORT;

	private static String PORT_RANGE;

	private static String ICMPv6TypeLbl;

	private static String ICMPv6CodeLbl;

	/**
	 * Not localized and not part of PORT_LIST, so the type combo never lists it; it appears only
	 * in the two type mappings.
	 */
	private final String PORT_GROUP = "Port Group";

	/**
	 * This is an instance field, so it is built after the static block has run and captures the
	 * localized SINGLE_PORT and PORT_RANGE. The entry order is the combo order, so SINGLE_PORT
	 * comes first and a new model selects it by default.
	 */
	private final String[] PORT_LIST =
	{ SINGLE_PORT, PORT_RANGE };

	/**
	 * Defaults are set before the bundle is loaded. A failure in loading or lookup is only logged,
	 * and every label still has usable text.
	 */
	static
	{
		try
		{
			ServiceSettingPane.resourceDefaults();

			ServiceSettingPane.res = WgResourceBundleLoader.getBundle(ServiceSettingPane.resourceFile);

			ServiceSettingPane.initLocalization();
		}
		catch (Throwable t)
		{
			ServiceSettingPane.logger.error(t.getMessage(), t);
		}
	}

	private static void resourceDefaults()
	{
		ServiceSettingPane.protocolsLbl = "Protocols:";
		ServiceSettingPane.typeLbl = "Type:";
		ServiceSettingPane.endServerPortLbl = "End Server Port:";
		ServiceSettingPane.startServerPortLbl = "Start Server Port:";
		ServiceSettingPane.ICMPTypeLbl = "ICMP Type:";
		ServiceSettingPane.ICMPCodeLbl = "ICMP Code:";
		ServiceSettingPane.serverPortLbl = "Server Port:";
		ServiceSettingPane.protocolNmbrLbl = "Protocol Number:";
		ServiceSettingPane.serviceLbl = "Service:";
		ServiceSettingPane.anyLbl = "(0: Any)";
		ServiceSettingPane.invalidStateMsg = "Invalid state.";
		ServiceSettingPane.invalidTypeMsg = "Invalid type.";
		ServiceSettingPane.serverPortMsg = "'Server Port' {0}";
		ServiceSettingPane.anyPortMsg = "0 means any ports. Are you sure?";
		ServiceSettingPane.IPProtocolExistsMsg = "IP protocol ({0}) already exists. Please select {1} from protocol list.";
		ServiceSettingPane.startServerPortMsg = "'Start Server Port' {0}";
		ServiceSettingPane.endServerPortMsg = "'End Server Port' {0}";
		ServiceSettingPane.invalidPortRangesMsg = "Invalid port ranges.";
		ServiceSettingPane.ICMPCodeMsg = "'ICMP Code' {0}";
		ServiceSettingPane.protocolNmbrMsg = "'Protocol Number' {0}";
		ServiceSettingPane.SINGLE_PORT = "Single Port";
		ServiceSettingPane.PORT_RANGE = "Port Range";
		ServiceSettingPane.ICMPv6TypeLbl = "ICMPv6 Type:";
		ServiceSettingPane.ICMPv6CodeLbl = "ICMPv6 Code:";
	}

	/**
	 * Looks up each key with LocalizeUtils.getResStr and replaces the default only when the result
	 * is non-null. If a lookup throws partway through, the strings replaced so far are kept and
	 * the rest keep their defaults.
	 */
	private static void initLocalization()
	{
		try
		{
			String str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ui.protocolsColonLbl");

			if (str != null)
				ServiceSettingPane.protocolsLbl = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ui.typeColonLbl");

			if (str != null)
				ServiceSettingPane.typeLbl = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.ui.endServerPortLbl");

			if (str != null)
				ServiceSettingPane.endServerPortLbl = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.ui.startServerPortLbl");

			if (str != null)
				ServiceSettingPane.startServerPortLbl = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.ui.ICMPTypeLbl");

			if (str != null)
				ServiceSettingPane.ICMPTypeLbl = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.ui.ICMPCodeLbl");

			if (str != null)
				ServiceSettingPane.ICMPCodeLbl = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.ui.serverPortLbl");

			if (str != null)
				ServiceSettingPane.serverPortLbl = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.ui.protocolNmbrLbl");

			if (str != null)
				ServiceSettingPane.protocolNmbrLbl = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.ui.serviceLbl");

			if (str != null)
				ServiceSettingPane.serviceLbl = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.ui.anyLbl");

			if (str != null)
				ServiceSettingPane.anyLbl = str;

			// Changing these two also changes what getTypeFromText and getTextFromType accept and
			// return, since they compare against the same fields.
			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.ui.cmbBoxSinglePort");

			if (str != null)
				ServiceSettingPane.SINGLE_PORT = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.ui.cmbBoxPortRange");

			if (str != null)
				ServiceSettingPane.PORT_RANGE = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "msg.invalidState");

			if (str != null)
				ServiceSettingPane.invalidStateMsg = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.msg.invalidType");

			if (str != null)
				ServiceSettingPane.invalidTypeMsg = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.msg.serverPortMsg");

			if (str != null)
				ServiceSettingPane.serverPortMsg = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.msg.anyPortMsg");

			if (str != null)
				ServiceSettingPane.anyPortMsg = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.msg.IPProtocolExists");

			if (str != null)
				ServiceSettingPane.IPProtocolExistsMsg = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.msg.startServerPort");

			if (str != null)
				ServiceSettingPane.startServerPortMsg = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.msg.endServerPort");

			if (str != null)
				ServiceSettingPane.endServerPortMsg = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.msg.invalidPortRanges");

			if (str != null)
				ServiceSettingPane.invalidPortRangesMsg = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.msg.ICMPCodeMsg");

			if (str != null)
				ServiceSettingPane.ICMPCodeMsg = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.msg.protocolNmbrMsg");

			if (str != null)
				ServiceSettingPane.protocolNmbrMsg = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.ui.ICMPv6TypeLbl");

			if (str != null)
				ServiceSettingPane.ICMPv6TypeLbl = str;

			str = LocalizeUtils.getResStr(ServiceSettingPane.res, "ServiceSettingPane.ui.ICMPv6CodeLbl");

			if (str != null)
				ServiceSettingPane.ICMPv6CodeLbl = str;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			ServiceSettingPane.logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Supplies the configuration version check and the service list for cbxService.
	 */
	private IPropertyManager propManager;

	/**
	 * The object handed in by the caller; only ok changes it, through copyContentTo.
	 */
	private ServiceSettingObj serviceSettingObj;

	/**
	 * Working copy that populateValues reads and syncValues writes. handleComboSelection also
	 * reads its protocol when the protocol combo has no selection.
	 */
	private ServiceSettingObj cloneObj;

	/**
	 * When true, the protocol row is left out of the layout, the protocol is forced to TCP and the
	 * saved setting is flagged as a TLS port.
	 */
	private boolean tlsPort;

	/**
	 * Set once in the constructor from ConfigUtils.isBelowVersion126. It decides the ICMP type
	 * spinner model and whether ICMPV6 is offered.
	 */
	private boolean isVersionLessThan12_6;

	// Local Components
	private JLabel lblType = new JLabel();

	private JLabel lblProtocol = new JLabel();

	private JComboBox cbxType = new JComboBox();

	private JComboBox cbxProtocol = new JComboBox();

	/**
	 * Holds one card per field set. The names passed to add in jbInit must match the names passed
	 * to show in handleComboSelection.
	 */
	private JPanel pnlCardCont = new JPanel();

	private CardLayout cardLayout1 = new CardLayout();

	private JLabel lblEndServerPort = new JLabel();

	private JLabel lblStartServerPort = new JLabel();

	private JPanel pnlPortRange = new JPanel();

	private JPanel pnlEmpty = new JPanel();

	private JPanel pnlPort = new JPanel();

	private JPanel pnlContICMP = new JPanel();

	private JPanel pnlContIP = new JPanel();

	private JLabel lblICMPCode = new JLabel();

	private JLabel lblICMPType = new JLabel();

	private JLabel lblServerPort = new JLabel();

	private JLabel lblIPProtocolNmbr = new JLabel();

	private JPanel pnlService = new JPanel();

	private JLabel lblService = new JLabel();

	private JComboBox cbxService = new JComboBoxColorCoded();

	/**
	 * Shows the anyLbl hint beside the single server port spinner.
	 */
	private JLabel jLabel1 = new JLabel();

	/**
	 * Created in jbInit rather than here, because field initializers run before the constructor
	 * body sets isVersionLessThan12_6, and the ICMP type spinner's model depends on that flag.
	 */
	private JSpinner spnICMPCode;

	private JSpinner spnServerPort;

	private JSpinner spnIPProtocolNmbr;

	private JSpinner spnStartServerPort;

	private JSpinner spnEndServerPort;

	private JSpinner spnICMPType;

	/**
	 * Assert checks that both arguments are non-null. Any throwable during setup is printed and
	 * logged, not rethrown, so a failure leaves a partly built pane.
	 */
	public ServiceSettingPane(IPropertyManager propManager, ServiceSettingObj serviceSettingObj, boolean tlsPort)
	{
		Assert.isTrue(propManager != null);
		Assert.isTrue(serviceSettingObj != null);

		try
		{
			this.propManager = propManager;
			this.serviceSettingObj = serviceSettingObj;
			// Edits go to this clone, so the caller's object stays as it was until ok succeeds.
			this.cloneObj = (ServiceSettingObj) serviceSettingObj.clone();
			this.tlsPort = tlsPort;
			// Must be set before jbInit, which reads it to build the ICMP type spinner, and before
			// initialize, which reads it through setFullProtocolModel.
			this.isVersionLessThan12_6 = ConfigUtils.isBelowVersion126(propManager);

			// Order matters. jbInit creates components and registers the item listeners,
			// initialize gives the combos their models, populateValues selects entries from the
			// clone, and initializeState shows the card and reports status. The listeners can
			// already fire during the later steps, which is why cloneObj is assigned before them.
			jbInit();
			initialize();
			populateValues();
			initializeState();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			ServiceSettingPane.logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Builds all components and layouts and registers the combo listeners; it sets no values from
	 * the setting.
	 */
	private void jbInit() throws Exception
	{
		this.spnICMPCode = new IntSpinner(0, 0, 255, 1);
		this.spnServerPort = new IntSpinner(1, 0, 65535, 1);
		this.spnStartServerPort = new IntSpinner(1, 1, 65535, 1);
		this.spnEndServerPort = new IntSpinner(1, 1, 65535, 1);
		this.spnIPProtocolNmbr = new IntSpinner(3, 3, 255, 1);
		// Below 12.6 the ICMP type spinner steps through the fixed ConfigConst.ICMP_TYPE_LIST
		// entries; otherwise it is numeric like the other spinners.
		if (this.isVersionLessThan12_6)
		{
			this.spnICMPType = new IntSpinner();
			this.spnICMPType.setModel(new SpinnerListModel(ConfigConst.ICMP_TYPE_LIST));
		}
		else
		{
			this.spnICMPType = new IntSpinner(0, 0, 255, 1);
		}
		lblType.setText(ServiceSettingPane.typeLbl);
		lblProtocol.setText(ServiceSettingPane.protocolsLbl);
		lblEndServerPort.setText(ServiceSettingPane.endServerPortLbl);
		lblStartServerPort.setText(ServiceSettingPane.startServerPortLbl);
		lblICMPType.setText(ServiceSettingPane.ICMPTypeLbl);
		lblICMPCode.setText(ServiceSettingPane.ICMPCodeLbl);
		lblServerPort.setText(ServiceSettingPane.serverPortLbl);
		lblIPProtocolNmbr.setText(ServiceSettingPane.protocolNmbrLbl);
		lblService.setText(ServiceSettingPane.serviceLbl);
		jLabel1.setText(ServiceSettingPane.anyLbl);

		// A left inset of 6 pixels. The type/protocol grid sits at the top and the card panel on
		// the left, with a 5-pixel vertical gap between them.
		setBorder(new EmptyBorder(0, 6, 0, 0));
		setLayout(new BorderLayout(0, 5));

		JPanel pnlNorth = new JPanel(new SpringLayout());
		add(pnlNorth, BorderLayout.NORTH);

		pnlNorth.add(lblType);
		pnlNorth.add(cbxType);
		// The grid row count must match the components actually added: one row (type only) for a
		// TLS port, otherwise two rows including the protocol row.
		int rows = 1;
		if (tlsPort == false)
		{
			pnlNorth.add(lblProtocol);
			pnlNorth.add(cbxProtocol);
			rows = 2;
		}

		// cbxProtocol gets this width even when it is not added for a TLS port. cbxService lives
		// in the service card, not in this grid.
		for (JComponent comp : new JComponent[] { cbxType, cbxProtocol, cbxService })
		{
			comp.setPreferredSize(new Dimension(195, comp.getPreferredSize().height));
		}

		// The SpringUtilities.makeCompactGrid arguments are rows, columns, initial x, initial y,
		// horizontal padding and vertical padding. Here that means 11 pixels between label and
		// combo and 5 between rows.
		SpringUtilities.makeCompactGrid(pnlNorth, rows, 2, 0, 0, 11, 5);

		pnlCardCont.setLayout(cardLayout1);
		add(pnlCardCont, BorderLayout.WEST);

		// the extra labels only serve to measure the ICMPv6 label texts shown later
		JLabel[] labels = new JLabel[]
		{ lblServerPort, lblStartServerPort, lblEndServerPort, lblICMPCode, lblICMPType, lblIPProtocolNmbr, lblService,
			new JLabel(ICMPv6TypeLbl), new JLabel(ICMPv6CodeLbl) };
		// Every card's labels get the widest preferred width among them, so the value column lines
		// up whichever card is shown. Switching the ICMP labels to their ICMPv6 texts then does
		// not change the width. Example: widths 80, 95 and 110 give every label 110.
		int colWidth = 1;
		for (JLabel lbl : labels)
			colWidth = Math.max(colWidth, lbl.getPreferredSize().width);

		for (JLabel lbl : labels)
		{
			lbl.setPreferredSize(new Dimension(colWidth, lbl.getPreferredSize().height));
			lbl.setMaximumSize(new Dimension(colWidth, lbl.getPreferredSize().height));
		}

		// Fixes the value column at 75 pixels. lblService is in this list too, so its width ends
		// at 75, replacing the common column width set above.
		for (JComponent comp : new JComponent[] { spnServerPort, spnStartServerPort, spnEndServerPort, spnICMPCode,
			spnIPProtocolNmbr, lblService, spnICMPType })
		{
			comp.setPreferredSize(new Dimension(75, comp.getPreferredSize().height));
			comp.setMaximumSize(new Dimension(75, comp.getPreferredSize().height));
		}

		// Single Port
		pnlCardCont.add(pnlPort, "pnlPort"); //$NON-NLS-1$
		pnlPort.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		pnlPort.add(lblServerPort);
		pnlPort.add(Box.createHorizontalStrut(11));
		pnlPort.add(spnServerPort);
		pnlPort.add(Box.createHorizontalStrut(11));
		pnlPort.add(jLabel1);

		// Port Range
		pnlCardCont.add(pnlPortRange, "pnlPortRange"); //$NON-NLS-1$
		pnlPortRange.setLayout(new SpringLayout());
		pnlPortRange.add(lblStartServerPort);
		pnlPortRange.add(spnStartServerPort);
		pnlPortRange.add(lblEndServerPort);
		pnlPortRange.add(spnEndServerPort);
		// Two rows of label and spinner, 11 pixels apart horizontally and 3 vertically; the ICMP
		// card below uses the same grid.
		SpringUtilities.makeCompactGrid(pnlPortRange, 2, 2, 0, 0, 11, 3);

		// ICMP
		pnlCardCont.add(pnlContICMP, "pnlContICMP"); //$NON-NLS-1$
		pnlContICMP.setLayout(new SpringLayout());
		pnlContICMP.add(lblICMPType);
		pnlContICMP.add(spnICMPType);
		pnlContICMP.add(lblICMPCode);
		pnlContICMP.add(spnICMPCode);
		SpringUtilities.makeCompactGrid(pnlContICMP, 2, 2, 0, 0, 11, 3);

		// IP Protocol Number
		pnlCardCont.add(pnlContIP, "pnlContIP"); //$NON-NLS-1$
		pnlContIP.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		pnlContIP.add(lblIPProtocolNmbr);
		pnlContIP.add(Box.createHorizontalStrut(11));
		pnlContIP.add(spnIPProtocolNmbr);

		// Service
		pnlCardCont.add(pnlService, "pnlService"); //$NON-NLS-1$
		pnlService.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		pnlService.add(lblService);
		pnlService.add(Box.createHorizontalStrut(11));
		pnlService.add(cbxService);

		// Empty
		pnlCardCont.add(pnlEmpty, "pnlEmpty"); //$NON-NLS-1$

		// Each listener only forwards to its handler method, and the handlers act on SELECTED
		// events only.
		cbxType.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent evt)
			{
				cbxType_itemStateChanged(evt);
			}
		});

		cbxProtocol.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent evt)
			{
				cbxProtocol_itemStateChanged(evt);
			}
		});

		cbxService.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent evt)
			{
				cbxService_itemStateChanged(evt);
			}
		});
	}

	/**
	 * Gives the combos their models: the type combo gets the two PORT_LIST entries, the protocol
	 * combo the full list, and the service combo the "service" property list. A
	 * DefaultComboBoxModel built from a non-empty array selects its first entry.
	 */
	private void initialize()
	{
		// type
		Object[] objAry = PORT_LIST;
		if (objAry != null)
		{
			cbxType.setModel(new DefaultComboBoxModel(objAry));
		}

		// protocol
		setFullProtocolModel();
		// service
		objAry = (ServiceObj[]) propManager.getPropList("service");
		// The service list from propManager becomes the combo's entries as it is; syncValues later
		// stores the selected entry's toString.
		cbxService.setModel(new DefaultComboBoxModel(objAry));
	}

	/**
	 * Fills the protocol combo with the full protocol list. ICMPv6 is not offered for
	 * configurations below version 12.6.
	 */
	private void setFullProtocolModel()
	{
		// A new model is built on each call, so the ICMPV6 removal below is repeated every time
		// the type returns to single port.
		cbxProtocol.setModel(new DefaultComboBoxModel(ConfigConst.PROTOCOL_TYPE_LIST));
		// removeElement finds the entry by equals; if no entry equals "ICMPV6", the model is left
		// as it is.
		if (this.isVersionLessThan12_6)
		{
			((DefaultComboBoxModel) cbxProtocol.getModel()).removeElement("ICMPV6");
		}
	}

	/**
	 * Shows the card for the current selections and tells the parent pane whether the content is
	 * complete. It runs last in the constructor, after the values are loaded.
	 */
	private void initializeState()
	{
		guiComponentsState();

		super.fireContentStatus(getContentState());
	}

	/**
	 * Maps the type combo's display text to the type string stored in the setting; for example,
	 * PORT_RANGE's text gives "Service Range". Unknown text gives null, and a null argument
	 * throws.
	 */
	private String getTypeFromText(String text)
	{
		if (text.equals(SINGLE_PORT))
		{
			return "Single Service";
		}
		else if (text.equals(PORT_RANGE))
		{
			return "Service Range";
		}
		else if (text.equals(PORT_GROUP))
		{
			return "Service Group";
		}

		return null;
	}

	/**
	 * The inverse of getTypeFromText; for example, "Single Service" gives SINGLE_PORT's current
	 * text. A stored type it does not know gives null.
	 */
	private String getTextFromType(String type)
	{
		if (type.equals("Single Service"))
		{
			return SINGLE_PORT;
		}
		else if (type.equals("Service Range"))
		{
			return PORT_RANGE;
		}
		else if (type.equals("Service Group"))
		{
			return PORT_GROUP;
		}

		return null;
	}

	private void populateValues()
	{
		// The type is selected before the protocol because selecting PORT_RANGE fires the type
		// listener, which swaps in the TCP/UDP model. Selecting the protocol first would see that
		// choice replaced by the new model's TCP.
		cbxType.setSelectedItem(getTextFromType(cloneObj.getType()));

		// For a TLS port the protocol is TCP whatever the clone holds, which fits the missing
		// protocol row.
		if (tlsPort)
		{
			cbxProtocol.setSelectedItem("TCP");
		}
		else
		{
			cbxProtocol.setSelectedItem(cloneObj.getProtocol());
		}

		spnServerPort.setValue(Integer.valueOf(cloneObj.getServerPort()));

		// Stored range ports of 0 or less are skipped, so those spinners keep the starting value
		// given in jbInit.
		int val = (int) cloneObj.getRangeServerPortStart();

		if (val > 0)
		{
			spnStartServerPort.setValue(Integer.valueOf(val));
		}

		val = (int) cloneObj.getRangeServerPortEnd();

		if (val > 0)
		{
			spnEndServerPort.setValue(Integer.valueOf(val));
		}

		spnICMPType.setValue(Integer.valueOf(cloneObj.getICMPType()));
		spnICMPCode.setValue(Integer.valueOf(cloneObj.getICMPCode()));

		// The protocol number is loaded only for IP; for other protocols the spinner keeps its
		// starting value.
		if (cloneObj.getProtocol().equals("IP"))
		{
			spnIPProtocolNmbr.setValue(Integer.valueOf(cloneObj.getProtocolNmbr()));
		}

		UIUtils.selectComboEntry(cbxService, cloneObj.getService());
	}

	/**
	 * Copies every field into the clone whichever card is visible, so hidden spinners still write
	 * their values. Only the IP protocol number depends on the protocol.
	 */
	private void syncValues()
	{
		String type = (String) cbxType.getSelectedItem();
		cloneObj.setType(getTypeFromText(type));

		Object protocol = cbxProtocol.getSelectedItem();

		// An empty protocol selection is stored as an empty string rather than null; the service
		// below is handled the same way.
		if (protocol == null)
		{
			cloneObj.setProtocol(""); //$NON-NLS-1$
		}
		else
		{
			cloneObj.setProtocol(protocol.toString());
		}

		cloneObj.setServerPort(((IntSpinner) spnServerPort).getLegalValue());
		cloneObj.setRangeServerPortStart(((IntSpinner) spnStartServerPort).getLegalValue());
		cloneObj.setRangeServerPortEnd(((IntSpinner) spnEndServerPort).getLegalValue());
		// The ICMP type is read with getValue and cast to Integer, not through getLegalValue,
		// because its spinner may hold the list model set in jbInit.
		int icmpType = ((Integer) spnICMPType.getValue()).intValue();
		cloneObj.setICMPType(icmpType);
		int icmpCode = ((IntSpinner) spnICMPCode).getLegalValue();
		cloneObj.setICMPCode(icmpCode);

		// Compared against the protocol just written, so the number follows the current combo
		// selection.
		if (cloneObj.getProtocol().equals("IP"))
		{
			cloneObj.setProtocolNmbr(((IntSpinner) spnIPProtocolNmbr).getLegalValue());
		}

		Object service = cbxService.getSelectedItem();

		if (service == null)
		{
			cloneObj.setService(""); //$NON-NLS-1$
		}
		else
		{
			cloneObj.setService(service.toString());
		}

		// The TLS flag is stored as Boolean.TRUE or null, never Boolean.FALSE.
		if (tlsPort)
		{
			cloneObj.setTLSPort(Boolean.TRUE);
		}
		else
		{
			cloneObj.setTLSPort(null);
		}
	}

	/**
	 * Returns the caller's object, not the clone, so callers see the edits only after ok has
	 * copied them.
	 */
	@Override
	public Object getUserObject()
	{
		return serviceSettingObj;
	}

	/**
	 * The one hook for refreshing the visible card; the constructor and every listener go through
	 * it.
	 */
	private void guiComponentsState()
	{
		handleComboSelection();
	}

	/**
	 * Content counts as complete once any type is selected. The protocol and field values are
	 * checked later, by validateValues.
	 */
	@Override
	public boolean getContentState()
	{
		if (((String) cbxType.getSelectedItem()) == null)
			return false;

		return true;
	}

	/**
	 * Swaps the protocol model to fit the new type, then refreshes the card and content status.
	 * Exceptions are printed and swallowed, leaving the pane as it was at the point of failure.
	 */
	void cbxType_itemStateChanged(ItemEvent e)
	{
		try
		{
			// A selection change delivers a DESELECTED event for the old item and a SELECTED event
			// for the new one. Acting only on SELECTED runs the update once.
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				String type = (String) cbxType.getSelectedItem();

				// Single port gets the full list back. The new model selects its first entry, so
				// the earlier protocol choice is not kept.
				if (type != null && type.equals(SINGLE_PORT))
				{
					setFullProtocolModel();
				}
				else
				{
					// only TCP and UDP apply here
					Object[] objAry =
					{ "TCP", "UDP" };
					// Port ranges offer only TCP and UDP, and handleComboSelection relies on their
					// positions 0 and 1. Replacing the model selects TCP.
					cbxProtocol.setModel(new DefaultComboBoxModel(objAry));
				}

				guiComponentsState();
				super.fireContentStatus(getContentState());
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return;
		}
	}

	void cbxProtocol_itemStateChanged(ItemEvent e)
	{
		try
		{
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				guiComponentsState();
				super.fireContentStatus(getContentState());
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return;
		}
	}

	/**
	 * A service change refreshes the card and content status the same way, although
	 * handleComboSelection does not read the service.
	 */
	void cbxService_itemStateChanged(ItemEvent e)
	{
		try
		{
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				guiComponentsState();
				super.fireContentStatus(getContentState());
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return;
		}
	}

	/**
	 * Picks the card from the type and protocol: by protocol text for single port, and by protocol
	 * index for port range. It returns without change when no type is selected.
	 */
	protected void handleComboSelection()
	{
		String cbType = (String) cbxType.getSelectedItem();

		if (cbType == null)
			return;

		CardLayout cards = (CardLayout) pnlCardCont.getLayout();

		if (cbType.equals(SINGLE_PORT))
		{
			// With no protocol selected, it tries the protocol stored in the clone. On this
			// non-editable combo, a value that is not in the current list leaves the selection
			// empty.
			if (cbxProtocol.getSelectedIndex() == -1)
			{
				cbxProtocol.setSelectedItem(cloneObj.getProtocol());
			}

			Object obj = cbxProtocol.getSelectedItem();

			// Still nothing selected, so the card shown before stays shown.
			if (obj == null)
			{
				return;
			}

			String protocol = (String) obj;

			cbxProtocol.setEnabled(true);

			// A switch on a String compares with equals, so the cases must match the list entries
			// exactly, including the upper-case "ICMPV6".
			switch (protocol)
			{
				case "TCP":
				case "UDP":
				{
					cards.show(pnlCardCont, "pnlPort"); //$NON-NLS-1$
					break;
				}
				case "IP":
				{
					cards.show(pnlCardCont, "pnlContIP"); //$NON-NLS-1$
					break;
				}
				// ICMP and ICMPV6 share one card and only the label texts change; jbInit already
				// sized the labels for the ICMPv6 texts.
				case "ICMP":
				{
					lblICMPType.setText(ICMPTypeLbl);
					lblICMPCode.setText(ICMPCodeLbl);
					cards.show(pnlCardCont, "pnlContICMP"); //$NON-NLS-1$
					break;
				}
				case "ICMPV6":
				{
					lblICMPType.setText(ICMPv6TypeLbl);
					lblICMPCode.setText(ICMPv6CodeLbl);
					cards.show(pnlCardCont, "pnlContICMP"); //$NON-NLS-1$
					break;
				}
				// Any other protocol has no fields of its own and shows the empty card.
				default:
				{
					cards.show(pnlCardCont, "pnlEmpty"); //$NON-NLS-1$
					break;
				}
			}
		}
		else if (cbType.equals(PORT_RANGE))
		{
			if (cbxProtocol.getSelectedIndex() == -1)
			{
				cbxProtocol.setSelectedItem(cloneObj.getProtocol());
			}

			// Indexes 0 and 1 are TCP and UDP in the two-entry model set by the type listener. An
			// index of -1 (nothing selected) falls to the empty card.
			int index = cbxProtocol.getSelectedIndex();

			cbxProtocol.setEnabled(true);

			switch (index)
			{
				case 0: // tcp
				case 1: // udp
				{
					cards.show(pnlCardCont, "pnlPortRange"); //$NON-NLS-1$
					break;
				}
				default:
				{
					cards.show(pnlCardCont, "pnlEmpty"); //$NON-NLS-1$
					break;
				}
			}
		}
	}

	/**
	 * Returns 0 once validation passes and the clone has been copied onto the caller's object.
	 * Returns 1 if validation fails or anything throws; after a validation failure the caller's
	 * object is untouched.
	 */
	@Override
	public int ok()
	{
		try
		{
			// Validation runs before syncValues, so a rejected entry is never written into the
			// clone.
			if (validateValues() == false)
				return 1;

			syncValues();

			// A reference comparison: the copy is made whenever clone returned a separate object.
			if (cloneObj != serviceSettingObj)
			{
				cloneObj.copyContentTo(serviceSettingObj);
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			ServiceSettingPane.logger.error(t.getMessage(), t);

			return 1;
		}

		return 0;
	}

	/**
	 * Checks only the fields that belong to the chosen type and protocol. It shows an error dialog
	 * for the first problem found and returns false; a declined 0-port confirmation also returns
	 * false.
	 */
	private boolean validateValues()
	{
		if (getContentState() == false)
		{
			String invalidStateStr = ServiceSettingPane.invalidStateMsg;
			UtilDialog.error(getTopLevelAncestor(), invalidStateStr, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		String cbType = (String) cbxType.getSelectedItem();

		if (cbType == null)
		{
			String invalidTypeStr = ServiceSettingPane.invalidTypeMsg;
			UtilDialog.error(getTopLevelAncestor(), invalidTypeStr, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		if (cbType.equals(SINGLE_PORT))
		{
			String protocol = (String) cbxProtocol.getSelectedItem();

			// If no protocol is selected, protocol.equals throws here; ok catches that and returns
			// 1.
			if (protocol.equals("TCP") || protocol.equals("UDP"))
			{
				// A non-null result from containValidValue is treated as an error and becomes {0}
				// of the message, and focus moves to the offending spinner.
				String name = ((IntSpinner) spnServerPort).containValidValue();
				if (name != null)
				{
					Object[] args =
					{ name };
					String message = MessageFormat.format(ServiceSettingPane.serverPortMsg, args);
					UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
					spnServerPort.requestFocusInWindow();
					return false;
				}

				int portVal = ((Integer) spnServerPort.getValue()).intValue();

				// Port 0 is accepted only after confirmation; an answer of 1 from confirm_yes_no
				// cancels the save.
				if (portVal == 0)
				{
					String messageStr = ServiceSettingPane.anyPortMsg;
					int ans = UtilDialog.confirm_yes_no(getTopLevelAncestor(), messageStr, ConfigConst.GENERIC_DIALOG_TITLE);

					if (ans == 1)
					{
						return false;
					}
				}
			}
			else if (protocol.equals("ICMP"))
			{
				// For ICMP only the code spinner is checked here, not the type spinner.
				String name = ((IntSpinner) spnICMPCode).containValidValue();
				if (name != null)
				{
					Object[] args =
					{ name };
					String message = MessageFormat.format(ServiceSettingPane.ICMPCodeMsg, args);
					UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
					spnICMPCode.requestFocusInWindow();
					return false;
				}
			}
			else if (protocol.equals("ICMPV6"))
			{
				// ICMPV6 uses the same code spinner and the same message as ICMP.
				String name = ((IntSpinner) spnICMPCode).containValidValue();
				if (name != null)
				{
					Object[] args =
					{ name };
					String message = MessageFormat.format(ServiceSettingPane.ICMPCodeMsg, args);
					UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
					spnICMPCode.requestFocusInWindow();
					return false;
				}
			}
			else if (protocol.equals("IP"))
			{
				String name = ((IntSpinner) spnIPProtocolNmbr).containValidValue();
				if (name != null)
				{
					Object[] args =
					{ name };
					String message = MessageFormat.format(ServiceSettingPane.protocolNmbrMsg, args);
					UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
					spnIPProtocolNmbr.requestFocusInWindow();
					return false;
				}

				// Numbers that have their own entry in the protocol list are refused, pointing to
				// that entry: 1 ICMP, 2 IGMP, 6 TCP, 17 UDP, 47 GRE, 50 ESP, 51 AH, 58 ICMPV6, 89
				// OSPF. For example, 17 with the default text gives "IP protocol (17) already
				// exists. Please select UDP from protocol list."
				int protocolNum = ((Integer) spnIPProtocolNmbr.getValue()).intValue();

				if (1 == protocolNum)
				{
					String protocolStr = "ICMP"; //$NON-NLS-1$

					Object[] args =
					{ Integer.valueOf(protocolNum), protocolStr };

					String messageStr = ServiceSettingPane.IPProtocolExistsMsg;
					messageStr = MessageFormat.format(messageStr, args);

					UtilDialog.error(getTopLevelAncestor(), messageStr, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}

				if (58 == protocolNum)
				{
					String protocolStr = "ICMPV6"; //$NON-NLS-1$

					Object[] args =
					{ Integer.valueOf(protocolNum), protocolStr };

					String messageStr = ServiceSettingPane.IPProtocolExistsMsg;
					messageStr = MessageFormat.format(messageStr, args);

					UtilDialog.error(getTopLevelAncestor(), messageStr, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}

				if (2 == protocolNum)
				{
					String protocolStr = "IGMP"; //$NON-NLS-1$

					Object[] args =
					{ Integer.valueOf(protocolNum), protocolStr };

					String messageStr = ServiceSettingPane.IPProtocolExistsMsg;
					messageStr = MessageFormat.format(messageStr, args);

					UtilDialog.error(getTopLevelAncestor(), messageStr, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}

				if (6 == protocolNum)
				{
					String protocolStr = "TCP"; //$NON-NLS-1$

					Object[] args =
					{ Integer.valueOf(protocolNum), protocolStr };

					String messageStr = ServiceSettingPane.IPProtocolExistsMsg;
					messageStr = MessageFormat.format(messageStr, args);

					UtilDialog.error(getTopLevelAncestor(), messageStr, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}

				if (17 == protocolNum)
				{
					String protocolStr = "UDP"; //$NON-NLS-1$

					Object[] args =
					{ Integer.valueOf(protocolNum), protocolStr };

					String messageStr = ServiceSettingPane.IPProtocolExistsMsg;
					messageStr = MessageFormat.format(messageStr, args);

					UtilDialog.error(getTopLevelAncestor(), messageStr, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}

				if (47 == protocolNum)
				{
					String protocolStr = "GRE"; //$NON-NLS-1$

					Object[] args =
					{ Integer.valueOf(protocolNum), protocolStr };

					String messageStr = ServiceSettingPane.IPProtocolExistsMsg;
					messageStr = MessageFormat.format(messageStr, args);

					UtilDialog.error(getTopLevelAncestor(), messageStr, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}

				if (50 == protocolNum)
				{
					String protocolStr = "ESP"; //$NON-NLS-1$

					Object[] args =
					{ Integer.valueOf(protocolNum), protocolStr };

					String messageStr = ServiceSettingPane.IPProtocolExistsMsg;
					messageStr = MessageFormat.format(messageStr, args);

					UtilDialog.error(getTopLevelAncestor(), messageStr, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}

				if (51 == protocolNum)
				{
					String protocolStr = "AH"; //$NON-NLS-1$

					Object[] args =
					{ Integer.valueOf(protocolNum), protocolStr };

					String messageStr = ServiceSettingPane.IPProtocolExistsMsg;
					messageStr = MessageFormat.format(messageStr, args);

					UtilDialog.error(getTopLevelAncestor(), messageStr, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}

				if (89 == protocolNum)
				{
					String protocolStr = "OSPF"; //$NON-NLS-1$

					Object[] args =
					{ Integer.valueOf(protocolNum), protocolStr };

					String messageStr = ServiceSettingPane.IPProtocolExistsMsg;
					messageStr = MessageFormat.format(messageStr, args);

					UtilDialog.error(getTopLevelAncestor(), messageStr, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
		}
		else if (cbType.equals(PORT_RANGE))
		{
			String protocol = (String) cbxProtocol.getSelectedItem();
			// The range model holds only TCP and UDP, so with a protocol selected this branch
			// always runs.
			if (protocol.equals("TCP") || protocol.equals("UDP"))
			{
				String name = ((IntSpinner) spnStartServerPort).containValidValue();
				if (name != null)
				{
					Object[] args =
					{ name };
					String message = MessageFormat.format(ServiceSettingPane.startServerPortMsg, args);
					UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
					spnStartServerPort.requestFocusInWindow();
					return false;

				}

				name = ((IntSpinner) spnEndServerPort).containValidValue();
				if (name != null)
				{
					Object[] args =
					{ name };
					String message = MessageFormat.format(ServiceSettingPane.endServerPortMsg, args);
					UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
					spnEndServerPort.requestFocusInWindow();
					return false;
				}

				int startVal = ((Integer) spnStartServerPort.getValue()).intValue();
				int endVal = ((Integer) spnEndServerPort.getValue()).intValue();

				// The same 0-port confirmation as for a single port, applied to the start of the
				// range.
				if (startVal == 0)
				{
					String messageStr = ServiceSettingPane.anyPortMsg;
					int ans = UtilDialog.confirm_yes_no(getTopLevelAncestor(), messageStr, ConfigConst.GENERIC_DIALOG_TITLE);

					if (ans == 1)
					{
						return false;
					}
				}

				// The end must be strictly greater than the start. For example, 80 to 90 passes,
				// while 80 to 80 gives a difference of 0 and is refused.
				if (endVal - startVal <= 0)
				{
					String messageStr = ServiceSettingPane.invalidPortRangesMsg;
					UtilDialog.error(getTopLevelAncestor(), messageStr, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
		}

		return true;
	}

}
