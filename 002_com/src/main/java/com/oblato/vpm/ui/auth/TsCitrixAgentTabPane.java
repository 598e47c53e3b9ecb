/*
 * Builds and runs the Terminal Services settings tab: a checkbox enables a session timeout spinner
 * and an editable list of agent IP addresses. The constructor copies the "system-parameters"
 * object from the property manager, builds the controls, wires listeners, fills them from the copy
 * and sets which controls are enabled. While the dialog is open, edits stay in the Swing controls;
 * ok() validates them and then syncValues() writes the agent settings back and creates or deletes
 * the "Backend-Service" auth group to match the checkbox. Labels, messages and pane sizes come
 * from static fields that hold built-in defaults, replaced by resource bundle values when present.
 */
package com.oblato.vpm.ui.auth;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TsCitrixAgentObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class TsCitrixAgentTabPane extends AbstractPropPane {
    static Logger logger = Logger
	    .getLogger(TsCitrixAgentTabPane.class);

    final static String resourceFile = "com.oblato.vpm.ui.auth.Resource";
    static ResourceBundle res = null;
    static {
	// resourceDefaults runs before the bundle is loaded, so every label and size already has a
	// value if loading or lookup throws; the failure is only logged.
	try {
	    resourceDefaults();
	    res = WgResourceBundleLoader.getBundle(resourceFile);
	    initLocalization();
	} catch (Throwable t) {
	    logger.error(t.getMessage(), t);
	}
    }

    /* for localization */

    private static String addBtn, removeBtn, secondsLbl;
    private static int rootPaneHeightPad, rootPaneWidth, rootPaneHeight, descr2Width;
    private static String enableTsAgentChkBox, cacheDataForLbl, tsAgentIpslbl, tsAgentBorderTitle;
    private static String cacheDataForErrMsg, enterTSAgentIPMsg;

    /* end localization */

    private final int HEIGHT_PAD = rootPaneHeightPad;
    private final int PANE_WIDTH = rootPaneWidth;
    private final int PANE_HEIGHT = rootPaneHeight;
    private final int DESCR2_WIDTH = descr2Width;
    private IPropertyManager propManager = null;
    private SystemParamsObj cloneObj = null;

    /**
     * Field initializers read the static label strings, which the static block set before any
     * instance exists.
     */
    private JCheckBox ckbEnableTsAgent = new JCheckBox(enableTsAgentChkBox);
    private JLabel lblCacheData = new JLabel(cacheDataForLbl);
    private JLabel lblCacheDataUnit = new JLabel(secondsLbl);
    private IntSpinner spnCacheData = new IntSpinner(600, 1, Integer.MAX_VALUE,
	    1);
    private JLabel lblTsAgentIps = new JLabel(tsAgentIpslbl);
    private JList lstTsAgentIps = new JList(new DefaultListModel());
    private IPTextField txtTsAgentIP = new IPTextField();
    private JButton btnTsAgentAdd = new JButton(addBtn);
    private JButton btnTsAgentRemove = new JButton(removeBtn);

    /**
     * Order matters: initData must fill cloneObj before populateValues reads it, and listeners are
     * added before values are set, so ckbEnableTsAgent.setSelected can already trigger
     * guiComponentsState. Any Throwable is logged and the pane may be left partly built.
     */
    public TsCitrixAgentTabPane(IPropertyManager prop) {
	try {
	    propManager = prop;

	    initData();

	    uiInit();
	    initialize();
	    populateValues();
	    initializeState();

	    // With the defaults this is 460 wide by 485 + 120 = 605 high.
	    setPreferredSize(new Dimension(PANE_WIDTH, PANE_HEIGHT + HEIGHT_PAD));
	} catch (Throwable t) {
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	}
    }

    /**
     * Sets each listed control to the same flag without consulting the checkbox, and leaves
     * lblTsAgentIps unchanged.
     */
    @Override
    public void setGUIEnabled(boolean enable) {
	ckbEnableTsAgent.setEnabled(enable);
	lblCacheData.setEnabled(enable);
	spnCacheData.setEnabled(enable);
	lblCacheDataUnit.setEnabled(enable);
	lstTsAgentIps.setEnabled(enable);
	btnTsAgentAdd.setEnabled(enable);
	txtTsAgentIP.setEnabled(enable);
	btnTsAgentRemove.setEnabled(enable);
    }

    private void initData() {
	// Edits go to a clone, so the stored object is untouched until syncValues writes the agent
	// settings back.
	SystemParamsObj obj = (SystemParamsObj) propManager.getProp(
		"system-parameters", "");
	Assert.isTrue(obj != null);
	cloneObj = (SystemParamsObj) obj.clone();
    }

    private void uiInit() {
	VerticalFlowLayout vfl = new VerticalFlowLayout();
	vfl.setAlignment(0);
	vfl.setHgap(0);
	vfl.setVgap(0);
	vfl.setVerticalFill(false);
	JPanel panelContent = new JPanel();
	JScrollPane scrollPane = new JScrollPane();
	panelContent.setLayout(vfl);
	scrollPane.getViewport().add(panelContent, null);

	this.setLayout(new BorderLayout());
	this.add(scrollPane, BorderLayout.CENTER);

	/* Terminal Services Agent panel */
	JPanel tsCAPanel = new JPanel(new BorderLayout(0, 5));
	tsCAPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(
		BorderFactory.createEtchedBorder(Color.white, new Color(148,
			145, 140)), tsAgentBorderTitle), BorderFactory
		.createEmptyBorder(0, 6, 0, 5)));
	panelContent.add(tsCAPanel, BorderLayout.EAST);

	JPanel tsCAMainPanel = new JPanel(new BorderLayout(0, 5));
	tsCAPanel.add(tsCAMainPanel, BorderLayout.NORTH);

	/* enable checkbox */
	tsCAMainPanel.add(ckbEnableTsAgent, BorderLayout.NORTH);

	/* details sub-panel */
	JPanel detailsPanel = new JPanel(new BorderLayout(0, 5));
	detailsPanel.setBorder(new EmptyBorder(0, 20, 0, 0));
	tsCAMainPanel.add(detailsPanel, BorderLayout.CENTER);

	/* cache data panel */
	VerticalFlowLayout vfl2 = new VerticalFlowLayout();
	vfl2.setHgap(0);
	vfl2.setVgap(5);
	vfl2.setVerticalFill(false);
	JPanel cacheDataPanel = new JPanel(vfl2);
	detailsPanel.add(cacheDataPanel, BorderLayout.NORTH);

	// compute the preferred width of lblCacheData and lblTsAgentIps and use
	// the larger one as the preferred width of both labels.
	double[] widths = new double[2];
	// Example: preferred widths of 110 and 180 sort to [110, 180], so both labels get 180 + 5 =
	// 185 pixels, lining up the spinner and the list.
	widths[0] = lblCacheData.getPreferredSize().getWidth();
	widths[1] = lblTsAgentIps.getPreferredSize().getWidth();
	Arrays.sort(widths);
	int labelWidth = (int) widths[widths.length - 1] + 5;
	Dimension lblCacheDataSize = lblCacheData.getPreferredSize();
	// Both labels take the cache label's height, and the spinner is 8 pixels taller than that
	// label.
	lblCacheData.setPreferredSize(new Dimension(labelWidth,
		lblCacheDataSize.height));
	lblTsAgentIps.setPreferredSize(new Dimension(labelWidth,
		lblCacheDataSize.height));
	spnCacheData.setPreferredSize(new Dimension(75,
		lblCacheDataSize.height + 8));

	/* spacer row above the cache data row */
	JPanel cacheData1Row = new JPanel(new FlowLayout(0, 0, 0));
	cacheData1Row.add(Box.createHorizontalStrut(10));
	cacheDataPanel.add(cacheData1Row);
	JPanel cacheData2Row = new JPanel(new FlowLayout(0, 0, 0));
	cacheData2Row.add(lblCacheData);
	cacheData2Row.add(Box.createHorizontalStrut(10));
	cacheData2Row.add(spnCacheData);
	cacheData2Row.add(Box.createHorizontalStrut(8));
	cacheData2Row.add(lblCacheDataUnit);
	cacheDataPanel.add(cacheData2Row);

	// Panel for the Terminal Services agent IP list.
	JPanel usersGrpPanel = new JPanel(new BorderLayout(0, 3));
	detailsPanel.add(usersGrpPanel, BorderLayout.SOUTH);
	usersGrpPanel.add(lblTsAgentIps, BorderLayout.NORTH);

	JScrollPane scrollPane2 = new JScrollPane(lstTsAgentIps);
	scrollPane2.setPreferredSize(new Dimension(290, 75));
	usersGrpPanel.add(scrollPane2, BorderLayout.WEST);

	/* IP text field, add and remove button panel */
	Dimension btnTsUserAddSize = btnTsAgentAdd.getPreferredSize();
	// Add and Remove are made 2 pixels shorter than their preferred height; their widths are kept.
	btnTsAgentAdd.setPreferredSize(new Dimension(btnTsUserAddSize.width,
		btnTsUserAddSize.height - 2));
	Dimension btnTsUserRemoveSize = btnTsAgentRemove.getPreferredSize();
	btnTsAgentRemove.setPreferredSize(new Dimension(
		btnTsUserRemoveSize.width, btnTsUserRemoveSize.height - 2));
	Dimension txtTsUserAdminDomainSize = txtTsAgentIP
		.getPreferredSize();
	txtTsAgentIP.setPreferredSize(new Dimension(135,
		txtTsUserAdminDomainSize.height));
	JPanel usersGroupsBtnPanel = new JPanel(new FlowLayout(0, 0, 0));
	usersGrpPanel.add(usersGroupsBtnPanel, BorderLayout.SOUTH);
	usersGroupsBtnPanel.add(txtTsAgentIP);
	usersGroupsBtnPanel.add(Box.createHorizontalStrut(10));
	usersGroupsBtnPanel.add(btnTsAgentAdd);
	usersGroupsBtnPanel.add(Box.createHorizontalStrut(5));
	usersGroupsBtnPanel.add(btnTsAgentRemove);
    }

    private void initialize() {
	ckbEnableTsAgent.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent use) {
	    }
	});
	ckbEnableTsAgent.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		guiComponentsState();
	    }
	});
	// Pressing Enter in the IP field adds the address just as the Add button does.
	txtTsAgentIP.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent use) {
		addTsAgentIp();
	    }
	});

	// Rechecks button states on every character typed or deleted.
	DocumentListener textBoxListener = new DocumentListener() {
	    public void insertUpdate(DocumentEvent e) {
		guiComponentsState();
	    }

	    public void removeUpdate(DocumentEvent e) {
		guiComponentsState();
	    }

	    public void changedUpdate(DocumentEvent e) {
		// Plain text components do not fire these events
	    }
	};
	txtTsAgentIP.getDocument().addDocumentListener(textBoxListener);

	btnTsAgentAdd.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent use) {
		addTsAgentIp();
	    }
	});
	btnTsAgentRemove.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent use) {
		removeSelectedTsAgentIp();
	    }
	});
	lstTsAgentIps.addListSelectionListener(new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent e) {
		// Adjusting events are skipped, so the button state is recomputed once a selection settles
		// rather than during a drag.
		if (!e.getValueIsAdjusting()) {
		    guiComponentsState();
		}
	    }
	});
	// The Delete key removes the selected addresses; errors are logged so the key event does not
	// propagate an exception.
	lstTsAgentIps.addKeyListener(new KeyAdapter() {
	  public void keyReleased(KeyEvent ke) {
	    try {
	      if (ke.getKeyCode() != KeyEvent.VK_DELETE) {
		return;
	      }
	      removeSelectedTsAgentIp();
	    } catch (Throwable ex) {
	      ex.printStackTrace();
	      logger.error(ex.getMessage(), ex);
	    }
	  }
	});
    }

    private void initializeState() {
	guiComponentsState();
	// getContentState always returns true, so this always reports the content as valid.
	fireContentStatus(getContentState());
    }

    private void populateValues() {
	TsCitrixAgentObj tsCitrixAgentObj = cloneObj.getTsCitrixAgentObj();
	ckbEnableTsAgent.setSelected(tsCitrixAgentObj.isEnabled());
	// A stored timeout of zero or less leaves the spinner at the value it was created with.
	if (tsCitrixAgentObj.getUsrIpCacheTimeout() > 0) {
	    spnCacheData.setValue(new Integer(tsCitrixAgentObj
		    .getUsrIpCacheTimeout()));
	}

	// A fresh model replaces the one made in the field initializer; the rest of the class casts
	// the list model to DefaultListModel, which this keeps true. Addresses keep the order of the
	// stored list.
	DefaultListModel listModel = new DefaultListModel();
	Iterator<String> iter = tsCitrixAgentObj.getAgentIpList().iterator();
	while (iter.hasNext()) {
	    String ipAddr = (String) iter.next();
	    listModel.addElement(ipAddr);
	}
	lstTsAgentIps.setModel(listModel);
    }

    public void syncValues() {
	// templateValsChanged only returns the checkbox state, so in template mode the prompt appears
	// whenever support is enabled.
	if (propManager.isTemplateMode()) {
	    // check if i've changed values
	    if (templateValsChanged()) {
		InheritanceSettingsObj.promptOtherInheritanceSettingChange(
			getTopLevelAncestor(), propManager, "terminal services");
	    }
	}

	TsCitrixAgentObj tsCitrixAgentObj = cloneObj.getTsCitrixAgentObj();
	tsCitrixAgentObj.setEnabled(ckbEnableTsAgent.isSelected());
	// When support is disabled only the enabled flag is written; the timeout and the IP list on
	// the clone keep their earlier values.
	if (ckbEnableTsAgent.isSelected()) {
	    tsCitrixAgentObj.setUsrIpCacheTimeout(((Integer) spnCacheData
		    .getValue()).intValue());

	    tsCitrixAgentObj.clearAgentIpList();
	    DefaultListModel listModel = (DefaultListModel) lstTsAgentIps
		    .getModel();
	    Enumeration enumAdmin = listModel.elements();
	    while (enumAdmin.hasMoreElements()) {
		String ipAddr = (String) enumAdmin.nextElement();
		// Entries that IpHelper rejects are left out of the saved list without a message.
		if (IpHelper.isValidIp(ipAddr)) {
		    tsCitrixAgentObj.addAgentIP(ipAddr);
		}
	    }
	}

	// The stored object is fetched again and only its agent settings are replaced, so other system
	// parameters on the clone are not written back.
	SystemParamsObj obj = (SystemParamsObj) propManager.getProp(
		"system-parameters", "");
	obj.setTsCitrixAgentObj(cloneObj.getTsCitrixAgentObj());
	propManager.putProp(obj);

	// add group "Backend-Service" if ckbEnableTsAgent is selected,
	// remove it otherwise.
	if (ckbEnableTsAgent.isSelected()) {
	    AuthGroupObj groupObj = (AuthGroupObj)propManager.getProp("auth-group", "Backend-Service");
	    // An existing "Backend-Service" group is kept as it is; one is created only when none
	    // exists.
	    if (groupObj == null) {
		AuthGroupObj authGroupObj = new AuthGroupObj("Backend-Service");
		AuthGroupObj.Item item = new AuthGroupObj.Item();
		item.setType("Authorized User");
		item.setName("Backend-Service");
		authGroupObj.addItem(item);
		propManager.putProp(authGroupObj);
	    }
	} else {
	    // A new group object carrying only the name is passed to delProp to remove the stored
	    // group when support is off.
	    AuthGroupObj authGroupObj = new AuthGroupObj("Backend-Service");
	    propManager.delProp(authGroupObj);
	}
    }

    private void guiComponentsState() {
	// Each control follows the checkbox first; when enabled, Add and Remove are then narrowed by
	// the text field and the list selection.
	boolean enabled = ckbEnableTsAgent.isSelected();

	lblCacheData.setEnabled(enabled);
	spnCacheData.setEnabled(enabled);
	lblCacheDataUnit.setEnabled(enabled);
	lblTsAgentIps.setEnabled(enabled);
	lstTsAgentIps.setEnabled(enabled);
	txtTsAgentIP.setEnabled(enabled);
	btnTsAgentAdd.setEnabled(enabled);
	btnTsAgentRemove.setEnabled(enabled);

	if (enabled) {
	    // disable "Add" if the text box has no value
	    if (txtTsAgentIP.getText() == null) {
		btnTsAgentAdd.setEnabled(false);
	    }

	    // disable "Remove" if nothing is selected
	    Object[] selection = lstTsAgentIps.getSelectedValuesList().toArray();
	    if (selection.length == 0) {
		btnTsAgentRemove.setEnabled(false);
	    }
	}
    }

    public boolean getContentState() {
	return true;
    }

    public int ok() {
	try {
	    // Validation runs before syncValues, so nothing is written when the values are rejected.
	    // Returns 0 after saving and 1 when validation fails or anything throws.
	    if (!validateValues()) {
		return 1;
	    }

	    syncValues();
	    return 0;
	} catch (Throwable t) {
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	    return 1;
	}
    }

    /**
     * validates the entered values and shows an error message if invalid
     * 
     * @return true if the values are valid
     */
    public boolean validateValues() {
	// Checks apply only while support is enabled; a disabled tab always passes.
	if (ckbEnableTsAgent.isSelected()) {
	    // check cache value
	    String msg = null;
	    if ((msg = spnCacheData.containValidValue()) != null) {
		Object args[] = { msg };
		// The spinner's message fills {0}; in the default pattern each doubled quote prints one
		// quote, so "x" becomes "'Cache data for'x".
		String txt = MessageFormat.format(cacheDataForErrMsg, args);
		UtilDialog.error(getTopLevelAncestor(), txt,
			ConfigConst.GENERIC_DIALOG_TITLE);
		spnCacheData.requestFocusInWindow();
		return false;
	    }
	    // Only the number of entries is checked here; their format is checked when syncValues
	    // saves them.
	    if (((DefaultListModel) lstTsAgentIps.getModel()).getSize() == 0) {
		UtilDialog.error(getTopLevelAncestor(), enterTSAgentIPMsg,
			ConfigConst.GENERIC_DIALOG_TITLE);
		return false;
	    }
	}
	return true;
    }

    private boolean templateValsChanged() {
	return ckbEnableTsAgent.isSelected();
    }

    private void addTsAgentIp() {
	try {
	    String ipAddr = txtTsAgentIP.getText();
	    if (ipAddr == null) {
		return;
	    }
	    DefaultListModel agentIpList = (DefaultListModel) lstTsAgentIps
		    .getModel();
	    // DefaultListModel.contains compares with equals, so an exact duplicate is not added
	    // again; the field is cleared and refocused either way.
	    if (!agentIpList.contains(ipAddr)) {
		agentIpList.addElement(ipAddr);
	    }
	    txtTsAgentIP.setText("");
	    txtTsAgentIP.requestFocusInWindow();
	} catch (Throwable t) {
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	}
    }

    private void removeSelectedTsAgentIp() {
	try {
	    Object selection[] = lstTsAgentIps.getSelectedValuesList().toArray();
	    // Returns early when nothing is selected; otherwise CommonUtils removes the selected
	    // entries from the list.
	    if (selection == null || selection.length == 0) {
		return;
	    }
	    CommonUtils.removeSelectedFromList(lstTsAgentIps);
	} catch (Throwable t) {
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	}
    }

    private static void resourceDefaults() {
	// Fallback values used when the bundle is missing or lacks a key.
	addBtn = "Add...";
	removeBtn = "Remove";
	secondsLbl = "seconds";
	rootPaneHeightPad = 120;
	rootPaneWidth = 460;
	rootPaneHeight = 485;
	descr2Width = 400;
	enableTsAgentChkBox = "Enable Terminal Services Support ";
	cacheDataForLbl = "Session Timeout: ";
	tsAgentIpslbl = "Terminal Services Agent IPs List:";
	tsAgentBorderTitle = "Terminal Services";
	cacheDataForErrMsg = "''Cache data for''{0}";
	enterTSAgentIPMsg = "Please enter a valid IP address for Terminal Services Support.";
    }

    private static void initLocalization() {
	try {

	    Integer resInt = null;
	    String resStr = null;

	    // Each key replaces its default only when the bundle returns a non-null value, so a
	    // partial bundle mixes localized and default text. The pane sizes are read from
	    // AuthenticationSettingsPane keys.
	    if ((resInt = LocalizeUtils.getResInt(res,
		    "AuthenticationSettingsPane.ui.rootPane.heightPad")) != null) {
		rootPaneHeightPad = resInt.intValue();
	    }
	    if ((resInt = LocalizeUtils.getResInt(res,
		    "AuthenticationSettingsPane.ui.rootPane.width")) != null) {
		rootPaneWidth = resInt.intValue();
	    }
	    if ((resInt = LocalizeUtils.getResInt(res,
		    "AuthenticationSettingsPane.ui.rootPane.height")) != null) {
		rootPaneHeight = resInt.intValue();
	    }
	    if ((resInt = LocalizeUtils.getResInt(res,
		    "AuthenticationSettingsPane.ui.descr2Width")) != null) {
		descr2Width = resInt.intValue();
	    }
	    if ((resStr = LocalizeUtils.getResStr(res, "ui.addBtn")) != null) {
		addBtn = resStr;
	    }
	    if ((resStr = LocalizeUtils.getResStr(res, "ui.removeBtn")) != null) {
		removeBtn = resStr;
	    }
	    if ((resStr = LocalizeUtils.getResStr(res, "ui.secondsLbl")) != null) {
		secondsLbl = resStr;
	    }
	    if ((resStr = LocalizeUtils
		    .getResStr(res,
			    "TsCitrixAgentSettingsPane.ui.enableTsAgentChkBox")) != null) {
		enableTsAgentChkBox = resStr;
	    }
	    if ((resStr = LocalizeUtils.getResStr(res,
		    "TsCitrixAgentSettingsPane.ui.cacheDataForLbl")) != null) {
		cacheDataForLbl = resStr;
	    }
	    if ((resStr = LocalizeUtils.getResStr(res,
		    "TsCitrixAgentSettingsPane.ui.tsAgentIPsLbl")) != null) {
		tsAgentIpslbl = resStr;
	    }
	    if ((resStr = LocalizeUtils.getResStr(res,
		    "TsCitrixAgentSettingsPane.ui.tsAgentBorderTitle")) != null) {
		tsAgentBorderTitle = resStr;
	    }
	    if ((resStr = LocalizeUtils.getResStr(res,
		    "TsCitrixAgentSettingsPane.msg.cacheDataForErrMsg")) != null) {
		cacheDataForErrMsg = resStr;
	    }
	    if ((resStr = LocalizeUtils.getResStr(res,
		    "TsCitrixAgentSettingsPane.msg.enterTSAgentIPMsg")) != null) {
		enterTSAgentIPMsg = resStr;
	    }

	} catch (Throwable t) {
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	}
    }

}
