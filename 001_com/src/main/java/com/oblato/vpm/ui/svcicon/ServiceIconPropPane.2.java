package com.oblato.vpm.ui.svcicon;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.data.wrapper.PolicyRoutingUI;
import com.oblato.vpm.ui.NotificationDialog;
import com.oblato.vpm.ui.alias.AliasUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.NameGenerator;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Property panel for a policy.
 * 
 */
public class ServiceIconPropPane extends AbstractPropPane
{
    static Logger logger = Logger.getLogger(ServiceIconPropPane.class);

    private static String connRateBorderTitle;
    private static String alarmConfigBtn;
    private static String ckbBoxEnableAlarm;
    private static String msgServiceMissing;
    private static String trafficManagementBorderTitle;

    /**
     * For any user-defined custom rate limit
     */
    private static String CUSTOM_LABEL = "Custom";

    /**
     * Copied from the inherited rootPaneWidth when the instance is created.
     */
    private final int ROOT_PANE_WIDTH = rootPaneWidth;
    private static final String GENERIC_DIALOG_TITLE;

    private IPropertyManager propManager;
    private PolicyObjUI polWrapperObj;
    private PolicyObjUI clonedPolWrapperObj;

    private AlarmActionObj clonedAlarmObj;

    private ServiceIconObj cloneObj;
    private ServiceSettingObj[] serviceSettings = null;
    private boolean newMode;
    private boolean doneInit = false;
    private boolean is114Mode = true;
    private boolean hasIPSLicense = false;
    private boolean hasAppControlLicense = false;
    private boolean globalIPSEnabledIn114Mode = false;
    private boolean globalQuotaEnabled = false;
    private boolean includeQuotaChkbox = true;
    private boolean proxyService;
    private boolean containProxyActions;
    private boolean allowSettingIdleTimeout;
    private boolean multiWanEnabled = false;
    private PolicyRoutingUI polRoutUI;
    private boolean hasPolicyRoutingLicense = false;
    private boolean hasServerLoadSharingLicense = false;
    private HashMap<String, Boolean> aliasHash = null;

    private int fqdnCount;
    private final JComboBox cbxTrafficMgmt = new JComboBoxColorCoded();
    private final JPanel pnlAdvancedCont = new JPanel();

    private IconAddrJList lstFrom = null;
    private IconAddrJList lstTo = null;
    private final JComboBox cbxConnRate = new JComboBox();
    private final JButton btnAlarmConfig = new JButton();
    private final JCheckBox ckbEnableAlarm = new JCheckBox();
    private JSpinner spnConnRate = new IntSpinner();
    /** reserved BO VPN policy? */
    private boolean isReservedBovpn = false;

    //
    // for User-defined SNAT support
    //
    private boolean supportsUserDefSnat;

    private final JComboBox cbxTrafficMgmtForward = new JComboBoxColorCoded();
    private final JLabel lblTrafficMgmtForward = new JLabel(trafficManagementForwardActionLbl);
    private final JButton btnTrafficMgmtForwardEdit = new JButton();
    private final JButton btnTrafficMgmtForwardNewOrClone = new JButton();
    private final JComboBox cbxTrafficMgmtReverse = new JComboBoxColorCoded();
    private final JLabel lblTrafficMgmtReverse = new JLabel(trafficManagementReverseActionLbl);
    private final JButton btnTrafficMgmtReverseEdit = new JButton();
    private final JButton btnTrafficMgmtReverseNewOrClone = new JButton();

    /**
     * Creates a new instance of ServiceIconPropPane
     * 
     * @param propManager property manager for the client
     * @param polWrapperObj wrapper of the policy to edit
     * @param newMode true when the policy is being created
     * @param isReservedBovpn true for a reserved BO VPN policy
     */
    public ServiceIconPropPane(IPropertyManager propManager, PolicyObjUI polWrapperObj, boolean newMode, boolean isReservedBovpn)
    {
	try
	{
	    this.propManager = propManager;
	    this.polWrapperObj = polWrapperObj;

	    // clone the original wrapper obj (which includes the ServiceIconObj)

	    clonedPolWrapperObj = (PolicyObjUI) polWrapperObj.clone();
	    // The pane edits this clone, so the caller's wrapper keeps its values; the one exception
	    // is the idle timeout reset in initData.
	    cloneObj = clonedPolWrapperObj.getPolicyObj();

	    this.newMode = newMode;

	    doneInit = false;
	    this.isReservedBovpn = isReservedBovpn;

	    //
	    // wrap some logic for the user-defined SNAT.
	    //
	    supportsUserDefSnat = ((VPMPropertyManager) propManager).supportsUserDefinedSnat();

	    // Create the address lists before loading data.

	    lstFrom = new IconAddrJList(propManager);
	    lstTo = new IconAddrJList(propManager);

	    // Load data before the components are built.
	    //

	    initData();

	    // These steps must follow initData, which sets the mode and license flags, the service
	    // settings and the policy name they read.
	    jbInit();
	    initialize();
	    populateValues();
	    initializeState();

	    Dimension d = getPreferredSize();
	    int extraHeight = 5;
	    int extraWidth  = 40;

	    // With QoS enabled but no traffic-mgmt entries, 50 more pixels of height are added, giving
	    // 55 instead of 5.
	    if(((SystemParamsObj)propManager.getProp("system-parameters", "")).getQoSEnable())
	    {
		if(propManager.getPropList("traffic-mgmt").length == 0)
		    extraHeight += 50;
	    }

	    setPreferredSize(new Dimension(ROOT_PANE_WIDTH + extraWidth, d.height + extraHeight));

	    // Stays false if any step above throws, because the catch below swallows the error and
	    // leaves the pane partly built.
	    doneInit = true;
	}
	catch(Throwable t)
	{
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	}
    }

    private void initData()
    {
	//
	// lstTo consolidates SNAT addresses when user-defined SNAT is supported.
	//
	lstTo.setConsolidateSnatAddrs(((VPMPropertyManager)propManager).supportsUserDefinedSnat());

	// Null from the manager counts as 11.4 mode; only an explicit false turns it off.
	is114Mode = true;

	if(((VPMPropertyManager) propManager).is114Mode() != null &&
	   ((VPMPropertyManager) propManager).is114Mode().booleanValue() == false)
	{
	    is114Mode = false;
	}

	SystemParamsObj spObj = (SystemParamsObj) propManager.getProp("system-parameters", "");

	// Refreshed only in 11.4 mode; otherwise it keeps its initial false.
	if( is114Mode && spObj.getIpsObj() != null)
	    globalIPSEnabledIn114Mode = spObj.getIpsObj().isEnabled();

	globalQuotaEnabled = false;

	// Show quota checkbox if the version is 11.9 or later (not in template mode 11.0 or 11.4)
	
	includeQuotaChkbox = true;

	// Template modes 11.0 and 11.4 hide the quota checkbox; other templates keep the default true,
	// and a live device shows it only at 11.9 or later.
	if(propManager.isTemplateMode())
	{
	    Version.TemplateMode templateMode = ((VPMPropertyManager) propManager).getTemplateMode();
	    if (templateMode == Version.TemplateMode.v11_0 || templateMode == Version.TemplateMode.v11_4)
		includeQuotaChkbox = false;
	}
	else
	    includeQuotaChkbox = !ConfigUtils.isBelowVersion119(propManager);

	if(includeQuotaChkbox && spObj.getQuotaConf() != null)
	{
	    globalQuotaEnabled = spObj.getQuotaConf().isEnabled();

	    // The alias hash is built only when quotas are on globally, and stays null otherwise.
	    if(globalQuotaEnabled)
		aliasHash= AliasUtils.buildAliasWithUserHash(propManager);
	}

	try
	{
	    int status = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_IPS);
	    int statusTrial = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_IPS_TRIAL);
	    
	    // A negative status means unlicensed; either the full or the trial feature is enough. If
	    // the license lookup throws, flags not yet set stay false.
	    if( status < 0 && statusTrial < 0 )
		hasIPSLicense = false;
	    else
		hasIPSLicense = true;

	    status = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_APP_CONTROL);
	    statusTrial = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_APP_CONTROL_TRIAL);
	    
	    if(status < 0 && statusTrial < 0)
		hasAppControlLicense = false;
	    else
		hasAppControlLicense = true;
	}
	catch(Throwable t)
	{
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	}

	if (newMode)
	{
	    String name = NameGenerator.getUniquePolicyName(
		    cloneObj.getService(),
		    propManager);
	    cloneObj.setName(name);
	}

	proxyService = false;
	containProxyActions = false;

	ServiceObj serviceObj = (ServiceObj) propManager.getProp("service", cloneObj.getService());

	if (serviceObj != null)
	    proxyService = serviceObj.isProxyService();
	else
	{
	    // A policy whose service no longer exists is switched to "Any", and proxyService stays
	    // false.
	    UtilDialog.info(getTopLevelAncestor(),
		msgServiceMissing,
		GENERIC_DIALOG_TITLE);
	    
	    serviceObj = (ServiceObj) propManager.getProp("service", "Any");
	    cloneObj.setService(serviceObj.getName());
	}

	serviceSettings = serviceObj.getSettingObjs();

	// Uses the service name after any fallback to "Any".
	if (proxyActionEntries(cloneObj.getService()).length > 0)
	    containProxyActions = true;

	allowSettingIdleTimeout = true;

	if (serviceObj != null)
	{
	    ServiceSettingObj [] settings = serviceObj.getSettingObjs();

	    // Only a service with exactly one setting, and that setting ICMP, blocks idle timeout;
	    // ICMP mixed with other settings still allows it.
	    if (settings.length == 1)
	    {
		if (settings[0].getProtocol().equals("ICMP"))
		    allowSettingIdleTimeout = false;
	    }
	}

	if (!allowSettingIdleTimeout)
	{
	    // Zeroed on both the original and the clone so the two agree.
	    polWrapperObj.getPolicyObj().setIdleTimeout(0);
	    cloneObj.setIdleTimeout(0);
	}

	multiWanEnabled = false;

	// Multi-WAN applies only outside drop-in and bridge modes with more than one external
	// interface.
	if( ConfigUtils.isDropInMode(propManager) == false &&
	    ConfigUtils.isBridgeMode(propManager) == false &&
	    ConfigUtils.getAllExternalInterfaceObjs(propManager).size() > 1)
	    multiWanEnabled = true;

	polRoutUI = new PolicyRoutingUI(propManager, cloneObj.getPolicyRouting());

	hasPolicyRoutingLicense = false;
	hasServerLoadSharingLicense = false;

	try
	{
	    ILicenseManager lm = propManager.getLicenseManager();

	    if(lm == null)
		logger.error("The license manager is not available");
	    else
	    {
		// Unlike IPS and application control, no trial feature is checked here. A missing license
		// manager leaves both flags false.
		hasPolicyRoutingLicense = lm.getFeatureStatus(Feature.FEATURE_V_POLICY_ROUTING) >= 0 ? true : false;

		hasServerLoadSharingLicense = lm.getFeatureStatus(Feature.FEATURE_V_SERVER_LOAD_BALANCING) >= 0 ? true : false;
	    }
	}
	catch(Throwable t)
	{
	    t.printStackTrace();
	    logger.error(t.getMessage(), t);
	}

	fqdnCount = WFSFQDNObj.getInUseFQDNCount(propManager);
    }

    @SuppressWarnings("unchecked")
    private JPanel createTrafficMgmtPanel()
    {
	// Titled panel holding the forward and reverse action rows
	JPanel tmp = new JPanel(new GridBagLayout());

	// Titled border, with inner padding of 0 top, 6 left, 5 bottom and 5 right.
	tmp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(trafficManagementBorderTitle),
	    BorderFactory.createEmptyBorder(0, 6, 5, 5)));

	JPanel flA = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
	flA.add(btnTrafficMgmtForwardEdit);
	flA.add(Box.createHorizontalStrut(3));
	flA.add(btnTrafficMgmtForwardNewOrClone);

	JPanel fl = new JPanel(new SpringLayout());

	// Add the action grid to the advanced container
	pnlAdvancedCont.add(fl);

	fl.add(lblTrafficMgmtForward);
	fl.add(cbxTrafficMgmtForward);
	fl.add(flA);
	fl.add(Box.createHorizontalGlue());

	JPanel flB = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
	flB.add(btnTrafficMgmtReverseEdit);
	flB.add(Box.createHorizontalStrut(3));
	flB.add(btnTrafficMgmtReverseNewOrClone);


	fl.add(lblTrafficMgmtReverse);
	fl.add(cbxTrafficMgmtReverse);
	fl.add(flB);
	fl.add(Box.createHorizontalGlue());

	// Two rows of four cells, filled in the order added: label, combo, buttons, glue. Keep exactly
	// 8 children; x padding 11, y padding 5.
	SpringUtilities.makeCompactGrid(fl, 2, 4, 0, 0, 11, 5 /*yPad*/);

	tmp.add(fl);

	// The action combos take the height of cbxTrafficMgmt and a fixed width of 150; the maximum
	// size stops the grid from stretching them.
	Dimension d = cbxTrafficMgmt.getPreferredSize();
	cbxTrafficMgmtForward.setPreferredSize(new Dimension(150, d.height));
	cbxTrafficMgmtForward.setMaximumSize(new Dimension(150, d.height));
	cbxTrafficMgmtReverse.setPreferredSize(new Dimension(150, d.height));
	cbxTrafficMgmtReverse.setMaximumSize(new Dimension(150, d.height));
	lblTrafficMgmtForward.setHorizontalAlignment(SwingConstants.TRAILING);
	lblTrafficMgmtReverse.setHorizontalAlignment(SwingConstants.TRAILING);

	return tmp;
    }

    /**
     * Creates a panel with combo box to select connection rate.
     * 
     */
    private JPanel createConnectionRatePanel()
    {
	JPanel tmp = new JPanel(new GridBagLayout());

	tmp.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(connRateBorderTitle),
	    BorderFactory.createEmptyBorder(0, 6, 5, 5)));

	// Show the rate spinner only when the custom entry is selected
	cbxConnRate.addItemListener(new ItemListener()
	{
	    public void itemStateChanged(ItemEvent e)
	    {
		// Only SELECTED events are handled; the DESELECTED event for the previous item is ignored.
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
		    String selectedItem = (String) cbxConnRate.getSelectedItem();

		    if (selectedItem != null && selectedItem.equals(CUSTOM_LABEL))
		    {
			spnConnRate.setVisible(true);
			spnConnRate.requestFocusInWindow();
		    }
		    else
		    {
			spnConnRate.setVisible(false);
		    }
		}
	    }
	});

	// The default rate of a new TrafficMgmtObj seeds the spinner. A value outside 1 to 100000
	// falls back to 100, so 0 becomes 100.
	TrafficMgmtObj tmpTrafficMgmtObj = new TrafficMgmtObj("");
	int initValue = tmpTrafficMgmtObj.getConnectionRate();

	// default to 100 when the initial value is out of range

	if (initValue < 1 || initValue > 100000)
	    initValue = 100;

	// Replaces the spinner made at field creation. The listener above reads the field when it
	// fires, so it controls this instance. This must run before rowOne adds the spinner.
	spnConnRate = new IntSpinner(initValue, 1, 100000, 1);

	ckbEnableAlarm.setText(ckbBoxEnableAlarm);

	ckbEnableAlarm.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent evt) {
		// The alarm button is enabled only while alarms are checked.
		btnAlarmConfig.setEnabled(ckbEnableAlarm.isSelected());
	    }

	});

	// The command string is fixed, while the label text comes from alarmConfigBtn.
	btnAlarmConfig.setActionCommand("Alarm...");
	btnAlarmConfig.setText(alarmConfigBtn);
	btnAlarmConfig.setEnabled(false);

	btnAlarmConfig.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// The dialog edits a copy, and the values return to clonedAlarmObj only when it closes
		// with return code 0. clonedAlarmObj must be set before this button can be clicked.
		LogNotificationObj obj = new LogNotificationObj();

		obj.setSnmpTrapEnabled(clonedAlarmObj.getTrapEnable());
		obj.setNotificationEnabled(clonedAlarmObj.getRmtActionEnable());
		obj.setNotificationType(clonedAlarmObj.getRmtActionType());
		obj.setLaunchInterval(clonedAlarmObj.getLaunchInterval());
		obj.setRepeatCount(clonedAlarmObj.getRepeatCount());

		Container topLevel = getTopLevelAncestor();
		CommonPropDialog dlg;

		// Any owner that is not a Dialog is cast to Frame, so the top-level ancestor must be one
		// of the two.
		if( topLevel instanceof Dialog )
		{
		    dlg = new NotificationDialog((Dialog) topLevel, obj, true, propManager);
		}
		else
		{
		    dlg = new NotificationDialog((Frame) topLevel, obj, true, propManager);
		}

		dlg.snapToCenter(topLevel);
		dlg.setVisible(true);

		if (dlg.getReturnCode() == 0) {
		    clonedAlarmObj.setTrapEnable(obj.isSnmpTrapEnabled());
		    clonedAlarmObj.setRmtActionEnable(obj.isNotificationEnabled());
		    clonedAlarmObj.setRmtActionType(obj.getNotificationType());
		    clonedAlarmObj.setLaunchInterval(obj.getLaunchInterval());
		    clonedAlarmObj.setRepeatCount(obj.getRepeatCount());
		}
	    }
	});

	JPanel rowOne = new JPanel(new BorderLayout(5, 5));
	rowOne.add(cbxConnRate, BorderLayout.CENTER);
	rowOne.add(spnConnRate, BorderLayout.EAST);

	JPanel rowTwo = new JPanel(new BorderLayout(5, 5));

	rowTwo.add(ckbEnableAlarm, BorderLayout.CENTER);
	rowTwo.add(btnAlarmConfig, BorderLayout.EAST);

	// Replaces the GridBagLayout from above with a two-row grid before the rows are added.
	tmp.setLayout(new GridLayout(2, 1, 5, 5));
	tmp.add(rowOne);
	tmp.add(rowTwo);

	return tmp;
    }

}
