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
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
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

/*
 * Screen Controller for Service configuration object.
 * Configuration object is a member of List/Table
 *
 * The following workflow shows the general order of method
 * execution:
 * 1. (Constructor) class initialization
 * 2. jbInit() - Component setup.
 * 3. initialize() - GUI setup.
 * 4. populateValues() - Get User Options from data objects
 * 5. initializeState() - Initialize GUI component state.
 *
 */
public class ServicePropPane extends AbstractPropPane
{
//	************************************************************
//	Local Static variables
	static	Logger	logger	= Logger.getLogger(ServicePropPane.class);
	final static	String	resourceFile	= "com.oblato.vpm.ui.Resource";
	static	ResourceBundle res = null;

	//	************************************************************
//	Resource variables
	private static	String	lblNme	= "Name:";
	private static	String	desc	= "Description:";
	private static	String	editBtn	= "Edit...";
	private static	String	addBtn	= "Add...";
	private static	String	removeBtn	= "Remove";
	private static 	String	protocolsLbl	= "Protocols:";
	private static	String	typeLbl	= "Type:";

	/**
	 * These fields have no initializer, so resourceDefaults() is their only source of a non-null
	 * value before localization.
	 */
	private static  String proxyServiceLbl;
	private static  String nonProxyServiceLbl;
	private static  String enterNameMsg;
	private static  String wantToRemoveMsg;
	private static  String ignoreChangesMsg;
	private static	String invalidDescrMsg;


	private static	String	ckBoxIdleTimeout	= "Specify Custom Idle Timeout";
	private static	String	idleTimeoutSecLbl	= "seconds";

	private static	String	addPolicyFailedMsg 	= "Failed to add policy: \"{0}\"";
	private static	String	updatePolicyFailedMsg	= "Failed to update policy: \"{0}\"";
	private static	String	idleTimeoutMsg	= "'Custom Idle Timeout' {0}";
	private static	String	settingNotAllowedMsg	= "Setting idle timeout is not allowed \n"
													+ "if there are both single ports and port ranges.";
	private static	String	idleTimeoutSettingNotAllowedMsg	= "Setting idle timeout is not allowed \n"
															+ "if there are more than one port range specified.";
	private static	String	settingNotAllowedForICMPMsg	= "Setting custom idle timeout is not allowed \n"
														+ "because this policy template contains one protocol and it is ICMP.";
	private static	String	alreadyExistsMsg = "\"{0}\" already exists.";
	private static	char	descMne = 'C';
	private static	char	nameMne = 'M';
	private static	char	protocolsLblMne = 'S';
	private static	char	editBtnMne = '0';
	private static	char	addBtnMne = '0';
	private static	char	removeBtnMne = '0';

	static
	{
		try
		{
			// Defaults are set before the bundle is loaded. If loading or localization throws,
			// every string and mnemonic still holds a usable value. Catching Throwable keeps class
			// initialization from failing.
			resourceDefaults();
			res	= WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch(Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	/* resourceDefaults()
	 * This method sets the default UI strings and mnemonics.
	 */
	private static void resourceDefaults()
	{
		//	Load UI Strings with defaults.

		//	Mnemonics
		protocolsLblMne = 'S';
		descMne = 'C';
		nameMne = 'M';
		editBtnMne = '0';
		addBtnMne = '0';
		removeBtnMne = '0';

		enterNameMsg = "Please enter the name";
		wantToRemoveMsg = "Are you sure you want to remove?";
		ignoreChangesMsg = "Dupliacate with existing settings, ignore changes.";
		proxyServiceLbl = "Proxy";
		nonProxyServiceLbl = "Packet Filter";

		desc  = "Description:";
		lblNme  = "Name:" ;
		alreadyExistsMsg =  "\"{0}\" already exists.";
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
		settingNotAllowedMsg = "Setting idle timeout is not allowed \n"
										+ "if there are both single ports and port ranges.";
		idleTimeoutSettingNotAllowedMsg = "Setting idle timeout is not allowed \n"
																				+ "if there are more than one port range specified.";
		settingNotAllowedForICMPMsg = "Setting custom idle timeout is not allowed \n"
																							+ "because this policy template contains one protocol and it is ICMP.";
		invalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
	}

	/* initLocalization()
	 * This method updates string values.
	 */
	private static void initLocalization()
	{
		//	Update strings as necessary.
		try
		{
			//	ui.descrColonLbl
			String resDescr = LocalizeUtils.getResStr(res, "ui.descrColonLbl");
			if (resDescr != null)
				desc = resDescr;

			//	ui.nameColonLbl
			String resName = LocalizeUtils.getResStr(res, "ui.nameColonLbl");
			if (resName != null)
				lblNme = resName;

			//	msg.alreadyExists
			String resAlreadyExists = LocalizeUtils.getResStr(res, "msg.alreadyExists");
			if (resAlreadyExists != null)
				alreadyExistsMsg = resAlreadyExists;

			//	ui.name.mne
			String resNameMne = LocalizeUtils.getResStr(res, "ui.name.mne");
			// An empty resource value makes charAt(0) throw. The catch below then ends the whole
			// lookup, so every later key keeps its default.
			if (resNameMne != null)
				nameMne = resNameMne.charAt(0);

			//	ui.desc.mne
			String resDescMne = LocalizeUtils.getResStr(res, "ui.desc.mne");
			if (resDescMne != null)
				descMne = resDescMne.charAt(0);

			//	ui.protocolsColonLbl
			String resProtocols = LocalizeUtils.getResStr(res, "ui.protocolsColonLbl");
			if (resProtocols != null)
				protocolsLbl = resProtocols;

			//	ui.protocolsLbl.mne
			String resProtocolsMne = LocalizeUtils.getResStr(res, "ui.protocolsLbl.mne");
			if (resProtocolsMne != null)
				protocolsLblMne = resProtocolsMne.charAt(0);

			//	ui.btnEdit
			String resEditBtn = LocalizeUtils.getResStr(res, "ui.btnEdit");
			if (resEditBtn != null)
				editBtn = resEditBtn;

			//	ui.btnEdit.mne
			String resEditBtnMne = LocalizeUtils.getResStr(res, "ui.btnEdit.mne");
			if (resEditBtnMne != null)
				editBtnMne = resEditBtnMne.charAt(0);

			//	ui.btnAdd
			String resAddBtn = LocalizeUtils.getResStr(res, "ui.btnAdd");
			if (resAddBtn != null)
				addBtn = resAddBtn;

			//	ui.btnAdd.mne
			String resAddBtnMne = LocalizeUtils.getResStr(res, "ui.btnAdd.mne");
			if (resAddBtnMne != null)
				addBtnMne = resAddBtnMne.charAt(0);

			//	ui.btnRemove
			String resRemoveBtn = LocalizeUtils.getResStr(res, "ui.btnRemove");
			if (resRemoveBtn != null)
				removeBtn = resRemoveBtn;

			//	ui.btnRemove.mne
			String resRemoveBtnMne = LocalizeUtils.getResStr(res, "ui.btnRemove.mne");
			if (resRemoveBtnMne != null)
				removeBtnMne = resRemoveBtnMne.charAt(0);

			//	ui.typeColonLbl
			String resType = LocalizeUtils.getResStr(res, "ui.typeColonLbl");
			if (resType != null)
				typeLbl = resType;

			//	ui.ckBoxIdleTimeout
			String resCkBoxIdleTimeout = LocalizeUtils.getResStr(res, "ui.ckBoxIdleTimeout");
			if (resCkBoxIdleTimeout != null)
				ckBoxIdleTimeout = resCkBoxIdleTimeout;

			//	ui.idleTimeoutSecLbl
			String resIdleTimeoutSecLbl = LocalizeUtils.getResStr(res, "ui.idleTimeoutSecLbl");
			if (resIdleTimeoutSecLbl != null)
				idleTimeoutSecLbl = resIdleTimeoutSecLbl;

			//	msg.addPolicyFailed
			String resAddPolicyFailed = LocalizeUtils.getResStr(res, "msg.addPolicyFailed");
			if (resAddPolicyFailed != null)
				addPolicyFailedMsg = resAddPolicyFailed;

			//	msg.updatePolicyFailed
			String resUpdatePolicyFailed = LocalizeUtils.getResStr(res, "msg.updatePolicyFailed");
			if (resUpdatePolicyFailed != null)
				updatePolicyFailedMsg = resUpdatePolicyFailed;

			//	msg.idleTimeout
			String resIdleTimeoutMsg = LocalizeUtils.getResStr(res, "msg.idleTimeout");
			if (resIdleTimeoutMsg != null)
				idleTimeoutMsg = resIdleTimeoutMsg;

			//	msg.settingNotAllowed
			String resSettingNotAllowed = LocalizeUtils.getResStr(res, "msg.settingNotAllowed");
			if (resSettingNotAllowed != null)
				settingNotAllowedMsg = resSettingNotAllowed;

			//	msg.idleTimeoutSettingNotAllowed
			String resIdleTimeoutSettingNotAllowed = LocalizeUtils.getResStr(res, "msg.idleTimeoutSettingNotAllowed");
			if (resIdleTimeoutSettingNotAllowed != null)
				idleTimeoutSettingNotAllowedMsg = resIdleTimeoutSettingNotAllowed;

			//	msg.settingNotAllowedForICMP
			String resSettingNotAllowedForICMP = LocalizeUtils.getResStr(res, "msg.settingNotAllowedForICMP");
			if (resSettingNotAllowedForICMP != null)
				settingNotAllowedForICMPMsg = resSettingNotAllowedForICMP;

			// ServicePropPane.ui.proxyServiceLbl
			String resProxyServiceLbl = LocalizeUtils.getResStr(res, "ServicePropPane.ui.proxyServiceLbl");
			if (resProxyServiceLbl != null)
				proxyServiceLbl = resProxyServiceLbl;

			// ServicePropPane.ui.nonProxyServiceLbl
			String resNonProxyServiceLbl = LocalizeUtils.getResStr(res, "ServicePropPane.ui.nonProxyServiceLbl");
			if (resNonProxyServiceLbl != null)
				nonProxyServiceLbl = resNonProxyServiceLbl;

			// ServicePropPane.msg.enterName
			String resEnterName = LocalizeUtils.getResStr(res, "ServicePropPane.msg.enterName");
			if (resEnterName != null)
				enterNameMsg = resEnterName;

			// ServicePropPane.msg.wantToRemove
			String resWantToRemove = LocalizeUtils.getResStr(res, "ServicePropPane.msg.wantToRemove");
			if (resWantToRemove != null)
				wantToRemoveMsg = resWantToRemove;

			// ServicePropPane.msg.ignoreChanges
			String resIgnoreChanges = LocalizeUtils.getResStr(res, "ServicePropPane.msg.ignoreChanges");
			if (resIgnoreChanges != null)
				ignoreChangesMsg = resIgnoreChanges;

			// msg.invalidDescrMsg
			String resInvalidDescr = LocalizeUtils.getResStr(res, "msg.invalidDescrMsg");
			if (resInvalidDescr != null)
				invalidDescrMsg = resInvalidDescr;
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

//	************************************************************
//	Final variables
	private final String	TYPE_PROXY	= proxyServiceLbl;
	/**
	 * These copy the static labels once, when the instance is created. Later changes to the static
	 * fields do not reach an existing pane.
	 */
	private final String	TYPE_PACKET_FILTER	= nonProxyServiceLbl;

//	************************************************************
//	Default GUI widgets
	private JLabel		lblName	= new JLabel();
	private JLabel		lblDescr	= new JLabel();
	private JTextField	txtName	= new JTextField();
	private JLabel		lblSettings	= new JLabel();
	private JButton		btnEdit	= new JButton();
	private JButton		btnAdd	= new JButton();
	private JButton		btnRemove	= new JButton();
	private JScrollPane	scpSettings	= new JScrollPane();
	private JList		lstSettings	= new JList();
	private JLabel		lblType	= new JLabel();
	private JLabel		lblTypeVal	= new JLabel();
	private JTextField	txtDescr	= new JTextField();
	/**
	 * The minimum of 1 means the spinner never yields 0. Here 0 is the stored value for "no custom
	 * timeout", and 180 is what is shown when none is set.
	 */
	private JSpinner	spnIdleTimeout	= new IntSpinner(180, 1, Integer.MAX_VALUE, 1);
	private JCheckBox	ckbIdleTimeout	= new JCheckBox();
	private JLabel		lblIdleTimeoutSecond	= new JLabel();

//	************************************************************
//	Local object members
	private IPropertyManager	propManager;
	private ArrayList	cacheList;
	private ServiceObj	serviceObj;
	private ServiceObj	cloneObj;
	private boolean		newMode;
	boolean	predefinedObj	= false;


	/*	ServicePropPane()
	 * This is the default constructor.
	 * @param	propManager Config Properties Manager
	 * @param	cacheList cache list, it can be any cache but primarily
	 *			is for Data Model Table
	 * @param	serviceObj Service Configuration object
	 * @param	newMode If True, it is a new object, else False
	 */
	public ServicePropPane(IPropertyManager propManager,
				ArrayList cacheList, ServiceObj serviceObj, boolean newMode)
	{
		try
		{
			this.propManager	= propManager;
			this.cacheList	= cacheList;
			this.serviceObj	= serviceObj;
			// All edits go to this clone. The original serviceObj changes only when ok() succeeds
			// and the content is copied into it, so Cancel needs no rollback.
			this.cloneObj	= (ServiceObj) serviceObj.clone();
			this.newMode	= newMode;
			predefinedObj	= false;
			if (cloneObj.isBuiltinService())
				predefinedObj	= true;

			// The order matters. populateValues() casts the list model that initialize() installs.
			// Setting the name there also fires the document listener added in initialize().
			// initializeState() must run last so button states reflect the loaded values.
			jbInit();
			initialize();
			populateValues();
			initializeState();
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/* jbInit()
	 * This method initializes all user-interface widgets.
	 */
	private void jbInit()
			throws Exception
	{
		//	Describe the relationship for all components.
		//	This is useful for proper localization.
		lblName.setLabelFor(txtName);
		lblSettings.setLabelFor(lstSettings);

		//	Set display strings, include mnemonis where applicable.
		lblName.setText(lblNme);
		lblDescr.setText(desc);
		lblType.setText(typeLbl);
		lblSettings.setText(protocolsLbl);
		btnAdd.setText(addBtn);
		btnEdit.setText(editBtn);
		btnRemove.setText(removeBtn);
		lblIdleTimeoutSecond.setText(idleTimeoutSecLbl);
		ckbIdleTimeout.setText(ckBoxIdleTimeout);

		lblName.setDisplayedMnemonic(nameMne);
		lblDescr.setDisplayedMnemonic(descMne);
		btnAdd.setMnemonic(addBtnMne);
		btnEdit.setMnemonic(editBtnMne);
		btnRemove.setMnemonic(removeBtnMne);
		lblSettings.setDisplayedMnemonic(protocolsLblMne);

		scpSettings.getViewport().add(lstSettings, null);

		setLayout(new BorderLayout(0, 7));

		JPanel	topPanel	= new JPanel(new SpringLayout());
		add(topPanel, BorderLayout.NORTH);
		topPanel.add(lblName);
		topPanel.add(Box.createHorizontalStrut(11));
		topPanel.add(txtName);
		topPanel.add(lblDescr);
		topPanel.add(Box.createHorizontalStrut(11));
		topPanel.add(txtDescr);
		topPanel.add(lblType);
		topPanel.add(Box.createHorizontalStrut(11));
		topPanel.add(lblTypeVal);
		lblName.setHorizontalAlignment(SwingConstants.TRAILING);
		lblDescr.setHorizontalAlignment(SwingConstants.TRAILING);
		lblType.setHorizontalAlignment(SwingConstants.TRAILING);
		// The 3x3 grid takes the nine children in row order: label, strut, field. Adding or
		// removing a component without changing these counts breaks the layout.
		SpringUtilities.makeCompactGrid(topPanel,
			3, 3,		//	rows(3), cols(3)
			0, 0,		//	initX, initY
			0, 5);		//	xPad, yPad

		JPanel	centerPanel	= new JPanel(new BorderLayout(5, 3));
		add(centerPanel, BorderLayout.CENTER);

		//	1st Row (Label = Protocols:)
		centerPanel.add(lblSettings, BorderLayout.NORTH);

		//	1st/2nd Row (Listbox)
		centerPanel.add(scpSettings, BorderLayout.CENTER);
		scpSettings.setPreferredSize(new Dimension(265, 155));

		//	1st/2nd Row (Add + Edit + Remove buttons)
		VerticalFlowLayout	rightFlow	= new VerticalFlowLayout();
		rightFlow.setHgap(0);
		rightFlow.setVgap(3);
		JPanel	addRemPanel	= new JPanel(rightFlow);
		centerPanel.add(addRemPanel, BorderLayout.EAST);
		addRemPanel.add(btnAdd);
		addRemPanel.add(btnEdit);
		addRemPanel.add(btnRemove);
		UIUtils.smallButton(btnAdd);
		UIUtils.smallButton(btnEdit);
		UIUtils.smallButton(btnRemove);

		//	3rd Row (Checkbox + Spinner)
		JPanel	checkPanel	= new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		centerPanel.add(checkPanel, BorderLayout.SOUTH);
		checkPanel.setBorder(new EmptyBorder(7, 0, 7, 0));
		checkPanel.add(ckbIdleTimeout);
		checkPanel.add(Box.createHorizontalStrut(11));
		checkPanel.add(spnIdleTimeout);
		checkPanel.add(Box.createHorizontalStrut(11));
		checkPanel.add(lblIdleTimeoutSecond);
		Dimension	dim	= spnIdleTimeout.getPreferredSize();
		// Only the width is fixed. The height stays at the spinner's own preferred height.
		dim.width = 91;
		spnIdleTimeout.setPreferredSize(dim);

		btnAdd.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					btnAdd_actionPerformed(e);
				}
			}
		);

		btnEdit.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					btnEdit_actionPerformed(e);
				}
			}
		);

		btnRemove.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					btnRemove_actionPerformed(e);
				}
			}
		);

		lstSettings.addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					lstSettings_valueChanged(e);
				}
			}
		);

		ckbIdleTimeout.addItemListener(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					ckbIdleTimeout_itemStateChanged(e);
				}
			}
		);

		//	Mouse Listener on Policies List (for mouse double-click)
		lstSettings.addMouseListener(
			new MouseAdapter()
			{
				public void mousePressed(MouseEvent e)
				{
					lstSettings_mousePressed(e);
				}
			}
		);

		//	Key listener on Policies list (for Remove key)
		lstSettings.addKeyListener(
			new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					lstSettings_keyPressed(e);
				}
			}
		);
	}

	/* initialize()
	 * This method does model initialization and text widget's
	 * document listener. It handles the case if you change the
	 * text of txtName, it activates the OK/Apply/Cancel buttons
	 */
	private void initialize()
	{
		//	Initialize Settings with a new model.
		lstSettings.setModel(new DefaultListModel());

		//	Setup listeners for first text widget to auto-activate
		//	OK and Cancel buttons.
		txtName.getDocument().addDocumentListener(
			new DocumentListener()
			{
				public void changedUpdate(DocumentEvent e)
				{
					//	Nothing
				}

				public void insertUpdate(DocumentEvent e)
				{
					//	Force change of Ok/Cancel buttons.
					fireContentStatus(getContentState());
				}

				public void removeUpdate(DocumentEvent e)
				{
					//	Force change of Ok/Cancel buttons.
					fireContentStatus(getContentState());
				}
			}
		);
	}

	/* initializeState()
	 * This method initializes the state of the GUI widgets.
	 */
	private void initializeState()
	{
		// New objects start with the name selected for overtyping. Existing objects keep their
		// name fixed.
		if (newMode)
			txtName.selectAll();
		else
			txtName.setEditable(false);

		//	Initialize the GUI Components state.
		guiComponentsState();

		//	Update Force change of Ok/Cancel buttons.
		fireContentStatus(getContentState());
	}

	/* populateValues()
	 * This method updates user-interface components based on the
	 * data object's content.
	 */
	private void populateValues()
	{
		txtName.setText(cloneObj.getName());
		txtDescr.setText(cloneObj.getDescr());

		String	dName	= cloneObj.getName();
		if (cloneObj.isProxyService())
		{
			String	proxyType	= cloneObj.getProxyType();
			lblTypeVal.setText(TYPE_PROXY + " (" + proxyType + ")");
		}
		else
		{
			lblTypeVal.setText(TYPE_PACKET_FILTER);
		}

		ServiceSettingObj[] serviceSetObjs = cloneObj.getSettingObjs();
		DefaultListModel	srvModel	= (DefaultListModel) lstSettings.getModel();
		for (int i = 0; i < serviceSetObjs.length; ++i)
			srvModel.addElement(serviceSetObjs[i]);

		int	timeOut	= cloneObj.getIdleTimeout();
		// A stored 0 leaves the box unchecked and the spinner at its default. Any other value
		// checks the box and loads that value into the spinner.
		if (timeOut == 0)
		{
			ckbIdleTimeout.setSelected(false);
		}
		else
		{
			ckbIdleTimeout.setSelected(true);
			spnIdleTimeout.setValue(new Integer(timeOut));
		}
	}

	/* syncValues()
	 * This method updates the data object based on the values
	 * of the GUI components.
	 */
	private void syncValues()
	{
		// The name is stored trimmed, and the duplicate check uses this trimmed value. The
		// description is stored as typed, although validation checks its trimmed form.
		cloneObj.setName(txtName.getText().trim());
		cloneObj.setDescr(txtDescr.getText());

		DefaultListModel	srvModel	= (DefaultListModel) lstSettings.getModel();
		cloneObj.clearAllSettingObjs();
		Enumeration enm	= srvModel.elements();
		while (enm.hasMoreElements())
		{
			ServiceSettingObj settingObj = (ServiceSettingObj) enm.nextElement();
			cloneObj.addSettingObj(settingObj);
		}

		// An unchecked box stores 0 whatever the spinner shows, so a hidden spinner value is
		// discarded.
		if (ckbIdleTimeout.isSelected() == false)
		{
			cloneObj.setIdleTimeout(0);
		}
		else
		{
			int	timeOut	= ((Integer) spnIdleTimeout.getValue()).intValue();
			cloneObj.setIdleTimeout(timeOut);
		}
	}

	/* getUserObject()
	 * This method returns the data object at creation time.
	 */
	public Object getUserObject()
	{
		// This returns the original object, which holds the edited values only after a successful
		// ok().
		return (this.serviceObj);
	}

	/* guiComponentsState()
	 * This method initializes component states.
	 */
	private void guiComponentsState()
	{
		if (predefinedObj)
		{
			btnAdd.setEnabled(false);
			btnEdit.setEnabled(false);
			btnRemove.setEnabled(false);
			ckbIdleTimeout.setEnabled(false);
			spnIdleTimeout.setEnabled(false);
			lblIdleTimeoutSecond.setEnabled(false);
		}
		else
		{
			boolean	isEnabled	= true;
			// Edit and Remove need a selected item. Add is never disabled for custom services,
			// because predefinedObj does not change after construction.
			if (lstSettings.getSelectedValue() == null)
				isEnabled = false;

			btnEdit.setEnabled(isEnabled);
			btnRemove.setEnabled(isEnabled);

			ckbIdleTimeout.setEnabled(true);
			spnIdleTimeout.setEnabled(true);
			lblIdleTimeoutSecond.setEnabled(true);
		}

		// The spinner and its unit label are shown only while the box is checked, independent of
		// whether they are enabled.
		boolean	isSelected	= ckbIdleTimeout.isSelected();
		spnIdleTimeout.setVisible(isSelected);
		lblIdleTimeoutSecond.setVisible(isSelected);
	}

	/* getContentState()
	 * This method returns if the GUI content is complete enough to
	 * be accepted. This provides capability to turn on/off the Accept
	 * and Cancel buttons.
	 * @return	Returns False for a predefined object, a missing name or
	 *			an empty settings list, else True.
	 */
	public boolean getContentState()
	{
		boolean	bResult	= true;

		// A built-in service can never be accepted, so OK stays disabled for it. Later checks and
		// label colouring are skipped.
		if (predefinedObj)
			return (false);

		// This check also recolours labels: red marks the first missing field, and a passing field
		// returns to the theme colour. Later checks do not run after a failure.
		Color defCol = UIManager.getColor("Label.foreground");

		//	Ensure Name is entered.
		String nameStr	= txtName.getText().trim();
		// nameStr has already been trimmed here, so it is never null and the second trim changes
		// nothing.
		if ((nameStr == null) || (nameStr.trim().equals("")))
		{
			lblName.setForeground(Color.red);
			return (false);
		}
		lblName.setForeground(defCol);

		//	Ensure there is at least one Serivce setings
		DefaultListModel	srvListModel	= (DefaultListModel) lstSettings.getModel();
		if (srvListModel.isEmpty())
		{
			lblSettings.setForeground(Color.red);
			return (false);
		}
		lblSettings.setForeground(defCol);
		return (bResult);
	}

	/* ok()
	 * This method applies all modified values from the GUI to
	 * the data object or creates a new data object.
	 * @return	Returns 0 for success, 1 for errors
	 */
	public int ok()
	{
		try
		{
			//	Validate rules
			if (validateValues() == false)
				return (1);

			//	Update Data Object
			syncValues();

			//	Apply rules of exists (if it is a new object)
			if (newMode)
			{
				// The duplicate-name check runs only for new objects. In edit mode the name field
				// is read-only, so the name cannot collide.
				if (entryExist(cloneObj.getName()))
				{
					//	find {0}
					Object[]	fargs	= {txtName.getText()};
					String findMsg	= MessageFormat.format(alreadyExistsMsg, fargs);
					UtilDialog.error(getTopLevelAncestor(),
						findMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					txtName.requestFocus();
					txtName.selectAll();
					return (1);
				}
			}

			//	Copy the edited values to the original object
			if (cloneObj != serviceObj)
				cloneObj.copyContentTo(serviceObj);

			//	Apply to final data object
			if (addUpdateEntry(serviceObj) == -1)
			{
				String errMsg	= "";

				// The name is read from serviceObj, which already holds the edited values at this
				// point.
				Object[]	fargs	= {serviceObj.getName()};
				if (newMode)
					errMsg = MessageFormat.format(addPolicyFailedMsg, fargs);
				else
					errMsg = MessageFormat.format(updatePolicyFailedMsg, fargs);

				UtilDialog.error(getTopLevelAncestor(),
					errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return (1);
			}

			//	Notify everybody that a change has occurred
			propManager.notifyUIEvent(this, "cmd.reload.policies", null);
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);

			return (1);
		}

		//	Success!
		return (0);
	}

	/* validateValues()
	 * Confirm if the user's values are valid.
	 * @return	Returns False if there are errors, else True.
	 */
	private boolean validateValues()
	{
		JTextField fld	= txtName;

		String nameStr	= fld.getText();
		if ((nameStr == null) || (nameStr.trim().equals("")))
		{
			UtilDialog.error(getTopLevelAncestor(),
					enterNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return (false);
		}

		/****************************************
		   Check description is valid
		*****************************************/
		String invalidDescr = ConfigUtils.invalidCharsInField(txtDescr.getText().trim());
		if (invalidDescr != null)
		{
			Object[] fargs = { invalidDescr };
			String invalidDescrText = MessageFormat.format(invalidDescrMsg, fargs);
			UtilDialog.error(getTopLevelAncestor(), invalidDescrText, ConfigConst.GENERIC_DIALOG_TITLE);
			txtDescr.requestFocusInWindow();
			txtDescr.selectAll();
	
			return (false);
		}
		
		//	Check all values
		String spinnerError	= ((IntSpinner) spnIdleTimeout).containValidValue();
		// The spinner value is checked even when the custom timeout box is unchecked.
		if (spinnerError != null)
		{
			//find {0}
			Object[]	fargs	= {spinnerError};
			String findMsg	= MessageFormat.format(idleTimeoutMsg, fargs);
			UtilDialog.error(getTopLevelAncestor(),
							findMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return (false);
		}

		/****************************************
		   Check 'Single Port', 'Port Range',
		   or 'Service Group' is unique if
		   'Custom Idle Timeout' is specified.
		   Error message: 'Setting custom idle
		   timeout is not allowed if there are
		   both, single port and port range,
		   defined'
		*****************************************/
		if (ckbIdleTimeout.isSelected())
		{
			DefaultListModel srvListModel	= (DefaultListModel) lstSettings.getModel();
			// With a custom idle timeout, a list of two or more entries must all have the type of
			// the first entry. Two single ports pass; a single port plus a range fails. All-range
			// lists are then rejected as well.
			if (srvListModel.getSize() > 1)
			{
				//	get the type of first item
				String fitemType	= ((ServiceSettingObj) srvListModel.getElementAt(0)).getType();
				// Only the first type is defaulted from null to "". Each later entry's getType()
				// is called directly in the loop.
				if (fitemType == null)
					fitemType = "";

				Enumeration srvEnum	= srvListModel.elements();
				while (srvEnum.hasMoreElements())
				{
					ServiceSettingObj srvSettingObj = (ServiceSettingObj) srvEnum.nextElement();
					if (srvSettingObj.getType().equals(fitemType) == false)
					{
						UtilDialog.error(getTopLevelAncestor(),
							settingNotAllowedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return (false);
					}
				}
				if (fitemType.equals("Service Range"))
				{
					UtilDialog.error(getTopLevelAncestor(),
									idleTimeoutSettingNotAllowedMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return (false);
				}
			}

			/****************************************
			   Check if the template contains single
			   ICMP protocol. IF ICMP, idle timeout
			   isn't allowed.
			*****************************************/
			if (srvListModel.size() == 1)
			{
				ServiceSettingObj serviceSettingObj
					= (ServiceSettingObj) srvListModel.get(0);
				if (serviceSettingObj.getProtocol().equals("ICMP"))
				{
					UtilDialog.error(getTopLevelAncestor(),
							settingNotAllowedForICMPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
					return (false);
				}
			}
		}

		//	Success!
		return (true);
	}

	/* entryExist()
	 * Determine if an entry exists in the cache managed by
	 * the controller.
	 * @param	entry The string identifier of the object (based on Name)
	 * @return	Returns False if the string of an object is not managed
	 *			by the controller. Returns True if the controller is
	 *			managing this object.
	 */
	private boolean entryExist(String entry)
	{
		boolean	bFound = false;

		// With a cache, names are compared only against cached objects with case-sensitive
		// equals(). Without a cache, the lookup goes to the property manager under the "service"
		// category.
		if (cacheList != null)
		{
			//	search the cache
			Iterator iterator = cacheList.iterator();
			while (iterator.hasNext())
			{
				ServiceObj	obj = (ServiceObj) iterator.next();
				if (obj.getName().equals(entry))
					return (true);
			}
		}
		else
		{
			//	look up directly in IPropMgr
			ServiceObj obj	= (ServiceObj) propManager.getProp("service", entry);
			if (obj != null)
				bFound	= true;
		}

		return (bFound);
	}

	/* addUpdateEntry()
	 * This method adds a new entry to the controller's private members,
	 * or updates existing entry.
	 * @param	obj The object to add or update
	 * @return	Returns the result of IPropMgr's putProp (-1 on failure),
	 *			or 0 when the cache is used.
	 */
	private int addUpdateEntry(ServiceObj obj)
	{
		int	ret	= 0;

		// When a cache is used, this path always returns 0. Membership is tested with
		// ServiceObj.equals(), so an object already present is not added twice.
		if (cacheList == null)
		{
			//	add directly to IPropMgr
			ret	= propManager.putProp(obj);
		}
		else
		{
			//	add to cache, let the DataModel add to IPropMgr
			if (cacheList.contains(obj) == false)
				cacheList.add(obj);
		}

		return (ret);
	}

	/* btnAdd_actionPerformed()
	 * This method is invoked if the user clicks the Add button.
	 * It launches the ServiceSettingDialog class for the purpose
	 * of Adding a Service Settings Object.
	 */
	void btnAdd_actionPerformed(ActionEvent e)
	{
		try
		{
			final boolean	isNEW	= true;
			ServiceSettingDialog srvDlg = null;
			Container parent = getTopLevelAncestor();
			if (parent instanceof Dialog)
				srvDlg = new ServiceSettingDialog((Dialog) parent, propManager, isNEW);
			else
				srvDlg = new ServiceSettingDialog((Frame) parent, propManager, isNEW);
			
			// The dialog is centred on the top-level window, while the edit dialog is centred on
			// this pane.
			srvDlg.snapToCenter(parent);
			srvDlg.setVisible(true);

			//	Did user cancel dialog?
			if (srvDlg.getReturnCode() != 0)
				return;

			ServiceSettingObj settingObj = (ServiceSettingObj) srvDlg.getUserObject();
			DefaultListModel	srvModel	= (DefaultListModel) lstSettings.getModel();
			// A setting equal to one already listed is silently dropped. Button and content state
			// then stay unchanged.
			if (srvModel.contains(settingObj) == false)
			{
				srvModel.addElement(settingObj);
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
	}

	/* btnEdit_actionPerformed()
	 * This method is invoked if the user clicks the Edit button.
	 * It launches the ServiceSettingDialog class for the purpose
	 * of Editing a Service Settings Object.
	 */
	void btnEdit_actionPerformed(ActionEvent e)
	{
		try
		{
			ServiceSettingObj settingObj = (ServiceSettingObj) lstSettings.getSelectedValue();
			if (settingObj == null)
				return;

			//	process
			handleEditServiceSettingObj(settingObj);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
	}

	/* btnRemove_actionPerformed()
	 * This method is used for removing the selected list of items
	 * from the dialog's List box.
	 */
	void btnRemove_actionPerformed(ActionEvent e)
	{
		try
		{
			ServiceSettingObj obj = (ServiceSettingObj) lstSettings.getSelectedValue();
			if (obj == null)
				return;

			//	is removal enabled?
			if (predefinedObj)
				return;

			//	Do you really wanna do this?
			if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),
									wantToRemoveMsg, ConfigConst.GENERIC_DIALOG_TITLE) == 1)
			{
				return;
			}

			CommonUtils.removeSelectedFromList(lstSettings);

			//	Force change of Ok/Cancel buttons.
			guiComponentsState();
			fireContentStatus(getContentState());
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
	}

	/* lstSettings_mousePressed()
	 * This method is the mouse listener for the list box. A
	 * double-click edits the selected item, any other click
	 * updates the GUI components state.
	 */
	private void lstSettings_mousePressed(MouseEvent e)
	{	
		JList lstBox	= (JList) e.getSource();
		// The first press of a double-click arrives with a count of 1 and takes the else branch.
		// The second press opens the editor.
		if (e.getClickCount() == 2)
		{
			//	Editing is allowed for custom objects
			if (this.predefinedObj)
				return;
			
			ServiceSettingObj serviceSettingObj = (ServiceSettingObj)lstSettings.getSelectedValue();
			if(serviceSettingObj ==  null)
				return ;
			//	process
			handleEditServiceSettingObj(serviceSettingObj);
		}
		else
		{
			//	Update GUI Components State
			guiComponentsState();
		}
	}

	/* handleEditServiceSettingObj()
	 * This method is used for editing a selected item from the List box.
	 */
	private void handleEditServiceSettingObj(ServiceSettingObj serviceSettingObj)
	{
		final boolean bISNEW	= true;
		ServiceSettingDialog srvDlg = null;
		Container parent = getTopLevelAncestor();
		
		// The dialog edits a clone, so Cancel or a rejected duplicate leaves the list entry as it
		// was.
		ServiceSettingObj tempCloneObj = (ServiceSettingObj)serviceSettingObj.clone();
		
		if (parent instanceof Dialog)
			srvDlg = new ServiceSettingDialog((Dialog) parent, propManager, tempCloneObj, bISNEW);
		else
			srvDlg = new ServiceSettingDialog((Frame) parent, propManager, tempCloneObj, bISNEW);
		
		srvDlg.snapToCenter(this);
		srvDlg.setVisible(true);

		//	Did user cancel dialog?
		if (srvDlg.getReturnCode() != 0)
			return;
			
		DefaultListModel	srvModel	= (DefaultListModel) lstSettings.getModel();
		// The edited copy conflicts only when it matches some list entry and that entry is not the
		// original. If the user leaves the item unchanged, contains() finds the original itself,
		// which still equals the copy, so the edit goes through.
		if ( srvModel.contains(tempCloneObj) && !serviceSettingObj.equals(tempCloneObj))
		{
			UtilDialog.error(getTopLevelAncestor(),
					ignoreChangesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return;	
		}
		// The edited values are copied into the existing object rather than replacing it, so the
		// list keeps the same instance. The model fires no change event, so the repaint below is
		// what shows the new text.
		tempCloneObj.copyContentTo(serviceSettingObj);

		//	Update the GUI components
		lstSettings.repaint();
	}

	/* lstSettings_valueChanged()
	 * This method is invoked if the selections in the listbox
	 * (lstSettings) change. It updates ths state of the GUI
	 * components (enabled/disabled).
	 */
	void lstSettings_valueChanged(ListSelectionEvent e)
	{
		// Intermediate events sent while a selection is still being dragged are ignored. State is
		// updated once the selection settles.
		if (e.getValueIsAdjusting() == false)
			guiComponentsState();
	}

	/* ckbIdleTimeout_itemStateChanged()
	 * This method is invoked if the check box's value has changed.
	 * It invokes GUI Components state update.
	 */
	void ckbIdleTimeout_itemStateChanged(ItemEvent e)
	{
		try
		{
			//	Update the GUI components
			guiComponentsState();
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/* lstSettings_keyPressed()
	 * This method is invoked if the user presses a key in the list box.
	 * The Delete key removes the selected Service Settings Object.
	 */
	void lstSettings_keyPressed(KeyEvent e)
	{
		try
		{
			//	Remove service settings
			if (e.getKeyCode() == KeyEvent.VK_DELETE)
				btnRemove_actionPerformed(null);
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
