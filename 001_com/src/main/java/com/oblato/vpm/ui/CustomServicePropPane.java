/*
 * Provides the Swing pane for creating or editing a custom service: its name, description, whether
 * it is a packet filter or a proxy of a chosen proxy type, its list of protocol settings and an
 * optional idle timeout. The constructor clones the given service, builds the widgets and loads
 * the clone into them. Protocol settings are added or edited through ServiceSettingDialog. On ok()
 * the input is validated and the widgets are written back into the clone. After further checks,
 * the clone's content is copied into the original, which is then saved either to a caller-supplied
 * cache list or through the property manager. Labels and messages start from built-in defaults,
 * and any matching resource bundle entry replaces its default.
 */
package com.oblato.vpm.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.fromto.ServiceAdditionalInfoObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Edits are made on a working clone, so the service passed in changes only when ok() succeeds.
 * ok() returns 0 on success and 1 on every failure.
 */
public class CustomServicePropPane extends AbstractPropPane
{
	static Logger logger = Logger.getLogger(CustomServicePropPane.class);

	final static String resourceFile = "com.oblato.vpm.ui.Resource";
	/**
	 * Stays null until the static block loads the bundle. initLocalization only overrides strings
	 * that this bundle actually provides.
	 */
	static ResourceBundle res = null;

	//L18N
	private static String desc; //ui.descrColonLbl
	private static String lblNme; //ui.nameColonLbl
	private static String alreadyExistsMsg; //msg.alreadyExists
	private static String protocolsLbl; //ui.protocolsColonLbl
	private static String editBtn; //ui.btnEdit
	private static String addBtn; //ui.btnAdd
	private static String removeBtn; //ui.btnRemove
	private static String typeLbl; //ui.typeColonLbl
	private static String rdBtnPacketFilter; //CustomServicePropPane.ui.rdBtnPacketFilter
	private static String rdBtnProxy; //CustomServicePropPane.ui.rdBtnProxy
	private static String ckBoxIdleTimeout; //ui.ckBoxIdleTimeout
	private static String idleTimeoutSecLbl; //ui.idleTimeoutSecLbl

	private static String IPSProxyNotSupportedMsg; //CustomServicePropPane.msg.IPSProxyNotSupported
	private static String addPolicyFailedMsg; //msg.addPolicyFailed
	private static String updatePolicyFailedMsg; //msg.updatePolicyFailed
	private static String reservedNameMsg; //CustomServicePropPane.msg.reservedName
	private static String idleTimeoutMsg; //msg.idleTimeout
	private static String settingNotAllowedMsg; //msg.settingNotAllowed
	private static String idleTimeoutSettingNotAllowedMsg; //msg.idleTimeoutSettingNotAllowed
	private static String settingNotAllowedForICMPMsg; //msg.settingNotAllowedForICMP
	private static String removeTemplateMsg; //CustomServicePropPane.msg.removeTemplate
	private static String duplicateSettingMsg; //CustomServicePropPane.msg.duplicateSetting
	private static String invalidCharMsg; //CustomServicePropPane.msg.invalidCharMsg

	private static char descMne; //ui.desc.mne
	private static char nameMne; //ui.name.mne
	private static char protocolsLblMne; //ui.protocolsLbl.mne
	private static char editBtnMne; //ui.btnEdit.mne
	private static char addBtnMne; //ui.btnAdd.mne
	private static char removeBtnMne; //ui.btnRemove.mne

	private final static String TYPE_PROXY = "Proxy";
	private final static String TYPE_PACKET_FILTER = "Packet Filter";

	/**
	 * The defaults are assigned before the bundle is loaded, so every string and mnemonic has a
	 * value even if loading throws. The Throwable is only logged, so the class still initializes.
	 */
	static
	{
		try
		{
			// Initialize the resource default String
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			// Initialize the resource loaded fom language file
			initLocalization();
		}
		catch (Throwable t)
		{
			logger.error(t.getMessage(),t);
		}
	}

	/**
	 * Sets the built-in texts and mnemonics. Any key that initLocalization finds in the bundle
	 * overwrites its value here.
	 */
	private static void resourceDefaults()
	{
		rdBtnPacketFilter = "Packet Filter";    //{MLS/Hidden/UM}
		rdBtnProxy = "Proxy";    //{MLS/Hidden/UM}
		IPSProxyNotSupportedMsg = "IPS proxy has not yet been supported.";  //{MLS/Hidden/UM}
		reservedNameMsg = "{0} is a reserved name.";	//{MLS/Hidden/UM}
		removeTemplateMsg = "Are you sure you want to remove the protocol, {0}?";	//{MLS/Hidden/UM}
		duplicateSettingMsg = "Duplicate settings entered.  Changes will be ignored.";	//{MLS/Hidden/UM}

		protocolsLblMne = 'S';		//{MLS/Hidden/UM}
		descMne = 'C';		//{MLS/Hidden/UM}
		nameMne = 'M';		//{MLS/Hidden/UM}
		editBtnMne = '0';		//{MLS/Hidden/UM}
		addBtnMne = '0';		//{MLS/Hidden/UM}
		removeBtnMne = '0';		//{MLS/Hidden/UM}

		//L18N
		desc = "Description:";
		lblNme = "Name:";
		alreadyExistsMsg = "\"{0}\" already exists.";
		protocolsLbl = "Protocols:";
		editBtn = "Edit...";
		addBtn = "Add...";
		removeBtn = "Remove";
		typeLbl = "Type:";
		ckBoxIdleTimeout = "Specify Custom Idle Timeout";
		idleTimeoutSecLbl = "seconds";
		addPolicyFailedMsg = "Failed to add policy: \"{0}\"";
		updatePolicyFailedMsg = "Failed to update policy: \"{0}\"";
		idleTimeoutMsg = "'Custom Idle Timeout' {0}";
		settingNotAllowedMsg = "Setting idle timeout is not allowed \nif there are both single ports and port ranges.";
		idleTimeoutSettingNotAllowedMsg = "Setting idle timeout is not allowed \nif there are more than one port range specified.";
		settingNotAllowedForICMPMsg = "Setting custom idle timeout is not allowed \nbecause this policy template contains one protocol and it is ICMP.";
		invalidCharMsg = "Description contains one or more invalid characters.\n {0}";
	}

	/**
	 * Each key is looked up separately, and a null result keeps the default. Any exception ends
	 * the whole sequence, so keys after the failing one keep their defaults.
	 */
	private static void initLocalization()
	{
		try
		{
			// ui.descrColonLbl
			String resDesc = LocalizeUtils.getResStr(res, "ui.descrColonLbl");
			if (resDesc != null) desc = resDesc;

			// CustomServicePropPane.msg.reservedName
			String resReservedNameMsg = LocalizeUtils.getResStr(res, "CustomServicePropPane.msg.reservedName");
			if (resReservedNameMsg != null) reservedNameMsg = resReservedNameMsg;

			// ui.nameColonLbl
			String resLblNme = LocalizeUtils.getResStr(res, "ui.nameColonLbl");
			if (resLblNme != null) lblNme = resLblNme;

			// msg.alreadyExists
			String resAlreadyExistsMsg = LocalizeUtils.getResStr(res, "msg.alreadyExists");
			if (resAlreadyExistsMsg != null) alreadyExistsMsg = resAlreadyExistsMsg;

			// ui.name.mne
			String resNameMne = LocalizeUtils.getResStr(res, "ui.name.mne");
			// Only the first character of a mnemonic entry is used.
			if (resNameMne != null) nameMne = resNameMne.charAt(0);

			// ui.desc.mne
			String resDescMne = LocalizeUtils.getResStr(res, "ui.desc.mne");
			if (resDescMne != null) descMne = resDescMne.charAt(0);

			// "ui.protocolsColonLbl"
			String resProtocolsLbl = LocalizeUtils.getResStr(res, "ui.protocolsColonLbl");
			if (resProtocolsLbl != null) protocolsLbl = resProtocolsLbl;

			// "ui.protocolsLbl.mne"
			String resProtocolsLblMne = LocalizeUtils.getResStr(res, "ui.protocolsLbl.mne");
			if (resProtocolsLblMne != null) protocolsLblMne = resProtocolsLblMne.charAt(0);

			// "ui.btnEdit"
			String resEditBtn = LocalizeUtils.getResStr(res, "ui.btnEdit");
			if (resEditBtn != null) editBtn = resEditBtn;

			// "ui.btnEdit.mne"
			String resEditBtnMne = LocalizeUtils.getResStr(res, "ui.btnEdit.mne");
			if (resEditBtnMne != null) editBtnMne = resEditBtnMne.charAt(0);

			// "ui.btnAdd"
			String resAddBtn = LocalizeUtils.getResStr(res, "ui.btnAdd");
			if (resAddBtn != null) addBtn = resAddBtn;

			// "ui.btnAdd.mne"
			String resAddBtnMne = LocalizeUtils.getResStr(res, "ui.btnAdd.mne");
			if (resAddBtnMne != null) addBtnMne = resAddBtnMne.charAt(0);

			// "ui.btnRemove"
			String resRemoveBtn = LocalizeUtils.getResStr(res, "ui.btnRemove");
			if (resRemoveBtn != null) removeBtn = resRemoveBtn;

			// "ui.btnRemove.mne"
			String resRemoveBtnMne = LocalizeUtils.getResStr(res, "ui.btnRemove.mne");
			if (resRemoveBtnMne != null) removeBtnMne = resRemoveBtnMne.charAt(0);

			// L18N ui.typeColonLbl: Type:
			String resTypeLbl = LocalizeUtils.getResStr(res, "ui.typeColonLbl");
			if (resTypeLbl != null) typeLbl = resTypeLbl;

			// "CustomServicePropPane.ui.rdBtnPacketFilter"
			String resRdBtnPacketFilter = LocalizeUtils.getResStr(res, "CustomServicePropPane.ui.rdBtnPacketFilter");
			if (resRdBtnPacketFilter != null) rdBtnPacketFilter = resRdBtnPacketFilter;

			// "CustomServicePropPane.ui.rdBtnProxy"
			String resRdBtnProxy = LocalizeUtils.getResStr(res, "CustomServicePropPane.ui.rdBtnProxy");
			if (resRdBtnProxy != null) rdBtnProxy = resRdBtnProxy;

			// "ui.ckBoxIdleTimeout"
			String resCkBoxIdleTimeout = LocalizeUtils.getResStr(res, "ui.ckBoxIdleTimeout");
			if (resCkBoxIdleTimeout != null) ckBoxIdleTimeout = resCkBoxIdleTimeout;

			// "ui.idleTimeoutSecLbl"
			String resIdleTimeoutSecLbl = LocalizeUtils.getResStr(res, "ui.idleTimeoutSecLbl");
			if (resIdleTimeoutSecLbl != null) idleTimeoutSecLbl = resIdleTimeoutSecLbl;

			// CustomServicePropPane.msg.IPSProxyNotSupported
			String resIPSProxyNotSupportedMsg = LocalizeUtils.getResStr(res, "CustomServicePropPane.msg.IPSProxyNotSupported");
			if (resIPSProxyNotSupportedMsg != null) IPSProxyNotSupportedMsg = resIPSProxyNotSupportedMsg;

			// msg.addPolicyFailed
			String resAddPolicyFailedMsg = LocalizeUtils.getResStr(res, "msg.addPolicyFailed");
			if (resAddPolicyFailedMsg != null) addPolicyFailedMsg = resAddPolicyFailedMsg;

			// msg.updatePolicyFailed
			String resUpdatePolicyFailedMsg = LocalizeUtils.getResStr(res, "msg.updatePolicyFailed");
			if (resUpdatePolicyFailedMsg != null) updatePolicyFailedMsg = resUpdatePolicyFailedMsg;

			// msg.idleTimeout
			String resIdleTimeoutMsg = LocalizeUtils.getResStr(res, "msg.idleTimeout");
			if (resIdleTimeoutMsg != null) idleTimeoutMsg = resIdleTimeoutMsg;

			// msg.settingNotAllowed
			String resSettingNotAllowedMsg = LocalizeUtils.getResStr(res, "msg.settingNotAllowed");
			if (resSettingNotAllowedMsg != null) settingNotAllowedMsg = resSettingNotAllowedMsg;

			//msg.idleTimeoutSettingNotAllowed
			String resIdleTimeoutSettingNotAllowedMsg = LocalizeUtils.getResStr(res, "msg.idleTimeoutSettingNotAllowed");
			if (resIdleTimeoutSettingNotAllowedMsg != null) idleTimeoutSettingNotAllowedMsg = resIdleTimeoutSettingNotAllowedMsg;

			//msg.settingNotAllowedForICMP
			String resSettingNotAllowedForICMPMsg = LocalizeUtils.getResStr(res, "msg.settingNotAllowedForICMP");
			if (resSettingNotAllowedForICMPMsg != null) settingNotAllowedForICMPMsg = resSettingNotAllowedForICMPMsg;

			//CustomServicePropPane.msg.removeTemplate
			String resRemoveTemplateMsg = LocalizeUtils.getResStr(res, "CustomServicePropPane.msg.removeTemplate");
			if (resRemoveTemplateMsg != null) removeTemplateMsg = resRemoveTemplateMsg;

			//CustomServicePropPane.msg.duplicateSetting
			String resDuplicateSettingMsg = LocalizeUtils.getResStr(res, "CustomServicePropPane.msg.duplicateSetting");
			if (resDuplicateSettingMsg != null) duplicateSettingMsg = resDuplicateSettingMsg;

			//CustomServicePropPane.msg.invalidCharMsg
			String resInvalidCharMsg = LocalizeUtils.getResStr(res, "CustomServicePropPane.msg.invalidCharMsg");
			if (resInvalidCharMsg != null) invalidCharMsg = resInvalidCharMsg;

		}
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(),ex);
		}
	}

	/**
	 * Widget fields are created here, before the constructor runs. jbInit only configures and lays
	 * them out.
	 */
	private JLabel lblName = new JLabel();
	private JLabel lblDescr = new JLabel();
	private JTextField txtName = new JTextField();
	private JTextField txtDescr = new JTextField();
	private JLabel lblType = new JLabel();
	private JRadioButton rdbPacketFilter = new JRadioButton();
	private JRadioButton rdbProxy = new JRadioButton();
	private JComboBox cbxProxyType = new JComboBox();
	private JLabel lblSettings = new JLabel();
	private JButton btnAdd = new JButton();
	private JButton btnEdit = new JButton();
	private JButton btnRemove = new JButton();
	private JScrollPane scpSettings = new JScrollPane();
	private JList lstSettings = new JList();
	/**
	 * Its value is replaced in populateValues only when the service already has a non-zero idle
	 * timeout.
	 */
	private JSpinner spnIdleTimeout = new IntSpinner(180, 1, Integer.MAX_VALUE, 1);
	private JCheckBox ckbIdleTimeout = new JCheckBox();
	private JLabel lblIdleTimeoutSecond = new JLabel();

	private IPropertyManager propManager;
	/**
	 * When non-null, the duplicate-name check and the save both work on this list instead of the
	 * property manager.
	 */
	private ArrayList cacheList;
	/**
	 * The object handed in by the caller and returned by getUserObject. It receives the edits only
	 * in ok(), through copyContentTo.
	 */
	private ServiceObj serviceObj;
	/**
	 * Working copy that every edit is written into. It is populated into the widgets and refilled
	 * by syncValues.
	 */
	private ServiceObj cloneObj;
	/**
	 * True when creating a service. It keeps the name editable and turns on the duplicate-name
	 * check in ok().
	 */
	private boolean newMode;

	/**
	 * The call order matters: jbInit builds the layout, and initialize installs the
	 * DefaultListModel that populateValues casts to. initializeState then runs last, on filled
	 * widgets. Any failure is logged and swallowed, which can leave the pane partly built.
	 */
	public CustomServicePropPane(IPropertyManager propManager, ArrayList cacheList, ServiceObj serviceObj, boolean newMode) {
		try {
			this.propManager = propManager;
			this.cacheList = cacheList;
			this.serviceObj = serviceObj;			
			this.cloneObj = (ServiceObj) (serviceObj.clone());
			this.newMode = newMode;
			jbInit();
			initialize();
			populateValues();
			initializeState();
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(),ex);
		}
	}

	/**
	 * Applies the localized texts and mnemonics, lays out the widgets and connects each listener
	 * to its handler method.
	 */
	private void jbInit() throws Exception {

		lblName.setLabelFor(txtName);
		lblSettings.setLabelFor(lstSettings);

		lblName.setText(lblNme);
		lblDescr.setText(desc);
		lblType.setText(typeLbl);
		lblSettings.setText(protocolsLbl);
		btnAdd.setText(addBtn);
		btnEdit.setText(editBtn);
		btnRemove.setText(removeBtn);
		lblIdleTimeoutSecond.setText(idleTimeoutSecLbl);
		rdbPacketFilter.setText(rdBtnPacketFilter);
		rdbProxy.setText(rdBtnProxy);
		ckbIdleTimeout.setText(ckBoxIdleTimeout);

		lblName.setDisplayedMnemonic(nameMne);
		lblDescr.setDisplayedMnemonic(descMne);

		btnAdd.setMnemonic(addBtnMne);
		btnEdit.setMnemonic(editBtnMne);
		btnRemove.setMnemonic(removeBtnMne);

		lblSettings.setDisplayedMnemonic(protocolsLblMne);

		// Grouping makes the two radio buttons mutually exclusive. This is why their item handlers
		// see a DESELECTED event on one button whenever the other is selected.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(rdbProxy);
		buttonGroup.add(rdbPacketFilter);

		scpSettings.getViewport().add(lstSettings, null);

		// The name grid goes NORTH and the settings panel goes CENTER, with a 7 pixel vertical gap
		// between them.
		setLayout(new BorderLayout(0,7));

		final int VGAP = 5;
		JPanel namePanel = new JPanel(new SpringLayout());
		add(namePanel, BorderLayout.NORTH);

		// type panel
		JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		typePanel.add(rdbPacketFilter);
		typePanel.add(Box.createHorizontalStrut(7));
		typePanel.add(rdbProxy);
		typePanel.add(Box.createHorizontalStrut(7));
		typePanel.add(cbxProxyType);
		cbxProxyType.setPreferredSize(new Dimension(110, cbxProxyType.getPreferredSize().height));

		namePanel.add(lblName);
		namePanel.add(Box.createHorizontalStrut(11));
		namePanel.add(txtName);
		namePanel.add(lblDescr);
		namePanel.add(Box.createHorizontalStrut(11));
		namePanel.add(txtDescr);
		namePanel.add(lblType);
		namePanel.add(Box.createHorizontalStrut(11));
		namePanel.add(typePanel);

		lblName.setHorizontalAlignment(SwingConstants.TRAILING);
		lblDescr.setHorizontalAlignment(SwingConstants.TRAILING);
		lblType.setHorizontalAlignment(SwingConstants.TRAILING);

		// Three rows of label, 11 pixel strut and field. The nine add calls above must stay in
		// this row-major order for the grid to line up.
		SpringUtilities.makeCompactGrid(namePanel,
				3, 3, //rows, cols
				0, 0,        //initX, initY
				0, VGAP);       //xPad, yPad

		// The settings panel holds the protocols label on top, the list in the centre, the
		// Add/Edit/Remove buttons on the right and the idle timeout row at the bottom.
		JPanel settingPanel = new JPanel(new BorderLayout(5, 3));

		add(settingPanel, BorderLayout.CENTER);

		settingPanel.add(lblSettings, BorderLayout.NORTH);
		settingPanel.add(scpSettings, BorderLayout.CENTER);
		scpSettings.setPreferredSize(new Dimension(285, 155));
		VerticalFlowLayout vLayout = new VerticalFlowLayout();
		vLayout.setHgap(0);
		vLayout.setVgap(3);
		JPanel p = new JPanel(vLayout);
		settingPanel.add(p, BorderLayout.EAST);
		p.add(btnAdd);
		p.add(btnEdit);
		p.add(btnRemove);
		UIUtils.smallButton(btnAdd);
		UIUtils.smallButton(btnEdit);
		UIUtils.smallButton(btnRemove);

		JPanel panelIdle = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		settingPanel.add(panelIdle, BorderLayout.SOUTH);
		panelIdle.setBorder(new EmptyBorder(7, 0, 7, 0));
		panelIdle.add(ckbIdleTimeout);
		panelIdle.add(Box.createHorizontalStrut(11));
		panelIdle.add(spnIdleTimeout);
		panelIdle.add(Box.createHorizontalStrut(11));
		panelIdle.add(lblIdleTimeoutSecond);
		spnIdleTimeout.setPreferredSize(new Dimension(91, spnIdleTimeout.getPreferredSize().height));

		// Each anonymous listener only forwards to a named handler method, so the behaviour lives
		// in those methods.
		btnAdd.addActionListener(new java.awt.event.ActionListener() {
			@Override			
            public void actionPerformed(ActionEvent e) {
				btnAdd_actionPerformed(e);
			}
		});

		btnEdit.addActionListener(new java.awt.event.ActionListener() {
			@Override			
            public void actionPerformed(ActionEvent e) {
				btnEdit_actionPerformed(e);
			}
		});

		btnRemove.addActionListener(new java.awt.event.ActionListener() {
			@Override			
            public void actionPerformed(ActionEvent e) {
				btnRemove_actionPerformed(e);
			}
		});

		lstSettings.addListSelectionListener(new ListSelectionListener() {
			@Override			
            public void valueChanged(ListSelectionEvent e) {
				lstSettings_valueChanged(e);
			}
		});

		ckbIdleTimeout.addItemListener(new java.awt.event.ItemListener() {
			@Override			
            public void itemStateChanged(ItemEvent e) {
				ckbIdleTimeout_itemStateChanged(e);
			}
		});

		lstSettings.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override			
            public void keyPressed(KeyEvent e) {
				lstSettings_keyPressed(e);
			}
		});

		rdbPacketFilter.addItemListener(new java.awt.event.ItemListener() {
			@Override			
            public void itemStateChanged(ItemEvent e) {
				rdbPacketFilter_itemStateChanged(e);
			}
		});

		rdbProxy.addItemListener(new java.awt.event.ItemListener() {
			@Override			
            public void itemStateChanged(ItemEvent e) {
				rdbProxy_itemStateChanged(e);
			}
		});

	}

	/**
	 * Sets the default type, fills the proxy type choices and installs the list model and input
	 * listeners. It must run before populateValues, which relies on both models.
	 */
	private void initialize()
	{
		// Type mode, default to "Packet Filter"
		rdbPacketFilter.setSelected(true);

		// Init AppProxyType combo
		String[] paramList = {};
		// A TreeMap keyed by type drops duplicate types and sorts them. For example, actions of
		// types HTTP, FTP and HTTP give the choices FTP and HTTP. With no proxy actions the combo
		// stays empty, so selecting Proxy leaves getContentState false.
		ProxyActionObj[] proxyActionObjs = (ProxyActionObj[])propManager.getPropList("proxy-action");
		if (proxyActionObjs != null) {
            TreeMap m = new TreeMap();

			String type;
			for (int i = 0; i < proxyActionObjs.length; i++) {
				type = proxyActionObjs[i].getType();
				m.put(type, type);
			}

			ArrayList list = new ArrayList(m.values());
			paramList = (String[])list.toArray(new String[0]);
		}
		cbxProxyType.setModel(new DefaultComboBoxModel(paramList));

		// Every later method casts the list model to DefaultListModel, so the model must be of
		// that class.
		lstSettings.setModel(new DefaultListModel());
		lstSettings.addMouseListener(new MouseAdapter()
		{
			@Override			
            public void mousePressed(MouseEvent e)
			{
				try
				{
					// A double click edits the selected setting. Any other click only refreshes
					// the button state.
					if (e.getClickCount() == 2)
					{
						ServiceSettingObj settingObj = (ServiceSettingObj)lstSettings.getSelectedValue();
						if (settingObj == null)
						{
							return;
						}
						handleEditServiceSettingObj(settingObj);
					}
					else 
					{
						guiComponentsState();
					}
				}
				catch (Throwable t)
				{
					t.printStackTrace();
					logger.error(t.getMessage(),t);
					CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
				}
			}
		});

		// Name edits revalidate the pane on every insert or remove. changedUpdate reports only
		// attribute changes, so it has nothing to do here.
		txtName.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override			
            public void changedUpdate(DocumentEvent e)
			{
			}

			@Override			
            public void insertUpdate(DocumentEvent e)
			{
				fireContentStatus(getContentState());	
			}

			@Override			
            public void removeUpdate(DocumentEvent e)
			{
				fireContentStatus(getContentState());	
			}
		});
	}

	/**
	 * In new mode the name text is selected so it can be typed over. In edit mode the name is
	 * locked because it is the key used for lookups. The final fireContentStatus reports the
	 * validity of the initial values.
	 */
	private void initializeState()
	{
		if (newMode)
		{
			txtName.selectAll();
		}
		else
		{
			txtName.setEditable(false);
		}
		guiComponentsState();
		fireContentStatus(getContentState());	
	}

	/**
	 * Reads only from the clone. An idle timeout of 0 means none is set: the checkbox is cleared
	 * and the spinner keeps its initial value.
	 */
	private void populateValues()
	{
		txtName.setText(cloneObj.getName());
		txtDescr.setText(cloneObj.getDescr());
		if (cloneObj.isProxyService())
		{
			rdbProxy.setSelected(true);
			// The proxy type is selected only for proxy services, and it must match one of the
			// choices built in initialize.
			cbxProxyType.setSelectedItem(cloneObj.getProxyType());
		}
		else
		{
			rdbPacketFilter.setSelected(true);
		}

		ServiceSettingObj[] settingObjs = cloneObj.getSettingObjs();
		DefaultListModel model = (DefaultListModel)lstSettings.getModel();
		for (int i = 0; i < settingObjs.length; i++)
		{
			model.addElement(settingObjs[i]);
		}
		int idleTime = cloneObj.getIdleTimeout();
		if (idleTime == 0)
		{
			ckbIdleTimeout.setSelected(false);
		}
		else
		{
			ckbIdleTimeout.setSelected(true);
			spnIdleTimeout.setValue(new Integer(idleTime));
		}
	}

	/**
	 * Reverse of populateValues, writing the widgets into the clone. Only ok() calls it, after
	 * validation has passed.
	 */
	private void syncValues()
	{ 
		cloneObj.setName(txtName.getText().trim());
		cloneObj.setDescr(txtDescr.getText());

		if (rdbPacketFilter.isSelected())
		{
			// A packet filter is recorded as an empty proxy type.
			cloneObj.setProxyType("");
		}
		else
		{
			cloneObj.setProxyType((String)cbxProxyType.getSelectedItem());
		}

		DefaultListModel model = (DefaultListModel)lstSettings.getModel();

		// The settings are cleared and re-added in list order, so removals and reordering in the
		// list carry over to the clone.
		cloneObj.clearAllSettingObjs();
		Enumeration s = model.elements();
		while (s.hasMoreElements())
		{
			ServiceSettingObj settingObj = (ServiceSettingObj)s.nextElement();
			cloneObj.addSettingObj(settingObj);
		}

		// An unchecked box stores 0, which is the same encoding that populateValues reads back as
		// no custom timeout.
		if (!ckbIdleTimeout.isSelected())
		{
			cloneObj.setIdleTimeout(0);
		}
		else
		{
			int time = ((Integer)spnIdleTimeout.getValue()).intValue();
			cloneObj.setIdleTimeout(time);
		}
	}

	/**
	 * The returned object holds the edits only after a successful ok().
	 */
	@Override	
    public Object getUserObject()
	{
		return serviceObj;
	}

	/**
	 * Edit and Remove need a selected setting. The proxy type combo is shown only while Proxy is
	 * selected, and the spinner and its seconds label follow the checkbox.
	 */
	private void guiComponentsState()
	{
		boolean btnEnabled = true;
		if (lstSettings.getSelectedValue() == null)
		{
			btnEnabled = false;
		}
		btnEdit.setEnabled(btnEnabled);
		btnRemove.setEnabled(btnEnabled);

		if (rdbPacketFilter.isSelected())
		{
			cbxProxyType.setVisible(false);
		}
		else 
		{
			cbxProxyType.setVisible(true);
		}

		boolean ckbSelected = ckbIdleTimeout.isSelected();
		spnIdleTimeout.setVisible(ckbSelected);
		lblIdleTimeoutSecond.setVisible(ckbSelected);
	}

	/**
	 * The checks run in the order name, proxy type, settings list. The first failing check colours
	 * its label red and returns false, and the labels after it are left as they were. For example,
	 * with an empty name and an empty list, only the name label turns red.
	 */
	@Override	
    public boolean getContentState()
	{
		Color labelFgColor = UIManager.getColor("Label.foreground");
		String name = txtName.getText().trim();
		if (name == null || name.trim().equals(""))
		{
			lblName.setForeground(Color.red);
			return false;
		}
		else
		{
			lblName.setForeground(labelFgColor);
		}
		if (rdbProxy.isSelected())
		{
			if (cbxProxyType.getSelectedIndex() == -1)
			{
				lblType.setForeground(Color.red);
				return false;
			}
		}
		lblType.setForeground(labelFgColor);
		DefaultListModel model = (DefaultListModel)lstSettings.getModel();
		if (model.isEmpty())
		{
			lblSettings.setForeground(Color.red);
			return false;
		}
		else
		{
			lblSettings.setForeground(labelFgColor);
		}
		return true;
	}

	/**
	 * Validation runs before syncValues so that invalid input never reaches the clone. The IPS and
	 * duplicate-name checks come after syncValues because they read the clone. Every failure shows
	 * a dialog and returns 1.
	 */
	@Override	
    public int ok()
	{
		try 
		{
			if (!validateValues()) //validate processing
			{
				return 1;
			}

			syncValues();

			// A proxy service of type IPS is refused.
			if (cloneObj.isProxyService()
					&& cloneObj.getProxyType().equals("IPS")) //not support
			{
				UtilDialog.error(getTopLevelAncestor(), IPSProxyNotSupportedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return 1;
			}

			// The duplicate check runs only in new mode, because an existing service's name cannot
			// be edited.
			if (newMode && entryExist(cloneObj.getName()))
			{
				Object[] arg = { txtName.getText() };
				String msg = MessageFormat.format(alreadyExistsMsg, arg);
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtName.requestFocus();
				txtName.selectAll();
				return 1;
			}

			// The copy is skipped when both fields refer to one object.
			if (cloneObj != serviceObj)
			{
				cloneObj.copyContentTo(serviceObj);
			}
			// -1 from the save selects the add or update failure message, depending on newMode.
			if (addUpdateEntry(serviceObj) == -1)
			{
				String msg = "";
				Object[] arg = { serviceObj.getName() };

				if (newMode) //add policy failed
				{
					msg = MessageFormat.format(addPolicyFailedMsg, arg);
				}
				else //update policy failed
				{
					msg = MessageFormat.format 
					(updatePolicyFailedMsg, arg);
				}

				UtilDialog.error(getTopLevelAncestor(), msg, 
						ConfigConst.GENERIC_DIALOG_TITLE);
				return 1;
			}
			return 0;
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(),t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
			return 1;
		}
	}

	//check if any invalid value
	private boolean validateValues()
	{
		//check name
		String name = txtName.getText().trim();
		// Each check shows an error, moves the focus where useful and returns false at the first
		// failure. Name errors come from ConfigUtils.validateObjectName, which returns null when
		// the name passes.
		String errMsg = ConfigUtils.validateObjectName(name);	

		if (errMsg != null)
		{
			UtilDialog.error(getTopLevelAncestor(), errMsg, 
					ConfigConst.GENERIC_DIALOG_TITLE);
			txtName.requestFocusInWindow();
			txtName.selectAll();
			return false;
		}

		//check for "Blocked Ports"
		if (name.equalsIgnoreCase("Blocked Ports")) //reserved name
		{
			// The reserved name is matched ignoring case, so "blocked ports" is rejected as well.
			Object[] arg = { name };
			String msg = MessageFormat.format(reservedNameMsg, arg);
			UtilDialog.error(getTopLevelAncestor(), msg, 
					ConfigConst.GENERIC_DIALOG_TITLE);
			txtName.requestFocus();
			txtName.selectAll();
			return false;
		}

		// The trimmed description is checked, but syncValues stores the untrimmed text.
		String invalidChars = ConfigUtils.invalidCharsInField(
				txtDescr.getText().trim());
		if (invalidChars != null)
		{
			Object[] arg = { invalidChars };
			String msg = MessageFormat.format(invalidCharMsg , arg);
			UtilDialog.error(getTopLevelAncestor(), msg, 
					ConfigConst.GENERIC_DIALOG_TITLE);
			txtDescr.requestFocusInWindow();
			txtDescr.selectAll();
			return false;
		}

		//check Idle Timeout
		String errorMsg = ((IntSpinner) spnIdleTimeout).containValidValue();
		// The spinner's text is checked even when the idle timeout box is unchecked.
		if (errorMsg != null)
		{
			Object[] arg = {errorMsg};
			String msg = MessageFormat.format(idleTimeoutMsg , arg);
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		//Custom idle Timeout check
		if (ckbIdleTimeout.isSelected())
		{
			// The remaining rules apply only when a custom idle timeout is requested.
			DefaultListModel model = (DefaultListModel)lstSettings.getModel();

			//check if set idle timeout to multiple ranges and single ports combination
			if (model.getSize() > 1)
			{
				// Every setting must have the same type as the first one. For example, types A, A
				// and B fail when the third setting is reached. A null first type is compared as
				// an empty string.
				String firstType = ((ServiceSettingObj)
						model.getElementAt(0)).getType();
				firstType = (firstType == null) ? "" : firstType;

				Enumeration e = model.elements();
				while (e.hasMoreElements())
				{
					ServiceSettingObj settingObj = (ServiceSettingObj)e.nextElement();
					String currentType = settingObj.getType();

					if (! currentType.equals(firstType))
					{
						errorMsg = settingNotAllowedMsg;
						UtilDialog.error(getTopLevelAncestor(), 
								errorMsg, 
								ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}

				//all settings share one type; more than one port range is still not allowed
				if (firstType.equals("Service Range"))
				{
					// All settings share one type here, and more than one setting of type "Service
					// Range" is refused. Several settings of another type pass.
					errorMsg = idleTimeoutSettingNotAllowedMsg;
					UtilDialog.error(getTopLevelAncestor(), 
							errorMsg, 
							ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}

			//check if with only one protocol that is ICMP
			if (model.size() == 1)
			{
				// A single ICMP setting is refused. An ICMP setting among several settings of the
				// same type passes this check.
				ServiceSettingObj setting = (ServiceSettingObj)model.get(0);
				if (setting.getProtocol().equals("ICMP"))
				{
					errorMsg = settingNotAllowedForICMPMsg;
					UtilDialog.error(getTopLevelAncestor(), 
							errorMsg, 
							ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * With a cache list, the search is a case-sensitive match on name. Otherwise the property
	 * manager is asked for a service with that name. The local serviceObj hides the field of the
	 * same name.
	 */
	private boolean entryExist(String name)
	{
		ServiceObj serviceObj = null;
		boolean ret = false;
		if (cacheList != null)
		{
			Iterator it = cacheList.iterator();
			while (it.hasNext())
			{
				serviceObj = (ServiceObj) it.next();
				if (serviceObj.getName().equals(name))
				{
					ret = true;
					break;
				}
			}
		}
		else 
		{
			serviceObj = (ServiceObj)propManager.getProp("service", name);
			if (serviceObj != null)
			{
				ret = true;
			}
		}
		return ret;
	}

	//returns 0 when only the cache is updated, otherwise the result of putProp;
	//-1 means failure
	private int addUpdateEntry(ServiceObj serviceObj)
	{
		// With a cache list, the service is added once and never saved here, so 0 is returned.
		// contains uses equals, so an equal object already in the list is not added again.
		int ret = 0;
		if (cacheList != null) //populate cache
		{
			if (! cacheList.contains(serviceObj))
			{
				cacheList.add(serviceObj);
			}
		}
		else //if exist, update it, else add it
		{
			// Without a cache, the result of saving the service becomes the return value. The
			// additional info record named after the service is then kept in line with its proxy
			// state.
			ret = propManager.putProp(serviceObj);

			ServiceAdditionalInfoObj serviceAdditionalInfoObj = 
				(ServiceAdditionalInfoObj) propManager.getProp
				("service-additional-info", serviceObj.getName());

			if (serviceAdditionalInfoObj != null)
			{
				//if non-proxy service, remove it since no service additional info 
				//for a non-proxy service
				if (! serviceObj.isProxyService())
				{
					// A non-proxy service gets no additional info, so an existing record is
					// deleted.
					propManager.delProp(serviceAdditionalInfoObj);
				}
				else
				{
					//well, it's proxy service, update it
					serviceAdditionalInfoObj.setBuiltInService(false);
					// For a proxy service, the existing record is marked not built-in and given
					// the service's proxy state and type.
					serviceAdditionalInfoObj.setProxyService
					(serviceObj.isProxyService());
					serviceAdditionalInfoObj.setProxyType
					(serviceObj.getProxyType());
				}
			}
			else
			{
				//if it is proxy service and no ServiceAdditionalINfoObj, create it
				if (serviceObj.isProxyService())
				{
					// A proxy service without a record gets a new one, which is then saved.
					serviceAdditionalInfoObj = new ServiceAdditionalInfoObj
					(serviceObj.getName());

					serviceAdditionalInfoObj.setBuiltInService(false);
					serviceAdditionalInfoObj.setProxyService(serviceObj.isProxyService());
					serviceAdditionalInfoObj.setProxyType(serviceObj.getProxyType());

					// The info result replaces the service result only when saving the service did
					// not fail. For example, ret -1 and infoRet 0 still return -1.
					int infoRet = propManager.putProp(serviceAdditionalInfoObj);
					if (ret != -1)
					{
						ret = infoRet;
					}
				}
			}	
		}
		return ret;
	}

	/**
	 * Opens a new-setting dialog on the top-level window, treating any ancestor that is not a
	 * Dialog as a Frame. Its result is read after setVisible(true) returns. A non-zero return code
	 * means the dialog was not confirmed.
	 */
	void btnAdd_actionPerformed(ActionEvent e)
	{
		try
		{
			boolean isNew = true; 
			ServiceSettingObj userObj = null;
			ServiceSettingDialog settingDialog;
			Container parentDialog = getTopLevelAncestor();
			if (parentDialog instanceof Dialog)
			{
				settingDialog = new ServiceSettingDialog((Dialog) parentDialog, 
						propManager, isNew);
			}
			else
			{
				settingDialog = new ServiceSettingDialog((Frame) parentDialog, 
						propManager, isNew);
			}
			settingDialog.snapToCenter(parentDialog);
			settingDialog.setVisible(true);

			if (settingDialog.getReturnCode() != 0)
			{
				return;
			}
			userObj = (ServiceSettingObj)settingDialog.getUserObject();
			DefaultListModel model = (DefaultListModel)lstSettings.getModel();
			// A setting equal to one already listed is dropped without a message, and the state is
			// not refreshed.
			if (! model.contains(userObj))
			{
				model.addElement(userObj);
			}
			else
			{
				return;
			}
			guiComponentsState();
			fireContentStatus(getContentState());
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(),t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
	}

	/**
	 * Edit does nothing without a selection. The double-click handler has the same guard.
	 */
	void btnEdit_actionPerformed(ActionEvent e)
	{
		try
		{
			ServiceSettingObj settingObj = (ServiceSettingObj)
			lstSettings.getSelectedValue();
			if (settingObj == null)
			{
				return;
			}
			handleEditServiceSettingObj(settingObj);
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(),t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
	}

	/**
	 * Reached from the Remove button and from the Delete key, and both paths ask for confirmation
	 * first.
	 */
	void btnRemove_actionPerformed(ActionEvent e)
	{
		try
		{
			ServiceSettingObj settingObj = (ServiceSettingObj)
			lstSettings.getSelectedValue();
			if (settingObj == null)
			{
				return;
			}	

			Object[] arg = { settingObj.toString() };
			String msg = MessageFormat.format(removeTemplateMsg, arg);
			// A confirm result of 1 cancels the removal.
			if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, 
					ConfigConst.GENERIC_DIALOG_TITLE) == 1)
			{
				return;
			}

			// The model changes here, so the buttons and the content state are refreshed after it.
			CommonUtils.removeSelectedFromList(lstSettings);
			guiComponentsState();
			fireContentStatus(getContentState());
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(),t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
	}

	/**
	 * The dialog edits a clone, so cancelling leaves the listed setting untouched.
	 */
	private void handleEditServiceSettingObj(ServiceSettingObj serviceSettingObj)
	{
		boolean isNew = true; 
		ServiceSettingDialog settingDialog;
		Container parentDialog = getTopLevelAncestor();

		ServiceSettingObj clonedObj = (ServiceSettingObj) serviceSettingObj.clone();

		if (parentDialog instanceof Dialog)
		{
			settingDialog = new ServiceSettingDialog((Dialog) parentDialog, 
					propManager, clonedObj, isNew);
		}
		else
		{
			settingDialog = new ServiceSettingDialog((Frame) parentDialog, 
					propManager, clonedObj, isNew);
		}
		// The dialog is centred on this pane, whereas btnAdd centres its dialog on the top-level
		// window.
		settingDialog.snapToCenter(this);
		settingDialog.setVisible(true);

		if (settingDialog.getReturnCode() != 0)
		{
			return;
		}

		DefaultListModel model = (DefaultListModel)lstSettings.getModel();
		// The edit is rejected when the result equals a listed setting while differing from the
		// one being edited, which would create a duplicate. An unchanged setting equals its
		// original and passes.
		if (model.contains(clonedObj) && ! serviceSettingObj.equals(clonedObj))
		{
			String msg = duplicateSettingMsg;
			UtilDialog.error(getTopLevelAncestor(), 
					msg, ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}

		// The edit is copied into the existing list element, which keeps its position. The model
		// is not notified of the change, so the list is repainted instead.
		clonedObj.copyContentTo(serviceSettingObj);
		lstSettings.repaint();
	}

	/**
	 * Intermediate events while a selection is still being adjusted are ignored, so the buttons
	 * update once per final selection.
	 */
	void lstSettings_valueChanged(ListSelectionEvent e)
	{
		if (! e.getValueIsAdjusting())
		{
			guiComponentsState();
		}
	}

	/**
	 * Only SELECTED events are handled. The DESELECTED event that the button group fires on the
	 * other button would otherwise repeat the same refresh.
	 */
	void rdbPacketFilter_itemStateChanged(ItemEvent e)
	{
		try
		{
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}

	void rdbProxy_itemStateChanged(ItemEvent e)
	{
		try
		{
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}

	/**
	 * Both checking and unchecking change what is visible, so no state filter is applied. Validity
	 * is unaffected, so no content status is fired.
	 */
	void ckbIdleTimeout_itemStateChanged(ItemEvent e)
	{
		try
		{
			guiComponentsState();
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}

	/**
	 * Passing a null event is acceptable because btnRemove_actionPerformed never reads its
	 * argument.
	 */
	void lstSettings_keyPressed(KeyEvent e)
	{
		try
		{
			if (e.getKeyCode() == KeyEvent.VK_DELETE)
			{
				btnRemove_actionPerformed(null);
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}
}
