/*
 * Builds and drives a Swing panel that edits the multi-WAN settings held in a MultiWanSettingUI:
 * the routing method, per-interface link monitoring, sticky connection periods, failback behaviour
 * and event notification. The constructor builds the widgets, attaches listeners and loads the
 * fixed combo choices. initializeData must then bind a settings object; it fills the widgets from
 * that object and sets doneInit, after which method changes are written back. Every state change
 * ends in guiComponentsState, which enables or disables widgets from the multi-WAN flag, the
 * license flags, the selected interface and the probe checkboxes. Before saving, validateValues
 * checks the method, flushes the selected interface's link-monitor edits and checks policies, and
 * syncValues copies the sticky periods and failback choice back into the settings object.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.NotificationDialog;
import com.oblato.vpm.ui.alias.AliasUtils;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

public class MultiWanPanel extends JPanel
{
	/* ==================================================================================================== */
	/*  Static variables                                                                                    */
	/* ==================================================================================================== */
	
	static Logger logger = Logger.getLogger(MultiWanPanel.class);
	
	/**
	 * Base name handed to WgResourceBundleLoader to load the localized strings for this panel.
	 */
	final static String resourceFile = "com.oblato.vpm.ui.config.Resource";
	/**
	 * Stays null if loading the bundle throws; initLocalization is then never reached, so the
	 * English defaults stay in effect.
	 */
	static ResourceBundle res = null;
	
	/**
	 * The order matters: resourceDefaults gives every string a value first, and initLocalization
	 * then replaces only the keys the bundle resolves. Any Throwable is logged so that class
	 * loading still completes with whatever strings were set.
	 */
	static
	{
		try
		{
			// Must run before initLocalization, because initLocalization leaves a field unchanged
			// when its key is not found.
			resourceDefaults();
			
			res = WgResourceBundleLoader.getBundle(resourceFile);
			
			initLocalization();
		}
		catch (Throwable ee)
		{
			logger.error(ee.getMessage(), ee);
		}
	}

	// UI variable string resource items
	private static String s_pingText;
	private static String s_tcpText;
	private static String s_portText;
	private static String s_probeIntervalText; 
	private static String s_deactivateAfterText; 
	private static String s_reactivateAfterText; 
	private static String s_settingsTitle; 
	private static String s_configurationText;
	private static String s_notificationText;
	private static String s_viewText;
	private static String s_loggingTitle;
	private static String s_descriptionNoLicense;
	private static String descr;
	private static String descrOff;
	private static String s_linkMonitorDescription;
	private static String s_failbackDescription;
	private static String s_stickyConnectionDescription;
	private static String s_loggingNotificationDescription;
	private static String s_advancedTitle;
	private static String s_linkMonitorText;
	private static String s_stickyConnectionTitle;
	private static String s_reactivateUnitText;
	private static String s_intervalUnitText;
	private static String ckbOpText;
	private static String s_externalInterfaceTitle;
	private static String s_deactivateText;
	private static String s_multiWANConfigTitle;
	private static String s_failbackActiveConnTitle;
	private static String s_stickyUdpTimeText;
	private static String s_stickyOtherTimeText;
	private static String s_stickyTcpTimeText;
	private static String s_ipAddressText;
	private static String s_domainNameText;
	private static String s_roundRobinChoiceText;
	private static String s_failoverChoiceText;
	private static String s_interfaceOverflowChoiceText;
	private static String s_routingTableChoiceText;
	private static String s_failbackImmediateChoiceText;
	private static String s_failbackGradualChoiceText;
	private static String s_failbackNoChoiceText;
	private static String s_selectTwoIntForRoundRobinMsg;
	private static String s_selectTwoIntForFailoverMsg;
	private static String s_selecyOneIntForRoutingTableMsg;
	private static String selectTwoIntForMWANOverflowMsg;
	private static String s_tcpStickyText;
	private static String s_udpStickyText;
	private static String otherStickyMsg;
	private static String s_multiWanAliasMsg1;
	private static String s_multiWanAliasMsg2;
	private static String s_multiWanAliasMsg3;
	private static String s_multiWanAliasMsg4;
	private static String s_multiWanAliasMsg5;
	private static String s_invalidMonitorIPAddressMsg;
	private static String s_cantUseLoopbackMsg;
	private static String s_portStatusMsg;
	private static String s_portCantBeZeroMsg;
	private static String s_probeIntervalStatusMsg;
	private static String s_deactivateStatusMsg;
	private static String s_reactivateStatusMsg;
	private static String s_invalidPingDomainNameMsg;
	private static String s_invalidTCPDomainNameMsg;
	private static String s_monitorByText;
	private static String s_useTheseSettingsForInterfaceText;
	private static String s_noFeatureKeyMsg;

	/**
	 * Keyboard mnemonics; a localized value uses only the first character of its resource string.
	 */
	private static char s_portDisplayedMnemonic;
	private static char s_configurationMnemonic;
	private static char s_probeIntervalMnemonic;
	private static char s_deactivateMnemonic;
	private static char s_reactivateMnemonic;
	private static char s_tcpCheckboxMnemonic;
	private static char s_pingCheckboxMnemonic;
	private static char s_bothMustSucceedCheckboxMnemonic;
	private static char s_notificationButtonMnemonic;

	/**
	 * These copies are taken after the static block above has run, because Java runs static
	 * initializers in textual order, so they hold the localized text; moving them above the static
	 * block would leave them null.
	 */
	private final static String DESCR                     = descr;
	private final static String DESCR_OFF                 = descrOff;
	private final static String FAILBACK_DESCR            = s_failbackDescription;
	private final static String STICKY_CONN_DESCR         = s_stickyConnectionDescription;
	private final static String LOGGING_NOTIFICATION_DESCR= s_loggingNotificationDescription;
	
	/* ==================================================================================================== */
	/*  Member variables                                                                                    */
	/* ==================================================================================================== */

	private IPropertyManager propManager = null;
	/**
	 * The settings object this panel edits in place; it is null until initializeData, and
	 * refreshData returns early while it is null.
	 */
	MultiWanSettingUI m_multiWanSetting = null;
	
	/**
	 * Set by populateValues from feature status: the load-balance feature grants both flags, and
	 * the failover feature grants failover alone.
	 */
	private boolean allowFailover = false;
	private boolean allowLoadBalance = false;
	
	/**
	 * Mirrors the last value passed to enableMultiWanComponents; it starts true so the widgets are
	 * live before the first refresh.
	 */
	private boolean multiWanEnabled = true;

	/**
	 * Position of each routing method in the current method combo model, rebuilt by
	 * populateValues; -1 means the method is not offered. For example, with only the failover
	 * feature the model is round-robin, failover, routing table, so ROUTING_TABLE is 2 and
	 * INTF_THRESHOLD is -1.
	 */
	private int METHOD_ROUND_ROBIN_INDEX;
	private int METHOD_FAILOVER_INDEX;
	private int METHOD_INTF_THRESHOLD_INDEX;
	private int METHOD_ROUTING_TABLE_INDEX;
	
	/**
	 * Row whose link-monitor values are currently shown in the settings widgets, or -1 for none;
	 * lstIntf_valueChanged writes this row back before it shows another.
	 */
	private int prevRow = -1;
	/**
	 * Display text of the last selected interface; refreshData uses it to restore the selection
	 * after rebuilding the list, and syncLinkMonitorEntry uses it to check that it is saving the
	 * row that is on screen.
	 */
	private String curSelIntfName = "";

	/**
	 * False while initializeData is filling the widgets, so the method combo listener ignores
	 * those selections and does not rewrite the method in the settings object.
	 */
	private boolean doneInit = false;
	/**
	 * Set at the end of initializeData from the pro or edge-pro license;
	 * verifyMultiWanLoadBalanceLicense reads it.
	 */
	private boolean hasMultiWanLoadBalanceLicense = false;

	private JTabbedPane m_configurationTabbedPane  = new JTabbedPane();;
	private JScrollPane m_exteralInterfacesScrollPane = new JScrollPane();
	private JList<MultiWanSettingUI.LinkMonitorWrapper> externalInterfaceList  = new JList<>();
	/**
	 * Each probe has an IP field and a domain-name field that share one grid cell;
	 * guiComponentsState shows only the one that matches the address-type combo.
	 */
	private JTextField m_tcpAddressEntry = new IPTextField();
	private JTextField m_pingAddressEntry = new IPTextField();
	private JTextField m_pingDomainEntry = new JTextField();
	private JTextField m_tcpDomainEntry = new JTextField();

	/**
	 * The spinners are created in createSettingsPanel, which runs only in the below-120 layout;
	 * code that touches them either checks m_isBelow120Mode or runs from list events that occur
	 * only in that layout.
	 */
	private JSpinner   m_portSpinner;
	private JLabel     m_probeIntervalUnitLabel = new JLabel();
	private JLabel m_deactiveUnitLabel = new JLabel();
	private JLabel     m_deactiveLabel = new JLabel();
	private JLabel     m_probeIntervalLabel  = new JLabel();
	private JLabel     m_reactiveLabel = new JLabel();
	private JLabel m_reactiveUnitLabel    = new JLabel();
	private JLabel m_externalInterfaceLabel   = new JLabel();
	private JLabel m_multiWanRoutingDescriptionLabel    = new JLabel();
	private JLabel lblSettings2 = new JLabel();
	private JLabel m_linkMonitorDescriptionLabel    = new JLabel();
	private JLabel m_monitorByLabel = new JLabel();
	private JLabel m_portLabel   = new JLabel();
	private JLabel m_settingsLabel  = new JLabel();
	private JLabel m_failbackDescriptionLabel    = new JLabel();
	private JLabel m_stickyConnectionDescriptionLabel    = new JLabel();
	private JLabel m_loggerDescriptionLabel    = new JLabel();
	
	private JSpinner   m_reactiveSpinner;
	private JSpinner   m_deactivateSpinner;
	private JSpinner   m_probeIntervalSpinner;
	
	private JCheckBox m_tcpCheckbox = new JCheckBox();
	private JCheckBox      m_pingCheckbox = new JCheckBox();
	private JCheckBox      m_selectBothCheckbox = new JCheckBox();
	
	private JComboBox<String>     m_tcpAddressComboBox = new JComboBox<>();
	private JComboBox<String>     m_pingAddressComboBox = new JComboBox<>();
	
	/**
	 * Failback choices by index: 0 immediate, 1 gradual, 2 no failback; the third entry is added
	 * only when not in below-120 mode.
	 */
	private JComboBox<String>     m_failbackComboBox = new JComboBox<>();
	private JComboBox<String>     m_multiWanMethodComboBox = new JComboBox<>();
	
	/**
	 * Created in createStickyConnectionPanel in both layouts; these values are read and written in
	 * seconds.
	 */
	private TimeInputPanel      m_tcpStickyTime;
	private TimeInputPanel      m_udpStickyTime;
	private TimeInputPanel      m_otherStickyTime;
	
	private JButton m_notificationButton    = new JButton();
	private JButton m_multiWanConfigurationButton    = new JButton();

	/**
	 * Passed to the notification dialog and to every method configuration dialog through
	 * setViewOnly.
	 */
	private boolean viewOnly = false;
	/**
	 * Both titled panels get a CompoundBorder whose outer border is a TitledBorder; the
	 * format...PanelTitle methods cast to exactly that shape.
	 */
	private JPanel m_monitorByPanel;
	private JPanel m_useTheseSettingsPanel;
	private JPanel m_settingsPanel;
	/**
	 * Set once in the constructor; it selects the tabbed layout with the link monitor, the
	 * two-choice failback list and routing table as the default method.
	 */
	private boolean m_isBelow120Mode;
	
	/**
	 * Link monitor object of the row most recently shown by populateSettingsPanel; while it is
	 * null, guiComponentsState keeps the probe inputs disabled.
	 */
	private LinkMonitorObj linkMonitorObject;
	private boolean m_isProModel;
	/**
	 * True for a non-pro model outside below-120 mode with neither failover nor load balance; it
	 * disables the method combo, the configure button and the Advanced tab.
	 */
	private boolean m_allowLinkMonitorOnly;
	/**
	 * Set when the selected row is labelled "Modem" and the model is not pro; guiComponentsState
	 * then takes its fully disabled branch.
	 */
	private boolean m_modemSelectedAndNonPro = false;
	/* ==================================================================================================== */
	/*  Construction                                                                                        */
	/* ==================================================================================================== */

    public MultiWanPanel(IPropertyManager propManager)
    {
    	// Stored before the version check because both isBelowVersion120 and jbInit depend on this
    	// manager and on the mode flag.
    	this.propManager = propManager;
    	m_isBelow120Mode = ConfigUtils.isBelowVersion120(this.propManager);
    	
        // jbInit must run first, since it creates the spinners and time panels that initialize and
        // later calls use; a failure is logged and leaves the panel partly built.
        try
	    {
	        jbInit();
	        addListeners();
			initialize();
	    }
        catch (Exception ex)
	    {
	    	ex.printStackTrace();
	        logger.error(ex.getMessage(), ex);
	    }
    }
    
	/* ==================================================================================================== */
	/*  Public methods                                                                                      */
	/* ==================================================================================================== */

	public void setGUIEnabled(boolean b)
	{
		// Only the button caption changes here, to Configure or View; whether the button is
		// enabled is still decided by guiComponentsState.
		if (b)
		{
			m_multiWanConfigurationButton.setText(s_configurationText);
		}
		else
		{
			m_multiWanConfigurationButton.setText(s_viewText);
		}
	}
	
	/**
	 * The caller must pass non-null arguments; the license calls below go through the propManager
	 * given to the constructor, and manager is only checked for null.
	 */
	void initializeData(IPropertyManager manager, final MultiWanSettingUI multiWanSettingUI)
	{
		Assert.isTrue(manager != null);
		Assert.isTrue(multiWanSettingUI != null);

		// Cleared so that the selections populateValues makes in the method combo do not reach
		// cbxMethod_itemStateChanged and overwrite the stored method.
		doneInit = false;
		
		m_multiWanSetting = multiWanSettingUI;

		// populateValues sets the license flags and method indices that refreshData and
		// initializeState then rely on.
		populateValues();
		
		refreshData();

		initializeState();

		try
		{
			// Read after populateValues, so a check made during population would still see the
			// previous value; a failure leaves the flag unchanged.
			hasMultiWanLoadBalanceLicense = propManager.getLicenseManager().isPro() || propManager.getLicenseManager().isEdgePro();
		}
		catch (Throwable tt)
		{
			tt.printStackTrace();
			logger.error(tt.getMessage(), tt);
		}
		
		// From here on, user changes to the method combo are written into the settings object.
		doneInit = true;
	}
	
	/**
	 * Used to refresh all the data and enable/disable GUI components
	 */
	
	void refreshData()
	{
		// Nothing to show before initializeData has bound a settings object.
		if (m_multiWanSetting == null)
		{
			return;
		}
		
		boolean enabled = m_multiWanSetting.isMultiWanEnabled();
		
		// Updates multiWanEnabled and the enabled state of the widgets; in below-120 mode with
		// multi-WAN off it also empties the list.
		enableMultiWanComponents(enabled);

		// Populate external interface list
		
		if (enabled)
		{
			// The list model is rebuilt from the settings object; JList.setModel clears the
			// selection, so the block below restores it.
			DefaultListModel<MultiWanSettingUI.LinkMonitorWrapper> listModel = new DefaultListModel<>();
			
			for (MultiWanSettingUI.LinkMonitorWrapper lmw : m_multiWanSetting.getLinkMonitors())
			{
				listModel.addElement(lmw);
			}
			
			externalInterfaceList.setModel(listModel);
		}
	
		if (enabled)
		{
			// Looks for the earlier interface by its display text; if it is gone, the first row is
			// chosen, and an empty list is left with no selection.
			int selIndex = -1;
			
			for (int i = 0; i < externalInterfaceList.getModel().getSize(); i++)
			{
				if (externalInterfaceList.getModel().getElementAt(i).toString().equals(curSelIntfName))
				{
					selIndex = i;
					break;
				}
			}
			
			if (selIndex != -1)
			{
                // Valid selection.
				externalInterfaceList.setSelectedIndex(selIndex);
			}
			else // The previous selection is not valid now. 
			{
				if (externalInterfaceList.getModel().getSize() > 0)
				{
					externalInterfaceList.setSelectedIndex(0);
				}
			}
		}
	}

	/* ==================================================================================================== */
	/*  Private methods                                                                                     */
	/* ==================================================================================================== */

	private void addListeners()
	{
		// Added after jbInit and before initialize, so the method combo's model changes in
		// populateValues already reach the handler; doneInit is what keeps them from taking
		// effect.
		m_multiWanMethodComboBox.addItemListener(new MultiWanPanel_cbxMethod_itemAdapter(this));
		m_multiWanConfigurationButton.addActionListener(new MultiWanPanel_btnConfig_actionAdapter(this));
	}
	
    /**
     * Wraps the interface list in a titled, scrolling panel; it is built only inside the
     * link-monitor tab.
     */
    private JPanel createExternalInterfacesPanel()
    {
		JPanel result = new JPanel(new BorderLayout(5, 2));
		
		result.setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)), s_externalInterfaceTitle), 
				BorderFactory.createEmptyBorder(0,5,5,5)));
		
		m_exteralInterfacesScrollPane.getViewport().add(externalInterfaceList, null);

		// The list selection listener is attached only here, so list selection events exist only
		// in the below-120 layout.
		externalInterfaceList.addListSelectionListener(new MultiWanPanel_lstIntf_listSelectionAdapter(this));
	
		result.add(m_exteralInterfacesScrollPane, BorderLayout.CENTER);
		
		return result;
	}
	
	/**
	 * The configuration panel goes at the top; below it is either a Link Monitor / Advanced tab
	 * pair in below-120 mode or just the Advanced panel.
	 */
	private void jbInit() throws Exception
	{
	    this.setLayout(new BorderLayout(5,5));

	    add(createMultiWanConfigurationPanel(), BorderLayout.NORTH);

	    JPanel advancedPanel = createAdvancedPanel();
	    
	    if(m_isBelow120Mode)
	    {
	    	advancedPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	    
	    	JPanel linkMonitorPanel = createLinkMonitorPanel();
	    	// The tab order fixes Advanced at index 1, which guiComponentsState enables and
	    	// disables by that index.
	    	m_configurationTabbedPane.add(linkMonitorPanel, s_linkMonitorText);
		    m_configurationTabbedPane.add(advancedPanel, s_advancedTitle);
		    add(m_configurationTabbedPane, BorderLayout.CENTER);
	    }
	    else
	    {
	    	add(advancedPanel, BorderLayout.CENTER);
	    }
	}
	
	/**
	 * Builds two bordered groups: the probe choices (Ping, TCP with port, both-must-succeed) and
	 * the timing spinners for the selected interface.
	 */
	private JPanel createSettingsPanel()
	{
		JPanel result = new JPanel(new GridBagLayout());
	    
		result.setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)), s_settingsTitle), 
				BorderFactory.createEmptyBorder(0,5,5,5)));

		// The first arguments, 15 for the probe interval and 3 for the counts, match the fallbacks
		// used by syncLinkMonitorEntry and populateSettingsPanel.
		m_portSpinner = new IntSpinner(80, 1, 65535, 1);
		m_probeIntervalSpinner = new IntSpinner(15, 1, 1200, 1);
		m_reactiveSpinner = new IntSpinner(3, 1, 10, 1);
		m_deactivateSpinner = new IntSpinner(3, 1, 10, 1);
		
		((JSpinner.DefaultEditor) m_reactiveSpinner.getEditor()).getTextField().setColumns(5);
		((JSpinner.DefaultEditor) m_deactivateSpinner.getEditor()).getTextField().setColumns(5);
		((JSpinner.DefaultEditor) m_portSpinner.getEditor()).getTextField().setColumns(5);
		((JSpinner.DefaultEditor) m_probeIntervalSpinner.getEditor()).getTextField().setColumns(5);
		
		lblSettings2.setText(s_useTheseSettingsForInterfaceText);	
		m_reactiveLabel.setText(s_reactivateUnitText);
		
	    m_probeIntervalLabel.setDisplayedMnemonic(s_probeIntervalMnemonic);
	    m_probeIntervalLabel.setLabelFor(m_probeIntervalSpinner);
	    m_probeIntervalLabel.setText(s_probeIntervalText);
	
	    m_deactiveLabel.setDisplayedMnemonic(s_deactivateMnemonic);
	    m_deactiveLabel.setLabelFor(m_deactivateSpinner);
	    m_deactiveLabel.setText(s_deactivateAfterText);

	    m_deactiveUnitLabel.setText(s_deactivateText);
	
	    m_reactiveLabel.setDisplayedMnemonic(s_reactivateMnemonic);
	    m_reactiveLabel.setLabelFor(m_reactiveSpinner);
	    m_reactiveLabel.setText(s_reactivateAfterText);
	    
	    m_reactiveUnitLabel.setText(s_reactivateUnitText);
	
	    m_probeIntervalUnitLabel.setDisplayedMnemonic(s_reactivateMnemonic);
	    m_probeIntervalUnitLabel.setLabelFor(m_probeIntervalSpinner);
	    m_probeIntervalUnitLabel.setText(s_intervalUnitText);

		// Initial text only; populateSettingsPanel replaces it when a row is selected.
		m_pingAddressEntry.setText("1.1.1.1");
		m_pingDomainEntry.setText("");
		m_pingDomainEntry.setColumns(12);
		// Domain entries start hidden because the address-type combos start on the IP choice.
		m_pingDomainEntry.setVisible(false);
		
	    m_tcpAddressEntry.setText("1.1.1.1");
	    m_tcpDomainEntry.setText("");
		m_tcpDomainEntry.setVisible(false);
		m_tcpDomainEntry.setColumns(12);
		
	    m_portLabel.setDisplayedMnemonic(s_portDisplayedMnemonic);
	    m_portLabel.setLabelFor(m_portSpinner);
	    m_portLabel.setText(s_portText);
	    
		m_tcpCheckbox.setActionCommand("TCP");
	    m_tcpCheckbox.setMnemonic(s_tcpCheckboxMnemonic);
	    m_tcpCheckbox.setSelected(false);
	    m_tcpCheckbox.setText(s_tcpText);
	    // Toggling either probe checkbox reruns guiComponentsState, which enables that probe's
	    // address and port inputs.
	    m_tcpCheckbox.addItemListener(new MultiWanPanel_ckbTcp_itemAdapter(this));
	    m_tcpAddressComboBox.addItemListener(new MultiWanPanel_cbxTcpAddrType_itemAdapter(this));
	    m_tcpDomainEntry.setText("");
	    
 		m_pingCheckbox.setActionCommand("Ping");
 		m_pingCheckbox.setMnemonic(s_pingCheckboxMnemonic);
		m_pingCheckbox.setText(s_pingText);
		m_pingCheckbox.addItemListener(new MultiWanPanel_ckbPing_itemAdapter(this));
	    m_pingAddressComboBox.addItemListener(new MultiWanPanel_cbxPingAddrType_itemAdapter(this));
	 
	    m_selectBothCheckbox.setMnemonic(s_bothMustSucceedCheckboxMnemonic);
	    m_selectBothCheckbox.setText(ckbOpText);
	    
	    m_monitorByLabel.setText(s_monitorByText);
	    
	    m_settingsLabel.setText(s_settingsTitle);
	    
	    // Row 0 holds Ping, row 1 holds TCP with its port, row 2 holds the both-must-succeed
	    // checkbox, and row 3 holds glue that absorbs the extra space.
	    m_monitorByPanel = new JPanel(new GridBagLayout());
	    m_monitorByPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(""), 
				BorderFactory.createEmptyBorder(0,0,5,5)));
	    
	    m_monitorByPanel.add(m_pingCheckbox,         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,       new Insets(0, 0, 0, 0), 0, 0));
	    m_monitorByPanel.add(m_pingAddressComboBox,  new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,       new Insets(0, 0, 0, 0), 0, 0));
	    m_monitorByPanel.add(m_pingAddressEntry,         new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
	    // Placed in the same cell as the IP entry; the two overlap, and guiComponentsState hides
	    // one of them.
	    m_monitorByPanel.add(m_pingDomainEntry,      new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        
	    m_monitorByPanel.add(m_tcpCheckbox,          new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,       new Insets(0, 0, 0, 0), 0, 0));
	    m_monitorByPanel.add(m_tcpAddressComboBox,   new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,       new Insets(0, 0, 0, 0), 0, 0));
	    m_monitorByPanel.add(m_tcpAddressEntry,          new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
	    m_monitorByPanel.add(m_tcpDomainEntry,       new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
	    m_monitorByPanel.add(m_portLabel,            new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets(0, 5, 0, 0), 0, 0));
	    m_monitorByPanel.add(m_portSpinner,          new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,       new Insets(0, 5, 0, 0), 0, 0));
        
	    m_monitorByPanel.add(m_selectBothCheckbox,   new GridBagConstraints(0, 2, 5, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
	    m_monitorByPanel.add(Box.createHorizontalGlue(),   new GridBagConstraints(0, 3,5, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,  new Insets(0, 0, 0, 0), 0, 0));

        // Three label, spinner and unit rows for probe interval, deactivate count and reactivate
        // count.
        m_useTheseSettingsPanel = new JPanel(new GridBagLayout());
        m_useTheseSettingsPanel.setBorder(BorderFactory.createCompoundBorder(
        		BorderFactory.createTitledBorder(""), 
        		BorderFactory.createEmptyBorder(0,5,5,5)));
        
        m_useTheseSettingsPanel.add(m_probeIntervalLabel,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets(0, 0, 0, 0), 0, 0));
        m_useTheseSettingsPanel.add(m_probeIntervalSpinner,  new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,       new Insets(0, 5, 0, 0), 0, 0));
        m_useTheseSettingsPanel.add(m_probeIntervalUnitLabel,  new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets(0, 5, 0, 0), 0, 0)); 
        
        m_useTheseSettingsPanel.add(m_deactiveLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets(0, 0, 0, 0), 0, 0));
        m_useTheseSettingsPanel.add(m_deactivateSpinner, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,       new Insets(0, 5, 0, 0), 0, 0));
        m_useTheseSettingsPanel.add(m_deactiveUnitLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets(0, 5, 0, 0), 0, 0));       
 	    
	    m_useTheseSettingsPanel.add(m_reactiveLabel,         new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets(0, 0, 0, 0), 0, 0));
        m_useTheseSettingsPanel.add(m_reactiveSpinner,         new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,       new Insets(0, 5, 0, 0), 0, 0));
        m_useTheseSettingsPanel.add(m_reactiveUnitLabel,            new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets(0, 5, 0, 0), 0, 0));
        
	    m_useTheseSettingsPanel.add(Box.createHorizontalGlue(),  new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,  new Insets(0, 0, 0, 0), 0, 0));
	    
	    // The two groups are stacked; the glue in row 3 takes the leftover height so they stay at
	    // the top.
	    result.add(m_monitorByPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,  new Insets(0, 0, 0, 0), 0, 0));
	    result.add(m_useTheseSettingsPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
   
	    result.add(Box.createHorizontalGlue(),   new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,  new Insets(0, 0, 0, 0), 0, 0));
	    
	    return result;
	}
	
	/**
	 * Holds the description, the method combo and the Configure button; the glue in column 2 has
	 * weightx 1, which pushes the controls to the left.
	 */
	private JPanel createMultiWanConfigurationPanel()
	{
		JPanel p;
	    
	    m_multiWanConfigurationButton.setText(s_configurationText);
	    
	    m_multiWanConfigurationButton.setMargin(new Insets(1, 10, 1, 10));
	    m_multiWanConfigurationButton.setMnemonic(s_configurationMnemonic);
	    m_multiWanConfigurationButton.setActionCommand("Configure...");
	 
		// The description is replaced by topDescripition whenever multi-WAN is off or unlicensed.
		m_multiWanRoutingDescriptionLabel.setText(DESCR);
		
	    p = new JPanel(new GridBagLayout());
	    
	    p.setBorder(BorderFactory.createCompoundBorder(
	    		new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)), s_multiWANConfigTitle), 
	    		BorderFactory.createEmptyBorder(0,5,5,5)));
	    
	    p.add(m_multiWanRoutingDescriptionLabel,     new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,       new Insets(0, 0, 5, 5), 0, 0));
	    p.add(m_multiWanMethodComboBox,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
	    p.add(m_multiWanConfigurationButton,         new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,      new Insets(0, 0, 5, 5), 0, 0));
	    p.add(Box.createHorizontalGlue(),  new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
        
	    return p;		
	}
	
	/**
	 * A description above the failback combo; the combo's entries come from initialize.
	 */
	private JPanel createFailbackPanel()
	{
		JPanel result = new JPanel(new GridBagLayout());

		m_failbackComboBox.setBackground(Color.white);
		m_failbackDescriptionLabel.setText(FAILBACK_DESCR);
		
	    result.add(m_failbackDescriptionLabel,    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,  new Insets(0, 0,5, 0), 0, 0));
	    result.add(m_failbackComboBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
	    
		result.setBorder(BorderFactory.createCompoundBorder(
				(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)), s_failbackActiveConnTitle)), 
				BorderFactory.createEmptyBorder(0,5,0,5)));
	    
		return result;
	}
	
	/**
	 * Stacks sticky connection, failback and logging vertically, with vertical glue in row 3
	 * taking the remaining height.
	 */
	private JPanel createAdvancedPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
		
		JPanel stickyConnectionPanel = createStickyConnectionPanel();
		JPanel failbackPanel = createFailbackPanel();
		JPanel loggingPanel = createLoggingPanel();

		panel.add(stickyConnectionPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
		panel.add(failbackPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		panel.add(loggingPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 5), 0, 0));
		
		panel.add(Box.createVerticalGlue(), new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
		
		return panel;
	}
	
	/**
	 * m_settingsPanel is assigned only here, so it stays null outside the below-120 layout, and
	 * guiComponentsState only revalidates it in that mode.
	 */
	private JPanel createLinkMonitorPanel()
	{
		m_linkMonitorDescriptionLabel.setText(s_linkMonitorDescription);
		
		JPanel result = new JPanel(new GridBagLayout());
		result.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		m_settingsPanel = createSettingsPanel();
		JPanel externalInterfacesPanel = createExternalInterfacesPanel();
		
		result.add(m_linkMonitorDescriptionLabel,    new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,  new Insets(0, 0,5, 0), 0, 0));
	    result.add(externalInterfacesPanel,    new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,  new Insets(0, 5,0, 0), 0, 0));
	    result.add(m_settingsPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,  new Insets(0, 0, 0, 0), 0, 0));
		
		return result;
	}
	
	/**
	 * Builds three rows, one each for TCP, UDP and other protocols, each with a label, a time
	 * field and a unit chooser.
	 */
	private JPanel createStickyConnectionPanel()
	{
		String[] strTimeUnits = {TimeInputPanel.SECONDS, TimeInputPanel.MINUTES, TimeInputPanel.HOURS};
		JPanel result = new JPanel(new GridBagLayout());
				
		result.setBorder(BorderFactory.createCompoundBorder((new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)), s_stickyConnectionTitle)), 
				                                     BorderFactory.createEmptyBorder(0,5,0,5)));
		m_stickyConnectionDescriptionLabel.setText(STICKY_CONN_DESCR);
		
		// The ceiling in seconds is Integer.MAX_VALUE / 50 = 42949672, which gives 715827 in
		// minutes and 11930 in hours by integer division.
		int sticky_2nd_max = (int)(Integer.MAX_VALUE / 50);
		int sticky_min_max = sticky_2nd_max / 60;
		int sticky_hr_max = sticky_2nd_max / 3600;
		
		m_tcpStickyTime = new TimeInputPanel(s_stickyTcpTimeText, strTimeUnits);
		// The same seconds ceiling is given for each unit, so all three units are capped in the
		// same way.
		m_tcpStickyTime.setRange(180, 1, sticky_2nd_max, 1, TimeInputPanel.SECONDS);
		m_tcpStickyTime.setRange(3, 1, sticky_min_max, 1, TimeInputPanel.MINUTES);
		m_tcpStickyTime.setRange(1, 1, sticky_hr_max, 1, TimeInputPanel.HOURS);
		
		m_udpStickyTime = new TimeInputPanel(s_stickyUdpTimeText, strTimeUnits);
		m_udpStickyTime.setRange(180, 1, sticky_2nd_max, 1, TimeInputPanel.SECONDS);
		m_udpStickyTime.setRange(3, 1, sticky_min_max, 1, TimeInputPanel.MINUTES);
		m_udpStickyTime.setRange(1, 1, sticky_hr_max, 1, TimeInputPanel.HOURS);
		
		m_otherStickyTime = new TimeInputPanel(s_stickyOtherTimeText, strTimeUnits);
		m_otherStickyTime.setRange(180, 1, sticky_2nd_max, 1, TimeInputPanel.SECONDS);			
		m_otherStickyTime.setRange(3, 1, sticky_min_max, 1, TimeInputPanel.MINUTES);
		m_otherStickyTime.setRange(1, 1, sticky_hr_max, 1, TimeInputPanel.HOURS);
		
		// The description spans the three columns of the time rows.
		result.add(m_stickyConnectionDescriptionLabel,   new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,  new Insets(0, 0,5, 5), 0, 0));
		
		result.add(m_tcpStickyTime.getLabel(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(0, 0,5, 0), 0, 0));
		result.add(m_tcpStickyTime.getTimeField(), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,  new Insets(0, 5,5, 5), 0, 0));
		result.add(m_tcpStickyTime.getUnitField(), new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,  new Insets(0, 5,5, 5), 0, 0));
		
		result.add(m_udpStickyTime.getLabel(), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(0, 0,5, 0), 0, 0));
		result.add(m_udpStickyTime.getTimeField(), new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,  new Insets(0, 5,5, 5), 0, 0));
		result.add(m_udpStickyTime.getUnitField(), new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,  new Insets(0, 5,5, 5), 0, 0));
		
		result.add(m_otherStickyTime.getLabel(), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,  new Insets(0, 0,5, 0), 0, 0));
		result.add(m_otherStickyTime.getTimeField(), new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,  new Insets(0, 5,5, 5), 0, 0));
		result.add(m_otherStickyTime.getUnitField(), new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,  new Insets(0, 5,0, 5), 0, 0));
		// Glue beside the last row takes the horizontal slack.
		result.add(Box.createHorizontalGlue(),   new GridBagConstraints(3, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,  new Insets(0, 5,0, 5), 0, 0));
		
		return result;
	}

	private void initialize()
	{
		// The address-type combos hold two entries, IP at index 0 and domain name at index 1;
		// populateSettingsPanel and syncLinkMonitorEntry use these indices.
		String[] data = {s_ipAddressText, s_domainNameText };
	    m_pingAddressComboBox.setModel(new DefaultComboBoxModel<>(data));
	    m_tcpAddressComboBox.setModel(new DefaultComboBoxModel<>(data));

	    // Below-120 mode offers two failback choices and the other mode offers three; the index
	    // order is shared with syncValues.
	    if(m_isBelow120Mode)
	    {
	    	String[] failbackData = { s_failbackImmediateChoiceText, s_failbackGradualChoiceText };
	    	m_failbackComboBox.setModel(new DefaultComboBoxModel<>(failbackData));
	    }
	    else
	    {
	    	String[] failbackData = { s_failbackImmediateChoiceText, s_failbackGradualChoiceText,  s_failbackNoChoiceText};
	    	m_failbackComboBox.setModel(new DefaultComboBoxModel<>(failbackData));
	    }
	}

	private void populateValues()
	{
		try
		{
			// A non-negative feature status counts as having the feature; the load-balance feature
			// also grants failover.
			ILicenseManager licenseMgr = propManager.getLicenseManager();
			
			if (licenseMgr.getFeatureStatus(Feature.FEATURE_V_LOAD_BALANCE) >= 0)
			{
				allowLoadBalance = true;
				allowFailover = true;
			}
			else if (licenseMgr.getFeatureStatus(Feature.FEATURE_V_WAN_FAILOVER) >= 0)
			{
				allowFailover = true;
			}
		}
		catch (Throwable ee)
		{
			ee.printStackTrace();
			logger.error(ee.getMessage(), ee);
		}

    	// A LicenseManagerException leaves m_isProModel and m_allowLinkMonitorOnly at their
    	// previous values.
    	try
    	{
    		m_isProModel = propManager.getLicenseManager().isPro();
    		m_allowLinkMonitorOnly = (!m_isProModel && !m_isBelow120Mode && !allowFailover && !allowLoadBalance);
    	}
    	catch (LicenseManagerException e)
    	{
    	}
   	 		
   		m_multiWanMethodComboBox.setEnabled(true);
		if (allowLoadBalance)
		{
			// With load balance, all four methods are offered at indices 0 to 3.
			String[] data = {s_roundRobinChoiceText, 
					s_failoverChoiceText, 
					s_interfaceOverflowChoiceText, 
			    	s_routingTableChoiceText};
			
			METHOD_ROUND_ROBIN_INDEX = 0;
			METHOD_FAILOVER_INDEX = 1;
			METHOD_INTF_THRESHOLD_INDEX = 2;
			METHOD_ROUTING_TABLE_INDEX = 3;
			
			m_multiWanMethodComboBox.setModel(new DefaultComboBoxModel<>(data));

			// This default applies until the stored method is mapped below; doneInit is false at
			// this point, so the selection does not rewrite the settings object.
			if(m_isBelow120Mode)
			{
				m_multiWanMethodComboBox.setSelectedIndex(METHOD_ROUTING_TABLE_INDEX);
			}
			else
			{
				m_multiWanMethodComboBox.setSelectedIndex(METHOD_FAILOVER_INDEX);
			}
		}
		else if (allowFailover)
		{
			// The failover feature alone leaves out Interface Overflow, so routing table moves to
			// index 2.
			String[] data = {s_roundRobinChoiceText, 
					s_failoverChoiceText, 
					s_routingTableChoiceText};
			
			METHOD_ROUND_ROBIN_INDEX = 0;
			METHOD_FAILOVER_INDEX = 1;
			METHOD_INTF_THRESHOLD_INDEX = 	-1;
			METHOD_ROUTING_TABLE_INDEX = 2;
			
			m_multiWanMethodComboBox.setModel(new DefaultComboBoxModel<>(data));

			if(m_isBelow120Mode)
			{
				m_multiWanMethodComboBox.setSelectedIndex(METHOD_ROUTING_TABLE_INDEX);
			}
			else
			{
				m_multiWanMethodComboBox.setSelectedIndex(METHOD_FAILOVER_INDEX);
			}
		}
		else
		{
			// Without either feature the combo is emptied and disabled, and every index becomes
			// -1.
			METHOD_ROUND_ROBIN_INDEX = -1;
			METHOD_FAILOVER_INDEX = -1;
			METHOD_INTF_THRESHOLD_INDEX = -1;
			METHOD_ROUTING_TABLE_INDEX = -1;
			
			m_multiWanMethodComboBox.setModel(new DefaultComboBoxModel<>());
			m_multiWanMethodComboBox.setEnabled(false);
		}
		
		if (allowLoadBalance || allowFailover)
		{
			// Stored method codes are 1 round-robin, 2 failover and 4 interface overflow; any
			// other code selects routing table. A stored 4 under a failover-only license maps to
			// index -1, which clears the selection and leaves the configure button disabled.
			int method = m_multiWanSetting.getMultiWanMethod();
			
			if (method == 1)
			{
				m_multiWanMethodComboBox.setSelectedIndex(METHOD_ROUND_ROBIN_INDEX);
			}
			else if (method == 2)
			{
				m_multiWanMethodComboBox.setSelectedIndex(METHOD_FAILOVER_INDEX);
			}
			else if (method == 4)
			{
				m_multiWanMethodComboBox.setSelectedIndex(METHOD_INTF_THRESHOLD_INDEX);
			}
			else
			{
				m_multiWanMethodComboBox.setSelectedIndex(METHOD_ROUTING_TABLE_INDEX);
			}
		}
		
		// Populate external interface list
		
		DefaultListModel<MultiWanSettingUI.LinkMonitorWrapper> listModel = new DefaultListModel<>();
		
		for (MultiWanSettingUI.LinkMonitorWrapper lmw : m_multiWanSetting.getLinkMonitors())
		{
			listModel.addElement(lmw);
		}
		
		externalInterfaceList.setModel(listModel);
		
		// Stored periods are in seconds; each panel displays its value in the largest unit it
		// supports.
		m_tcpStickyTime.setTimeInLargestUnit(m_multiWanSetting.getStickyPeriodTCP(), TimeInputPanel.SECONDS);
		m_udpStickyTime.setTimeInLargestUnit(m_multiWanSetting.getStickyPeriodUDP(), TimeInputPanel.SECONDS);
		m_otherStickyTime.setTimeInLargestUnit(m_multiWanSetting.getStickyPeriodOthers(), TimeInputPanel.SECONDS);

		// Failback grace period: -1 gradual, 0 immediate, 1 no failback
		switch (m_multiWanSetting.getFailbackGracePeriod())
		{
			// Any value other than -1, 0 or 1 leaves the combo's current selection.
			case -1:
			{
				m_failbackComboBox.setSelectedIndex(1);
				break;
			}
			
			case 0:
			{
				m_failbackComboBox.setSelectedIndex(0);
				break;
			}
			
			case 1:
			{
				m_failbackComboBox.setSelectedIndex(2);
			}
		}

		// Applies the enabled state that matches the flags and selections set above.
		guiComponentsState();
	}

	/**
	 * The notification button copies the multi-WAN alarm settings into a LogNotificationObj, opens
	 * the notification dialog and copies the values back only on return code 0.
	 */
	private JPanel createLoggingPanel()
	{
		m_loggerDescriptionLabel.setText(LOGGING_NOTIFICATION_DESCR);
		
		m_notificationButton.setText(s_notificationText);
		
		m_notificationButton.setMnemonic(s_notificationButtonMnemonic);
        m_notificationButton.setMargin(new Insets(1, 10, 1, 10));
        
        m_notificationButton.addActionListener(new ActionListener()
        {
		    @Override
		    public void actionPerformed(ActionEvent e)
		    {
		        try
		        {
		            LogNotificationObj notificationObj = new LogNotificationObj();
		            // The five alarm fields are copied into the dialog's object and, after return
		            // code 0, copied back in the same order.
		            AlarmActionObj multiWanAlarmObj = m_multiWanSetting.getClonedMultiWanAlarmObj();
		            
		            notificationObj.setSnmpTrapEnabled(multiWanAlarmObj.getTrapEnable());
		            notificationObj.setNotificationEnabled(multiWanAlarmObj.getRmtActionEnable());
		            notificationObj.setNotificationType(multiWanAlarmObj.getRmtActionType());
		            notificationObj.setLaunchInterval(multiWanAlarmObj.getLaunchInterval());
		            notificationObj.setRepeatCount(multiWanAlarmObj.getRepeatCount());
		            CommonPropDialog dlg;
		            // A Dialog ancestor gets the Dialog constructor, and any other ancestor is
		            // cast to Frame.
		            Container parent = getTopLevelAncestor();
		
		            boolean bEditable = true; 
		            
		            if (parent instanceof Dialog)
		            {
		                dlg = new NotificationDialog((Dialog) parent, notificationObj, bEditable, propManager);
		            }
		            else
		            {
		                dlg = new NotificationDialog((Frame) parent, notificationObj, bEditable, propManager);
		            }
		            
		            dlg.setViewOnly(viewOnly);
		            dlg.setTitle(dlg.getTitle());
		            dlg.snapToCenter(parent);
		            // The return code is read right after this call; a code other than 0 leaves
		            // the alarm object as it was.
		            dlg.setVisible(true);
		            
		            if (dlg.getReturnCode() == 0)
		            {
		                multiWanAlarmObj.setTrapEnable(notificationObj.isSnmpTrapEnabled());
		                multiWanAlarmObj.setRmtActionEnable(notificationObj.isNotificationEnabled());
		                multiWanAlarmObj.setRmtActionType(notificationObj.getNotificationType());
		                multiWanAlarmObj.setLaunchInterval(notificationObj.getLaunchInterval());
		                multiWanAlarmObj.setRepeatCount(notificationObj.getRepeatCount());
		            }
		        }
		        catch (Throwable ee)
		        {
		            ee.printStackTrace();
		            logger.error(ee.getMessage(), ee);
		            CommonUtils.showErrorDialog(getTopLevelAncestor(), ee);
		        }
		    }
		});
        
		// Description above a button in a titled group labelled Logging and Notification.
		JPanel p = new JPanel(new GridBagLayout());
		
		p.setBorder(BorderFactory.createCompoundBorder((new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)), s_loggingTitle)), 
				                                         BorderFactory.createEmptyBorder(0,5,5,5)));
        
 		p.add(m_loggerDescriptionLabel,   new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,  new Insets(0, 0,0, 5), 0, 0));
 		p.add(m_notificationButton,    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,       new Insets(5, 0, 0, 5), 0, 0));
 		return p;
	}
	
	/**
	 * Copies the advanced settings back to the settings object and always returns true;
	 * link-monitor fields are not written here, since they reach their objects through
	 * syncLinkMonitorEntry, which list selection and validateValues call.
	 */
	public boolean syncValues()
	{
		boolean enabled = m_multiWanSetting.isMultiWanEnabled();
		
		// Each period is reset to 0 and set again only when its panel is enabled, so methods other
		// than round-robin and interface overflow save 0.
		m_multiWanSetting.setStickyPeriodTCP(0);
		
		if (m_tcpStickyTime.isEnabled())
		{
			m_multiWanSetting.setStickyPeriodTCP(m_tcpStickyTime.getTimeInSecond());
		}
		
		m_multiWanSetting.setStickyPeriodUDP(0);
		
		if (m_udpStickyTime.isEnabled())
		{
			m_multiWanSetting.setStickyPeriodUDP(m_udpStickyTime.getTimeInSecond());
		}
		
		m_multiWanSetting.setStickyPeriodOthers(0);
		
		if (m_otherStickyTime.isEnabled())
		{
			m_multiWanSetting.setStickyPeriodOthers(m_otherStickyTime.getTimeInSecond());
		}
		
		// The inverse of the mapping in populateValues: index 0 gives 0, index 1 gives -1 and
		// index 2 gives 1; with multi-WAN off the value saved is 0.
		int failbackPeriod = 0;
		
		if (enabled)
		{
		    switch(m_failbackComboBox.getSelectedIndex())
		    {
		    	case 0:
		    		break;
		        
		    	case 1:
		        	failbackPeriod = -1;
		        	break;
		        	
		    	case 2:
		    		failbackPeriod = 1;
		    }
		}

		m_multiWanSetting.setFailbackGracePeriod(failbackPeriod);
		
		// In below-120 mode the target list of every link monitor is replaced with a new empty
		// list.
		if (m_isBelow120Mode)
		{
			ArrayList<MultiWanSettingUI.LinkMonitorWrapper> linkMonitors = m_multiWanSetting.getLinkMonitors();
			
			if (linkMonitors != null)
			{
			    for (MultiWanSettingUI.LinkMonitorWrapper linkMonitorWrapper : linkMonitors)
			    {
			        LinkMonitorObj linkMonitorObj = (LinkMonitorObj) linkMonitorWrapper.getLinkMonitorObj();
			        
			        linkMonitorObj.setTargetList(new ArrayList<>());
			    }
			}
		}
		
		return true;
	}
	
	/**
	 * getContentState is called only for its result, which is always true.
	 */
	private void initializeState()
	{
		guiComponentsState();
		getContentState();
	}

	/**
	 * Records the flag; in below-120 mode with multi-WAN off it empties the list, clears both
	 * panel titles and returns without recomputing the enabled state.
	 */
	private void enableMultiWanComponents(boolean enabled)
	{
		multiWanEnabled = enabled;
		
		if (m_isBelow120Mode && !enabled)
		{
		    // Emptying the model also clears the selection, which reaches lstIntf_valueChanged
		    // through the list listener.
		    externalInterfaceList.setModel(new DefaultListModel<>());
			formatMonitorByPanelTitle("");
			formatUseThesePanelTitle("");
			return;
		}
		
		guiComponentsState();
	}

	/**
	 * Recomputes enabled state, visibility and the top description from multiWanEnabled, the
	 * license flags, m_modemSelectedAndNonPro, the selected row, linkMonitorObject and the two
	 * probe checkboxes.
	 */
	private void guiComponentsState()
	{
	    boolean externalInterfaceRowSelected = externalInterfaceList.getSelectedIndex() != -1;

	    topDescripition();
	    
		// Any of these conditions disables every input, including the Advanced tab in below-120
		// mode.
		if (!multiWanEnabled || (!allowLoadBalance && !allowFailover) || m_modemSelectedAndNonPro)
		{
			m_multiWanMethodComboBox.setEnabled(false);
            m_multiWanConfigurationButton.setEnabled(false);
            
			setLabelState(m_linkMonitorDescriptionLabel, false);
			
			m_externalInterfaceLabel.setEnabled(false);

			m_settingsLabel.setEnabled(false);
            
			setLabelState(m_monitorByLabel, false);
			
			m_pingCheckbox.setEnabled(false);
			
			m_pingAddressComboBox.setEnabled(false);
			
			m_pingAddressEntry.setEnabled(false);
			m_pingDomainEntry.setEnabled(false);
			
			m_tcpCheckbox.setEnabled(false);
               
			m_tcpAddressComboBox.setEnabled(false);
			
			m_tcpAddressEntry.setEnabled(false);
			m_tcpDomainEntry.setEnabled(false);
			
			m_portLabel.setEnabled(false);
			
			// Spinners and the tab exist only in below-120 mode.
			if(m_isBelow120Mode)
			{
				m_portSpinner.setEnabled(false);
            
				m_probeIntervalSpinner.setEnabled(false);
				m_reactiveSpinner.setEnabled(false);
				m_deactivateSpinner.setEnabled(false);
				m_configurationTabbedPane.setEnabledAt(1, false);
			}
			
			m_selectBothCheckbox.setEnabled(false);
			
			setLabelState(lblSettings2, false);

			m_probeIntervalLabel.setEnabled(false);
			m_probeIntervalUnitLabel.setEnabled(false);
			m_deactiveLabel.setEnabled(false);
			m_deactiveUnitLabel.setEnabled(false);
			m_reactiveLabel.setEnabled(false);
			m_reactiveUnitLabel.setEnabled(false);
			
			setLabelState(m_stickyConnectionDescriptionLabel, false);
			m_tcpStickyTime.setEnabled(false);
			m_udpStickyTime.setEnabled(false);
			m_otherStickyTime.setEnabled(false);
			
			setLabelState(m_failbackDescriptionLabel, false);
			m_failbackComboBox.setEnabled(false);
			
			setLabelState(m_loggerDescriptionLabel, false);
			m_notificationButton.setEnabled(false);
		}
		else
		{
		    // Under link-monitor-only licensing the method stays fixed even though the rest of the
		    // panel is enabled.
		    m_multiWanMethodComboBox.setEnabled(!m_allowLinkMonitorOnly);
		    
		    int idx = m_multiWanMethodComboBox.getSelectedIndex();
            
            // Indices 0 to 3 cover every model size; -1, meaning no selection, keeps the button
            // disabled.
            if (idx >= 0 && idx <= 3)
            {
                m_multiWanConfigurationButton.setEnabled(!m_allowLinkMonitorOnly);
            }
            else
            {
                m_multiWanConfigurationButton.setEnabled(false);
            }
		    
			setLabelState(m_linkMonitorDescriptionLabel, true);
			
			m_externalInterfaceLabel.setEnabled(true);
			externalInterfaceList.setEnabled(true);

			m_settingsLabel.setEnabled(true);
			
			setLabelState(m_monitorByLabel, externalInterfaceRowSelected);
			
			// A probe checkbox needs both a selected row and a loaded link monitor object.
			m_pingCheckbox.setEnabled(externalInterfaceRowSelected && linkMonitorObject != null);
			
			m_tcpCheckbox.setEnabled(externalInterfaceRowSelected && linkMonitorObject != null);

			// An address input is enabled only when its probe is checked, so unchecking Ping or
			// TCP disables that probe's address and port inputs.
			boolean pingChecked = m_pingCheckbox.isSelected();
			boolean pingEnabled = externalInterfaceRowSelected && pingChecked;
			m_pingAddressComboBox.setEnabled(pingEnabled && linkMonitorObject != null);
			m_pingAddressEntry.setEnabled(pingEnabled && linkMonitorObject != null);
			m_pingDomainEntry.setEnabled(pingEnabled && linkMonitorObject != null);

			boolean tcpChecked = m_tcpCheckbox.isSelected();
			boolean tcpEnabled = externalInterfaceRowSelected && tcpChecked;
			m_tcpAddressComboBox.setEnabled(tcpEnabled && linkMonitorObject != null);
			m_tcpAddressEntry.setEnabled(tcpEnabled && linkMonitorObject != null);
			m_tcpDomainEntry.setEnabled(tcpEnabled && linkMonitorObject != null);
			
			m_portLabel.setEnabled(tcpEnabled && linkMonitorObject != null);
			
			
			// The both-must-succeed option has meaning only when both probes are checked.
			m_selectBothCheckbox.setEnabled(externalInterfaceRowSelected && pingChecked && tcpChecked && linkMonitorObject != null);
			
			// The timing labels follow this flag; the spinners also require a loaded link monitor
			// object.
			boolean useTheseSettingsEnabled = externalInterfaceRowSelected && (pingChecked ||  tcpChecked);

			setLabelState(lblSettings2, useTheseSettingsEnabled);

			m_probeIntervalLabel.setEnabled(useTheseSettingsEnabled);
			m_probeIntervalUnitLabel.setEnabled(useTheseSettingsEnabled);
			m_deactiveLabel.setEnabled(useTheseSettingsEnabled);
			m_deactiveUnitLabel.setEnabled(useTheseSettingsEnabled);
			m_reactiveLabel.setEnabled(useTheseSettingsEnabled);
			m_reactiveUnitLabel.setEnabled(useTheseSettingsEnabled);
			if(m_isBelow120Mode)
			{
				m_portSpinner.setEnabled(useTheseSettingsEnabled && linkMonitorObject != null);
				m_reactiveSpinner.setEnabled(useTheseSettingsEnabled && linkMonitorObject != null);
				m_deactivateSpinner.setEnabled(useTheseSettingsEnabled && linkMonitorObject != null);
				m_probeIntervalSpinner.setEnabled(useTheseSettingsEnabled && linkMonitorObject != null);
				
				// The Advanced tab is index 1, as set up by jbInit.
				m_configurationTabbedPane.setEnabledAt(1, !m_allowLinkMonitorOnly);
			}

			// Visibility is decided by comparing the selected text with the domain-name choice, so
			// both probes follow their own combo.
			String selIndex = (String)m_pingAddressComboBox.getSelectedItem();	
		
			if (selIndex != null && selIndex.equals(s_domainNameText))
			{
				m_pingAddressEntry.setVisible(false);
				m_pingDomainEntry.setVisible(true);
			}
			else
			{
				m_pingAddressEntry.setVisible(true);
				m_pingDomainEntry.setVisible(false);
			}

			selIndex = (String)m_tcpAddressComboBox.getSelectedItem();	
			
			if (selIndex != null && selIndex.equals(s_domainNameText))
			{
				m_tcpAddressEntry.setVisible(false);
				m_tcpDomainEntry.setVisible(true);
			}
			else
			{
				m_tcpAddressEntry.setVisible(true);
				m_tcpDomainEntry.setVisible(false);
			}
			
			// Sticky periods are editable only for round-robin and interface overflow; syncValues
			// saves 0 when the panels are disabled.
			String method = (String)m_multiWanMethodComboBox.getSelectedItem();	
			
			if (method != null && (method.equals(s_roundRobinChoiceText) || (method.equals(s_interfaceOverflowChoiceText))))
			{
				setLabelState(m_stickyConnectionDescriptionLabel, true);
				m_tcpStickyTime.setEnabled(true);
				m_udpStickyTime.setEnabled(true);
				m_otherStickyTime.setEnabled(true);
			}
			else
			{
				setLabelState(m_stickyConnectionDescriptionLabel, false);
				m_tcpStickyTime.setEnabled(false);
				m_udpStickyTime.setEnabled(false);
				m_otherStickyTime.setEnabled(false);
			}

			setLabelState(m_failbackDescriptionLabel, true);
			m_failbackComboBox.setEnabled(true);
			
			setLabelState(m_loggerDescriptionLabel, true);
			m_notificationButton.setEnabled(true);
		}
		
		// Revalidation is needed because entry visibility may have changed; the panel exists only
		// in this mode.
		if(m_isBelow120Mode)
		{
			m_settingsPanel.revalidate();
		}
	}

	/**
	 * The checks run in priority order: multi-WAN off, then unlicensed, then the normal
	 * description without an icon.
	 */
	private void topDescripition()
	{
		if (!multiWanEnabled)
		{
			m_multiWanRoutingDescriptionLabel.setIcon(VpmUIManager.getIcon("info.icon"));
			m_multiWanRoutingDescriptionLabel.setText(DESCR_OFF);
		}
		else if (!allowLoadBalance && !allowFailover)
		{
			m_multiWanRoutingDescriptionLabel.setIcon(VpmUIManager.getIcon("info.icon"));
			m_multiWanRoutingDescriptionLabel.setText(s_descriptionNoLicense);
			
		}
		else
		{
		    m_multiWanRoutingDescriptionLabel.setIcon(null);
		    m_multiWanRoutingDescriptionLabel.setText(DESCR);
		}
	}
	
	/**
	 * Always reports true; initializeState calls it.
	 */
	public boolean getContentState()
	{
		return true;
	}
	
	/**
	 * Returns false to stop the save. Each method check shows an error, opens that method's dialog
	 * so the user can add interfaces and then counts again, failing only if the count is still
	 * short; for example, failover with one interface shows the message and the dialog, then
	 * passes if a second interface was added.
	 */
	public boolean validateValues()
	{
		//----------------------------------------------------------------------
		// Validate multi-wan method settings
		//----------------------------------------------------------------------
		if (!multiWanEnabled)
		{
			// With multi-WAN off there is nothing to check.
			return true;
		}
		
		int method = m_multiWanSetting.getMultiWanMethod();
		
		if (method == 1)
		{
			// Round-robin with unequal weights needs the load-balance license; equal weights do
			// not.
			if (m_multiWanSetting.isNonEqualWeightedRoundRobin())
			{
				if (!verifyMultiWanLoadBalanceLicense())
				{
				    return false;
				}
			}

		    if (m_multiWanSetting.selRoundRobinCount() <= 1)
		    {
		        // Round-robin - should have at least two entries.
		        
		        String str = s_selectTwoIntForRoundRobinMsg;
		        UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
		        configRoundrobin();
		        
		        if (m_multiWanSetting.selRoundRobinCount() <= 1)
		        {
		        	return false;
		        }
		    }
		}
		else if (method == 2)
		{
		    if (m_multiWanSetting.selFailoverCount() <= 1)
		    {
		        String str = s_selectTwoIntForFailoverMsg;
		        
		        // Failover - need two entries.
		        
		        UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
		        configFailover();

		        if (m_multiWanSetting.selFailoverCount() <= 1)
		        {
		        	return false;
		        }
		    }
		}
		else if (method == 4)
		{
			// Interface overflow always needs the load-balance license.
			if (!verifyMultiWanLoadBalanceLicense())
			{
			    return false;
			}
			
		    if (m_multiWanSetting.selIntfBandwidthCount() <= 1)
		    {
		        String str = selectTwoIntForMWANOverflowMsg;
		        
		        // Interface overflow - need two entries.
		        
		        UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
		        configIntfBandwidthConfig();

		        if (m_multiWanSetting.selIntfBandwidthCount() <= 1)
		        {
		        	return false;
		        }
		    }
		}
		else if (method == 5)
		{
		    // Routing table - need at least one entry.
		    
		    if (m_multiWanSetting.selRoutingTableCount() < 1)
		    {
		        String str = s_selecyOneIntForRoutingTableMsg;
		        
		        UtilDialog.error(getTopLevelAncestor(), str, ConfigConst.GENERIC_DIALOG_TITLE);
		        configRoutingTable();

		        if (m_multiWanSetting.selRoutingTableCount() < 1)
		        {
		        	return false;
		        }
		    }
		}

		//----------------------------------------------------------------------
		// Save multi-wan tabs (link monitor)
		//----------------------------------------------------------------------
		
		if (externalInterfaceList.getSelectedIndex() != -1)
		{
		    if (!syncLinkMonitorEntry(prevRow, false))
		    {
		        return false;
		    }
		}

		//----------------------------------------------------------------------
		// Validate sticky connection settings
		//----------------------------------------------------------------------
		
		if (m_tcpStickyTime.isEnabled())
		{
			String errMsg = m_tcpStickyTime.validateTime();
    		
			if (errMsg != null)
			{
				String msg = s_tcpStickyText + errMsg;
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				m_tcpStickyTime.requestFocusInWindow();
				return false;
			}
		}
		
		if (m_udpStickyTime.isEnabled())
		{
			String errMsg = m_udpStickyTime.validateTime();
    		
			if (errMsg != null)
			{
				String msg = s_udpStickyText + errMsg;
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				m_udpStickyTime.requestFocusInWindow();
				return false;
			}
		}
		
		if (m_otherStickyTime.isEnabled())
		{
			String errMsg = m_otherStickyTime.validateTime();
    		
			if (errMsg != null)
			{
				String msg = otherStickyMsg + errMsg;
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				m_otherStickyTime.requestFocusInWindow();
				return false;
			}
		}
		
		//----------------------------------------------------------------------
		// If there is a policy refer to Any-External, but didn't have all external interface aliases, give a warning.
		//----------------------------------------------------------------------
		
	    ArrayList<String> invalidPolicyList = new ArrayList<>();
	    AliasTripletObj[] aliasList = (AliasTripletObj[])propManager.getPropList("alias");
	    ArrayList extIntfList = m_multiWanSetting.getExtIntfs();
		ServiceIconObj[] policies = (ServiceIconObj[])propManager.getPropList("service-icon");
		
		for (int i = 0; i < policies.length; i++)
		{
			ServiceIconObj simpleSiObj = policies[i];
	            
		    if (simpleSiObj.isDvcpObj() || simpleSiObj.isManagedVpnObj())
		    {
		        continue;
		    }
			
		    String objType = simpleSiObj.getType();
		    
		    // A null type is treated as empty, so the policy is skipped as non-firewall.
		    if (objType == null)
		    {
		        objType = "";
		    }

	        if (!objType.equals("Firewall"))
	        {
	            continue;
	        }
	        
	        PolicyObjUI siObj = new PolicyObjUI(propManager, simpleSiObj);
	        
	        WFSAddr[] toAddressList = siObj.getTmpToAddrs();
	        
	        // The keys of the returned map are the predefined alias names used in the policy's To
	        // addresses.
	        HashMap hashmap = AliasUtils.predefinedAliasesUsed(aliasList, toAddressList);
	        
	        boolean validPolicy = false;
	        
	        // A policy that uses Any or Any-External is accepted at once.
	        if (hashmap.containsKey("Any") || hashmap.containsKey("Any-External"))
	        {
	            validPolicy = true;
	        }
	        
	        if (!validPolicy)
	        {
	            // Otherwise the policy is flagged only if one of its aliases is named after an
	            // external interface.
	            boolean foundIntfAlias = false;
	            
	            for (Iterator itor = extIntfList.iterator(); itor.hasNext();)
	            {
	                InterfaceObj intfObj = (InterfaceObj) itor.next();
	                
	                if (hashmap.containsKey(intfObj.getName()))
	                {
	                    foundIntfAlias = true;
	                    break;
	                }
	            }
    	        
	            if (!foundIntfAlias)
	            {
	                // This policy uses no external interface alias.
	                
	                validPolicy = true;
	            }
	        }
	        
	    	if (!validPolicy)
	    	{
	    		// Collect this invalid policy and give a warning.
	    		
	    		invalidPolicyList.add(simpleSiObj.getName());
	    	}
		}
		
		if (invalidPolicyList.size() > 0)
		{
			// Builds an HTML message; msg1 gets Any-External as its {0} argument, and msg3 or msg4
			// is chosen by the singular or plural count.
			StringBuffer sb = new StringBuffer();
			
			sb.append("<html>");
			Object[] aliasNameArray = {"Any-External"};
			sb.append(MessageFormat.format(s_multiWanAliasMsg1, aliasNameArray));
			sb.append(s_multiWanAliasMsg2);
			
			if (invalidPolicyList.size() == 1)
			{
				sb.append(s_multiWanAliasMsg3);
			}
			else
			{
				sb.append(s_multiWanAliasMsg4);
			}

			sb.append("<b>");
			
			// Names are joined with commas; after the sixth name, if more follow, ".." is appended
			// and the loop stops. With eight flagged policies the list reads n0 to n5 followed by
			// ", ..", and with exactly six all six names appear without "..".
			for (int idx = 0; idx < invalidPolicyList.size(); idx++)
			{
				String policyName = (String) invalidPolicyList.get(idx);
				
				sb.append(policyName);

				if (idx < invalidPolicyList.size() - 1)
				{
					sb.append(", ");

					if (idx >= 5)
					{
						sb.append("..");
						break;
					}
				}
			}
			
			sb.append("</b>");
			sb.append(s_multiWanAliasMsg5);
			
	        // A return of 0 from the yes/no dialog means the user chose to proceed; any other
	        // answer stops the save.
	        int confirm = UtilDialog.confirm_yes_no(getTopLevelAncestor(), sb.toString(), ConfigConst.GENERIC_DIALOG_TITLE);
	        
	        return (confirm == 0);
		}
		
		return true;
    }

	/**
	 * Maps the selected method index back to its stored code and refreshes the enabled state.
	 */
	void cbxMethod_itemStateChanged(ItemEvent e)
	{
		try
		{
			// Ignores the selections initializeData makes while filling the widgets.
			if (!doneInit)
			{
				return;
			}
			
			// A JComboBox fires a DESELECTED event and a SELECTED event per change; only SELECTED
			// is handled.
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				int index = m_multiWanMethodComboBox.getSelectedIndex();
				
				if (index == METHOD_INTF_THRESHOLD_INDEX && !verifyMultiWanLoadBalanceLicense())
				{
					// The reselection fires its own event, which updates the method.
					m_multiWanMethodComboBox.setSelectedIndex(METHOD_ROUTING_TABLE_INDEX);
					return;
				}
				
				// Index to code: round-robin gives 1, failover 2, interface overflow 4, and
				// anything else 5 (routing table), matching the decoding in populateValues.
				if (index == METHOD_ROUND_ROBIN_INDEX)
				{
					m_multiWanSetting.updateMultiWanMethod(1);
				}
				else if (index == METHOD_FAILOVER_INDEX)
				{
					m_multiWanSetting.updateMultiWanMethod(2);
				}
				else if (index == METHOD_INTF_THRESHOLD_INDEX)
				{
					m_multiWanSetting.updateMultiWanMethod(4);
				}
				else
				{
					m_multiWanSetting.updateMultiWanMethod(5);
				}
				
				guiComponentsState();
			}
		}
		catch (Throwable ee)
		{
			ee.printStackTrace();
			logger.error(ee.getMessage(), ee);
		}
	}

	/**
	 * Opens the dialog for the method now selected; an index that matches no method falls through
	 * to routing table.
	 */
	void btnConfig_actionPerformed(ActionEvent e)
	{
		try
		{
			int index = m_multiWanMethodComboBox.getSelectedIndex();
			
			if (index == METHOD_ROUND_ROBIN_INDEX)
			{
				configRoundrobin();
			}
			else if (index == METHOD_FAILOVER_INDEX)
			{
				configFailover();
			}
			else if (index == METHOD_INTF_THRESHOLD_INDEX)
			{
				configIntfBandwidthConfig();
			}
			else
			{
				configRoutingTable();
			}
		}
		catch (Throwable ee)
		{
			ee.printStackTrace();
			logger.error(ee.getMessage(), ee);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ee);
		}
	}
	
	/**
	 * Hands the settings object's routing-table entry list to the dialog; a null list means there
	 * is nothing to edit and the method returns.
	 */
	private void configRoutingTable()
	{
		try
		{
	        boolean bEditable = true; 
			CommonPropDialog dlg;
			ArrayList routingTableEntryList = m_multiWanSetting.getRoutingTableEntries();
			
			if (routingTableEntryList == null)
			{
			    return;
			}
			
			Container parent = getTopLevelAncestor();
			  
			// As in the notification dialog, a Dialog ancestor uses the Dialog constructor and
			// anything else is cast to Frame.
			if (parent instanceof Dialog)
			{
			    dlg = new MultiWanRoutingTablePropDialog((Dialog) parent, propManager, routingTableEntryList, bEditable);
			}
			else
			{
			    dlg = new MultiWanRoutingTablePropDialog((Frame) parent, propManager, routingTableEntryList, bEditable);
			}
			
			// View-only mode is passed on before the dialog is shown.
			dlg.setViewOnly(viewOnly);
			dlg.setTitle(dlg.getTitle());
			dlg.snapToCenter(parent);
			dlg.setVisible(true);
		}
		catch (Throwable ee)
		{
			ee.printStackTrace();
			logger.error(ee.getMessage(), ee);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ee);
		}
	}
	
	/**
	 * Edits the round-robin entry list through its dialog; validateValues calls this and then
	 * recounts the selected entries.
	 */
	private void configRoundrobin()
	{
		try
		{
	        boolean bEditable = true; 
			CommonPropDialog dlg;
			ArrayList roundRobinEntryList = m_multiWanSetting.getRoundRobinEntries();
			
			if (roundRobinEntryList == null) return;
			
			Container parent = getTopLevelAncestor();
			  
			if (parent instanceof Dialog)
			{
			    dlg = new MultiWanRoundRobinPropDialog((Dialog) parent, propManager, roundRobinEntryList, bEditable);
			}
			else
			{
			    dlg = new MultiWanRoundRobinPropDialog((Frame) parent, propManager, roundRobinEntryList, bEditable);
			}
			
			dlg.setViewOnly(viewOnly);
			dlg.setTitle(dlg.getTitle());
			dlg.snapToCenter(parent);
			dlg.setVisible(true);
		}
		catch (Throwable ee)
		{
			ee.printStackTrace();
			logger.error(ee.getMessage(), ee);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ee);
		}
	}
	
	/**
	 * Edits the failover entry list; validateValues counts the selections again once the dialog
	 * closes.
	 */
	private void configFailover()
	{
		try
		{
	        boolean bEditable = true; 
			CommonPropDialog dlg;
			ArrayList failoverEntryList = m_multiWanSetting.getFailoverEntries();
			
			if (failoverEntryList == null)
			{
				return;
			}

			Container parent = getTopLevelAncestor();
			  
			if (parent instanceof Dialog)
			{
			    dlg = new MultiWanFailoverPropDialog((Dialog) parent, propManager, failoverEntryList, bEditable);
			}
			else
			{
			    dlg = new MultiWanFailoverPropDialog((Frame) parent, propManager, failoverEntryList, bEditable);
			}
			
			dlg.setViewOnly(viewOnly);
			dlg.setTitle(dlg.getTitle());
			dlg.snapToCenter(parent);
			dlg.setVisible(true);
		}
		catch (Throwable ee)
		{
			ee.printStackTrace();
			logger.error(ee.getMessage(), ee);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ee);
		}
	}
	
	/**
	 * The overflow dialog also receives the external interface list alongside the bandwidth
	 * entries.
	 */
	private void configIntfBandwidthConfig()
	{
		try
		{
			boolean bEditable = true; 
			CommonPropDialog dlg;
			
			ArrayList extIntfs                = m_multiWanSetting.getExtIntfs();
			ArrayList intfBandwidthEntryList  = m_multiWanSetting.getIntfBandwidthEntries();
			
			if (intfBandwidthEntryList == null)
			{
				return;
			}
			
			Container parent = getTopLevelAncestor();
			
			if (parent instanceof Dialog)
			{
			    dlg = new MultiWanIntfBandwidthPropDialog((Dialog)parent, propManager, extIntfs, intfBandwidthEntryList, bEditable);
			}
			else
			{
			    dlg = new MultiWanIntfBandwidthPropDialog((Frame)parent, propManager, extIntfs, intfBandwidthEntryList, bEditable);
			}
			
			dlg.setViewOnly(viewOnly);
			dlg.setTitle(dlg.getTitle());
			dlg.snapToCenter(parent);
			dlg.setVisible(true);
		}
		catch (Throwable ee)
		{
			ee.printStackTrace();
			logger.error(ee.getMessage(), ee);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ee);
		}
	}
	
	/**
	 * A checkbox fires one item event per toggle, so no SELECTED filter is needed here.
	 */
	void ckbPing_itemStateChanged(ItemEvent e)
	{
		guiComponentsState();
	}

	void ckbTcp_itemStateChanged(ItemEvent e)
	{
		guiComponentsState();
	}

	/**
	 * Only SELECTED is handled, because each combo change also fires DESELECTED.
	 */
	void cbxPingAddrType_itemStateChanged(ItemEvent e)
	{
		try
		{
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				guiComponentsState();
			}
		}
		catch (Throwable ee)
		{
			ee.printStackTrace();
			logger.error(ee.getMessage(), ee);
		}
	}

	void cbxTcpAddrType_itemStateChanged(ItemEvent e)
	{
		try
		{
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				guiComponentsState();
			}
		}
		catch (Throwable ee)
		{
			ee.printStackTrace();
			logger.error(ee.getMessage(), ee);
		}
	}

	/**
	 * Before another interface is shown, saves the edits of the one that was on screen; if they
	 * fail validation, the old row is reselected.
	 */
	void lstIntf_valueChanged(ListSelectionEvent e)
	{
		try
		{
			// Skips intermediate events while the selection is still changing.
			if (e.getValueIsAdjusting()) return;

			int newRow = externalInterfaceList.getSelectedIndex();
			
			MultiWanSettingUI.LinkMonitorWrapper curSel = (MultiWanSettingUI.LinkMonitorWrapper) externalInterfaceList.getSelectedValue();
			
			if (curSel != null)
			{
				// The flag is updated only when a row is selected; an empty selection keeps its
				// previous value.
				if("Modem".equals(curSel.getLabel()) && !m_isProModel)
				{
					m_modemSelectedAndNonPro = true;
				}
				else
				{
					m_modemSelectedAndNonPro = false;
				}
			}
			
			if (newRow != prevRow)
			{
				// Dialogs are not silenced, so an invalid field shows its error and keeps focus.
				if (!syncLinkMonitorEntry(prevRow, false))  // Save previous entry data.
				{
					if (prevRow >= 0)
					{
				        // restore the previous selection.
				        
						externalInterfaceList.setSelectedIndex(prevRow);
					}
					
					return;
				}
				
				// prevRow advances only after a successful save, so a failed save leaves the old
				// row as the one to flush.
				prevRow = newRow;               // Set new entry.
				
				populateSettingsPanel(newRow); // Populate the UI dialog.
			}
			
			// curSelIntfName is updated after the save so that syncLinkMonitorEntry's name check
			// compares against the interface being left. Switching from A to B saves A while the
			// name is still A, and then the name becomes B.
			Object obj = externalInterfaceList.getSelectedValue();
			
			if (obj != null)
			{
				curSelIntfName = obj.toString();
			}
			
			guiComponentsState();
		}
		catch (Throwable ee)
		{
			ee.printStackTrace();
			logger.error(ee.getMessage(), ee);
		}
	}

	/**
	 * This routine will populate UI from link monitor data.
	 * 
	 * @param rowIdx the row of the external interface list
	 */
	private void populateSettingsPanel(int rowIdx)
	{
		// An empty list or an out-of-range row leaves the widgets as they were.
		if (externalInterfaceList.getModel().getSize() <= 0)
		{
			return;
		}
		
		if (rowIdx < 0 || rowIdx >= externalInterfaceList.getModel().getSize())
		{
			return;
		}
		
		MultiWanSettingUI.LinkMonitorWrapper linkMonitorWrapper = (MultiWanSettingUI.LinkMonitorWrapper) externalInterfaceList.getModel().getElementAt(rowIdx);
		
		if (linkMonitorWrapper == null)
		{
			logger.warn("There is no link monitor entry.");
			return;
		}
		
		String intfName = linkMonitorWrapper.toString();
		
		// Puts the interface name into both group titles.
		formatMonitorByPanelTitle(intfName);
		formatUseThesePanelTitle(intfName);
		
		// Cached for guiComponentsState, which enables the probe inputs only while an object is
		// loaded.
		linkMonitorObject = (LinkMonitorObj) linkMonitorWrapper.getLinkMonitorObj();
		
		m_pingCheckbox.setSelected(linkMonitorObject.isPingEnabled());

		String pingAddress = linkMonitorObject.getPingAddr();
		
		if (pingAddress == null)
		{
			pingAddress = "";
		}
		
		// A non-empty address that is not a valid IP is shown as a domain name; an empty or valid
		// IP address goes into the IP entry. A host name therefore selects the domain-name choice
		// and fills the domain entry.
		if (!pingAddress.equals("") && !IpHelper.isValidIp(pingAddress))
		{
			m_pingAddressComboBox.setSelectedIndex(1);
			m_pingDomainEntry.setText(pingAddress);
		}
		else
		{
			m_pingAddressComboBox.setSelectedIndex(0);
			m_pingAddressEntry.setText(pingAddress);
		}
		
		m_tcpCheckbox.setSelected(linkMonitorObject.isTcpEnabled());
		
		String tcpAddress = linkMonitorObject.getTcpAddr();

		if (tcpAddress == null)
		{
			tcpAddress = "";
		}

		if (!tcpAddress.equals("") && !IpHelper.isValidIp(tcpAddress))
		{
			m_tcpAddressComboBox.setSelectedIndex(1);
			m_tcpDomainEntry.setText(tcpAddress);
		}
		else
		{
			m_tcpAddressComboBox.setSelectedIndex(0);
			m_tcpAddressEntry.setText(tcpAddress);
		}
		
		// Port, interval and counts are set on the spinners directly from the stored values.
		m_portSpinner.setValue(linkMonitorObject.getTcpPort());
		
		// Logical operator 1 means both Ping and TCP must succeed
		m_selectBothCheckbox.setSelected(linkMonitorObject.getLogicalOP() == 1);

		m_probeIntervalSpinner.setValue(linkMonitorObject.getProbeInterval());
		
		// A stored -1 is what syncLinkMonitorEntry saves when both probes are off and the interval
		// is invalid; it is shown as 15.
		if (linkMonitorObject.getProbeInterval() == -1)
		{
		    m_probeIntervalSpinner.setValue(15);
		}
		
		m_deactivateSpinner.setValue(linkMonitorObject.getDeactivateCount());
		m_reactiveSpinner.setValue(linkMonitorObject.getReactivateCount());

	 	// Repaints so that the changed border titles are drawn.
	 	m_settingsPanel.repaint();
	}
	
    /**
     * Returns null for an acceptable address, or a message naming the probe type. A null input is
     * checked as an empty string.
     */
    private String validateIP(String ipAddress, String type)
    {
        String ipAddr = ipAddress;

        if (ipAddr == null)
        {
            ipAddr = "";
        }

		// A non-null result from isUsableHostIP means the address is rejected, and the generic
		// invalid-address message is returned.
		String result = IpHelper.isUsableHostIP(ipAddr);
		
		if (result != null)
		{
            Object[] aliasNameArray = {type};
            return MessageFormat.format(s_invalidMonitorIPAddressMsg, aliasNameArray);
		}
		
		if (ipAddr.equals("127.0.0.1"))
		{
            Object[] aliasNameArray = {type};
            return MessageFormat.format(s_cantUseLoopbackMsg, aliasNameArray);
		}
		
        return null;
    }
    
	/**
	 * Writes the widget values into the link monitor object of rowIdx. It returns true when there
	 * is nothing to save (empty list, out-of-range row, null wrapper, or a name other than the one
	 * on screen), and false at the first invalid field after focusing it. silient suppresses the
	 * dialogs but not the focus change. Fields are written as they pass, so a failure on a later
	 * field leaves the earlier ones updated.
	 */
	private boolean syncLinkMonitorEntry(int rowIdx, boolean silient)
	{
		if (externalInterfaceList.getModel().getSize() <= 0)
		{
			return true;
		}
		
		if (rowIdx < 0 || rowIdx >= externalInterfaceList.getModel().getSize())
		{
			return true;
		}
		
		MultiWanSettingUI.LinkMonitorWrapper linkMonitorWrapper = (MultiWanSettingUI.LinkMonitorWrapper) externalInterfaceList.getModel().getElementAt(rowIdx);
		
		if (linkMonitorWrapper == null)
		{
		    if (!silient)
		    {
				logger.warn("There is no link monitor entry.");
		    }
			
			return true;
		}

		LinkMonitorObj linkMonitorObj = (LinkMonitorObj) linkMonitorWrapper.getLinkMonitorObj();
		
		// Skips the write when the row does not belong to the interface whose values are on
		// screen; an empty name skips this check.
		if (!curSelIntfName.equals("") && !curSelIntfName.equals(linkMonitorObj.getIntfName()))
		{
			return true;
		}
		
    	boolean   isPingEnabled = m_pingCheckbox.isSelected();
		
    	// Ping settings save
    	
		if (!isPingEnabled)
		{
			linkMonitorObj.setPingEnabled(false);
			linkMonitorObj.setPingAddr("");
		}
		else
		{
			linkMonitorObj.setPingEnabled(true);

			String pingIpAddress = "";
			
			// Index 0 is the IP choice; the IP text is validated as entered, while domain text is
			// trimmed first.
			if (m_pingAddressComboBox.getSelectedIndex() == 0)
			{
				// IP address
						
				pingIpAddress = m_pingAddressEntry.getText();
				
				String errStatus = validateIP(pingIpAddress, s_pingText);
				
				if (errStatus != null)
				{
                    if (!silient)
                    {
        				UtilDialog.error(getTopLevelAncestor(), errStatus, ConfigConst.GENERIC_DIALOG_TITLE);
                    }
                    
    				m_pingAddressEntry.requestFocusInWindow();
    				return false;
				}
			}
			else
			{
				// Domain name
				
				pingIpAddress = m_pingDomainEntry.getText().trim();
				
				if (!IpHelper.isValidDomainNameSyntax(pingIpAddress))
				{
				    if (!silient)
				    {
						Object[] params = {pingIpAddress};
						String errStatus = MessageFormat.format(s_invalidPingDomainNameMsg, params);
						
						UtilDialog.error(getTopLevelAncestor(), errStatus, ConfigConst.GENERIC_DIALOG_TITLE);
				    }
				    
					m_pingDomainEntry.requestFocusInWindow();
				    return false;
				}
			}
			
			linkMonitorObj.setPingAddr(pingIpAddress);
		}
		
    	//
    	// TCP settings save
    	//
		
    	boolean   isTcpEnabled  = m_tcpCheckbox.isSelected();

		// Disabling TCP also resets the stored port to 80.
		if (!isTcpEnabled)
		{
			linkMonitorObj.setTcpEnabled(false);
			linkMonitorObj.setTcpAddr("");
			linkMonitorObj.setTcpPort(80);
		}
		else
		{
			linkMonitorObj.setTcpEnabled(true);

			String tcpIpAddress = "";
			
			if (m_tcpAddressComboBox.getSelectedIndex() == 0)
			{	
				// IP address
						
				tcpIpAddress = m_tcpAddressEntry.getText();

				String errStatus = validateIP(tcpIpAddress, s_tcpText);
				
				if (errStatus != null)
				{
					if (!silient)
					{
						UtilDialog.error(getTopLevelAncestor(), errStatus, ConfigConst.GENERIC_DIALOG_TITLE);	
					}
					
					m_tcpAddressEntry.requestFocusInWindow();
					return false;
				}
			}
			else
			{
				// Domain name
				
				tcpIpAddress = m_tcpDomainEntry.getText().trim();	
				
				if (!IpHelper.isValidDomainNameSyntax(tcpIpAddress))
				{
				    if (!silient)
				    {
						Object[] params = {tcpIpAddress};
						String errStatus = MessageFormat.format(s_invalidTCPDomainNameMsg, params);
						
						UtilDialog.error(getTopLevelAncestor(), errStatus, ConfigConst.GENERIC_DIALOG_TITLE);
				    }
				    
					m_tcpDomainEntry.requestFocusInWindow();
				    return false;
				}
			}
			
			linkMonitorObj.setTcpAddr(tcpIpAddress);
						
	        // get port value
	        
			String errStatus = ((IntSpinner)m_portSpinner).containValidValue();
			
			if (errStatus != null)
			{
				if (!silient)
				{
					Object[] params = {errStatus};
					String msg = MessageFormat.format(s_portStatusMsg, params);
					
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				}
				
				m_portSpinner.requestFocusInWindow();
			    return false;
			}

			Integer integers = (Integer) m_portSpinner.getValue();
			int prot_num = integers.intValue();
			
			// A zero port is rejected with its own message.
			if (prot_num == 0)
			{
				if (!silient)
				{
				    String msg = s_portCantBeZeroMsg;
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				}
				
				m_portSpinner.requestFocusInWindow();
			    return false;
			}

			linkMonitorObj.setTcpPort(prot_num);
		}
		
        //
        // TCP/PING logical operator save (1 = both must succeed, 2 = either)
        //
        
		if (isPingEnabled && isTcpEnabled)
		{
	        // The logical operator option should be valid only if 
	        // both checkbox are selected.
	        
			if (m_selectBothCheckbox.isSelected())
			{
				linkMonitorObj.setLogicalOP(1);
			}
			else 
			{
				linkMonitorObj.setLogicalOP(2);
			}
		}
		else
		{
			linkMonitorObj.setLogicalOP(2);
		}
		
        //
        // Settings save
        //
        
		if (!isPingEnabled && !isTcpEnabled)
		{
			// Probe Interval save
			
			int probeInterval = 15;
    		String numEx = ((IntSpinner)m_probeIntervalSpinner).containValidValue();
			
    		if (numEx == null)
    		{
    			probeInterval = (Integer) m_probeIntervalSpinner.getValue();
    		}
    		else
    		{
    			probeInterval = -1;
    		}
    			
			linkMonitorObj.setProbeInterval(probeInterval);
			
			// Deactivate After save
			
			int deactivateAfter = 3;

	    	numEx = ((IntSpinner)m_deactivateSpinner).containValidValue();
	    	
			if (numEx == null)
			{	
				deactivateAfter = (Integer) m_deactivateSpinner.getValue();
			}
			
			linkMonitorObj.setDeactivateCount(deactivateAfter);
			
			// Reactivate After save
			
			int reactivateAfter = 3;
		    	
			numEx = ((IntSpinner)m_reactiveSpinner).containValidValue();
			
			if (numEx == null)
			{
				reactivateAfter = (Integer) m_reactiveSpinner.getValue();
			}
		
			linkMonitorObj.setReactivateCount(reactivateAfter);
		}
		else
		{
			// Probe Interval save
			
        	String errStatus = ((IntSpinner)m_probeIntervalSpinner).containValidValue();
        	
			if (errStatus != null)
			{
                if (!silient)
                {
    				Object[] params = {errStatus};
    				String msg = MessageFormat.format(s_probeIntervalStatusMsg, params);
    					
    				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                }
                
				m_probeIntervalSpinner.requestFocusInWindow();
			    return false;
			}
			
			Integer integers = (Integer) m_probeIntervalSpinner.getValue();
			int lnumber = integers.intValue();
			linkMonitorObj.setProbeInterval(lnumber);
			
			// Deactivate After save
			
	    	errStatus = ((IntSpinner)m_deactivateSpinner).containValidValue();
	    	
			if (errStatus != null)
			{
				if (!silient)
				{
					Object[] params = {errStatus};
					String msg = MessageFormat.format(s_deactivateStatusMsg, params);
					
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				}
				
				m_deactivateSpinner.requestFocusInWindow();
			    return false;
			}

			integers = (Integer) m_deactivateSpinner.getValue();
			lnumber = integers.intValue();
			linkMonitorObj.setDeactivateCount(lnumber);
			
			// Reactivate After save
			
        	errStatus = ((IntSpinner)m_reactiveSpinner).containValidValue();
        	
			if (errStatus != null)
			{
                if (!silient)
                {
    				Object[] params = {errStatus};
    				
    				String msg = MessageFormat.format(s_reactivateStatusMsg, params);
    			
    				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                }
                
				m_reactiveSpinner.requestFocusInWindow();
			    return false;
			}

			integers = (Integer) m_reactiveSpinner.getValue();
			lnumber = integers.intValue();
			linkMonitorObj.setReactivateCount(lnumber);
		}
		
		return true;
	}
	
	/**
	 * Formats the Monitor-by title with the interface name and sets it on the outer TitledBorder;
	 * an empty name gives a title with an empty bold part.
	 */
	private void formatMonitorByPanelTitle(String curSelIntfName)
	{
		String title;

		Object[] params = {curSelIntfName};
		
		title = MessageFormat.format(s_monitorByText, params);

		//update JPanel title string.
		
		TitledBorder title3 = (TitledBorder)((CompoundBorder)m_monitorByPanel.getBorder()).getOutsideBorder();
		
		title3.setTitle(title);
	}
	
	/**
	 * Sets the interface name in the title of the timing group, in the same way as the monitor
	 * group.
	 */
	private void formatUseThesePanelTitle(String curSelIntfName)
	{
		String title;

		Object[] params = {curSelIntfName};
		
		title = MessageFormat.format(s_useTheseSettingsForInterfaceText, params);
		
		//update JPanel title string.
		TitledBorder title3 = (TitledBorder)((CompoundBorder)m_useTheseSettingsPanel.getBorder()).getOutsideBorder();
		title3.setTitle(title);
	}

	/**
	 * Delegates to UIUtils so that labels follow one enabled-state convention.
	 */
	public static void setLabelState(JLabel lbl, boolean enabled)
	{
		UIUtils.setLabelState(lbl, enabled);
	}

	/**
	 * Shows the missing-license message and returns false unless initializeData found a pro or
	 * edge-pro license.
	 */
	private boolean verifyMultiWanLoadBalanceLicense()
	{
		String msg = s_noFeatureKeyMsg;
		
		if (!hasMultiWanLoadBalanceLicense)
		{
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			
			return false;
		}
	
		return true;
	}

	/**
	 * English defaults for every string and mnemonic; {0} placeholders are filled later by
	 * MessageFormat.
	 */
	private static void resourceDefaults()
    {           
        s_linkMonitorDescription = "<html>Select a method for the Firebox to use to check the status of each external interface. By default, the " +
            "Firebox pings the default gateway of the interface to check if the interface is active.</html>";

        s_failbackDescription = "<html>If a Multi-WAN failover event occurs and the original interface becomes available again, the Firebox automatically " +
        		"sends all <b>new</b> connections to the original interface. For <b>active</b> non-IPSec connections, select the option " +
        		                                       	"you want the Firebox to take.</html>";
 
    	s_stickyConnectionDescription = "<html>Set the sticky connection interval for TCP, UDP, and Others (nonTCP, nonUDP) protocols.</html>";

        s_loggingNotificationDescription = "<html>All Multi-WAN events are logged automatically. Click <b>Notification</b> to configure the notification " + 
        		"settings for Multi-WAN events.</html>";
        
        s_loggingTitle = "Logging and Notification";
        
        s_descriptionNoLicense = "You need Multi-WAN feature key to configure the settings.";
        
		descr = "<html>Select the method to route non-IPSec traffic among more than one external interface. Click <b>Configure</b> to set more properties.</html>";
		
        descrOff = "<html>To configure settings for Multi-WAN, you must have more than one external interface configured.</html>";
        
        s_pingText = "Ping";
        
        s_tcpText = "TCP";
        
        s_portText = "Port:";
        
        s_settingsTitle = "Settings:";
        
        s_probeIntervalText = "Probe Interval:";
        
        s_deactivateAfterText = "Deactivate After:";
        
        s_reactivateAfterText = "Reactivate After:";
        
        s_configurationText = "Configure...";
        
        s_advancedTitle = "Advanced";
        
        s_linkMonitorText = "Link Monitor";
        
        s_stickyConnectionTitle = "Sticky Connection";
        
        s_configurationMnemonic = 'N';
        
        s_reactivateUnitText = "Consecutive Successes";
        
        s_intervalUnitText = "Seconds";
        
        s_deactivateMnemonic = 'D';
        
        s_tcpCheckboxMnemonic = 'C';
        
        s_probeIntervalMnemonic = 'V';
        
        s_bothMustSucceedCheckboxMnemonic = 'B';
        
        ckbOpText = "Both Ping and TCP must be successful to define the interface as active";
        
        s_pingCheckboxMnemonic = 'P';
        
        s_externalInterfaceTitle = "External Interfaces:";
        
        s_reactivateMnemonic = 'E';
        
        s_deactivateText = "Consecutive Failures";
        
        s_portDisplayedMnemonic = 'O';
        
        s_multiWANConfigTitle = "Multi-WAN Configuration";
        
        s_failbackActiveConnTitle = "Failback for Active Connections";
        
        s_stickyTcpTimeText = "TCP sticky connection:";
        
        s_stickyUdpTimeText = "UDP sticky connection:";
        
        s_stickyOtherTimeText = "Others sticky connection:";
        
        s_notificationText = "Notification...";
        
        s_notificationButtonMnemonic = 'T';
        
        s_ipAddressText = "IP Address";
        
        s_domainNameText = "Domain Name";
        
        s_roundRobinChoiceText = "Round-robin";
        
        s_failoverChoiceText = "Failover";
        
        s_interfaceOverflowChoiceText = "Interface Overflow";
        
        s_routingTableChoiceText = "Routing table";
        
        s_failbackImmediateChoiceText = "<html><b>Immediate failback:</b> Stop all active connections immediately.</html>";
        
        s_failbackGradualChoiceText = "<html><b>Gradual failback:</b> Allow active connections to use failover interface.</html>";
        
        s_failbackNoChoiceText = "<HTML><B>No failback:</B> Active and new connections use the failover interface.</HTML>";
        
        s_selectTwoIntForRoundRobinMsg = "Please select at least two interfaces to participate in the round-robin configuration.";
        
        s_selectTwoIntForFailoverMsg = "Please select at least two interfaces to participate in the failover configuration.";
    	
        selectTwoIntForMWANOverflowMsg = "Please select at least two interfaces to participate in the Multi-WAN interface overflow configuration.";
        
		s_selecyOneIntForRoutingTableMsg = "Must select at least one interface to participate in the routing-table configuration." ;
        
        s_tcpStickyText = "'TCP sticky connection'";
        
        s_udpStickyText = "'UDP sticky connection'";
        
        otherStickyMsg = "'Others sticky connection'";
        
        // {0} receives Any-External from validateValues; the <br> tags rely on the <html> prefix
        // that validateValues adds.
        s_multiWanAliasMsg1 = "Multi-WAN is used to route outbound non-IPSec traffic among external interfaces.<br>" +
        						"A policy to handle Multi-WAN traffic must use the" +
        						"<b>{0}</b> alias instead of <br>";
        
        s_multiWanAliasMsg2 = "an individual external interface alias in the <b>To</b> field of that policy. ";
        
        s_multiWanAliasMsg3 = "<br><br>The following policy may violate such condition.<br>";
        
        s_multiWanAliasMsg4 = "<br><br>The following policies may violate such condition.<br>";
        
        s_multiWanAliasMsg5 = ".<br><br>Do you want to proceed with the save?<br>";
        
        s_invalidMonitorIPAddressMsg = "Invalid {0} IP address.";
        
        // Passed through MessageFormat, where the doubled apostrophe becomes a single one.
        s_cantUseLoopbackMsg = "Can''t use the loopback address as a {0} IP address.";
        
        s_invalidPingDomainNameMsg = "Invalid Ping domain name, {0}";
        
        s_invalidTCPDomainNameMsg = "Invalid TCP domain name, {0}";
        
        // The doubled apostrophes come out as 'Port', and {0} is replaced with the spinner's error
        // text.
        s_portStatusMsg = "''Port''{0}";
        
        // Shown directly without MessageFormat, so single apostrophes are used here.
        s_portCantBeZeroMsg = "'Port' cannot be 0.";
        
        s_probeIntervalStatusMsg = "''Probe Interval''{0}";
        
        s_deactivateStatusMsg = "''Deactivate After''{0}";
        
        s_reactivateStatusMsg = "''Reactivate After''{0}";

        // {0} is the interface name, shown in bold in the group title.
        s_monitorByText = "<html>Monitor <b>{0}</b> by:</html>";
        
        s_useTheseSettingsForInterfaceText = "<html>Use these settings for <b>{0}</b>:</html>";
        
        s_noFeatureKeyMsg = "<html>You must have a <b>Fireware Pro</b> feature key to use Round-robin (with non-equal weights) or<br>" +
        "Interface Overflow Multi-WAN routing methods.";
        
        s_viewText = "View...";
    }
    
	/**
	 * Replaces each default whose key resolves to a non-null string; mnemonics take the first
	 * character. A Throwable at any key ends the sequence, so the keys after it keep their
	 * defaults.
	 */
	private static void initLocalization()
    {    
        try
        {
            String property;
            
            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.descr");
            if (property != null)
            	descr = property;
            
            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.loggingTitle");
            if (property != null)
                s_loggingTitle = property;
            
            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.descrOff");
            if (property != null)
                descrOff = property;
            
            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.descrNoLicense");
            if (property != null)
                s_descriptionNoLicense = property;
            
            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.linkMonitorDesc");
            if (property != null)
                s_linkMonitorDescription = property;
            
            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.failbackDesc");
            if (property != null)
                s_failbackDescription = property;
            
            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.stickyConnDesc");
            if (property != null)
                s_stickyConnectionDescription = property;
            
            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.loggingNotificationDesc");
            if (property != null)
                s_loggingNotificationDescription = property;
            
            property = LocalizeUtils.getResStr(res, "ui.pingText");
            if (property != null)
                s_pingText = property;
            
            property = LocalizeUtils.getResStr(res, "ui.tcpText");
            if (property != null)
                s_tcpText = property;

            property = LocalizeUtils.getResStr(res, "ui.portText");
            if (property != null)
                s_portText = property;
            
            property = LocalizeUtils.getResStr(res, "ui.settingsText");
            if (property != null)
                s_settingsTitle = property;

            property = LocalizeUtils.getResStr(res, "ui.probeIntervalText");
            if (property != null)
                s_probeIntervalText = property;

            property = LocalizeUtils.getResStr(res, "ui.deactivateAfterText");
            if (property != null)
                s_deactivateAfterText = property;

            property = LocalizeUtils.getResStr(res, "ui.reactivateAfterText");
            if (property != null)
                s_reactivateAfterText = property;

            property = LocalizeUtils.getResStr(res, "ui.btnConfigureText");
            if (property != null)
                s_configurationText = property;
            
            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.advancedText");
            if (property != null)
                s_advancedTitle = property;
            
            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.linkMonitorText");
            if (property != null)
                s_linkMonitorText = property;
            
            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.stickyConnectionTitle");
            if (property != null)
                s_stickyConnectionTitle = property;
            
            // Only charAt(0) is kept, so a longer localized string contributes just its first
            // letter.
            property = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.btnConfigMnemonic");
            if (property != null)
                s_configurationMnemonic = (property).charAt(0);

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.lblReactUnitText.1");
            if (property != null)
                s_reactivateUnitText = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.lblIntvUnitText");
            if (property != null)
                s_intervalUnitText = property;

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.lblDeactMnemonic");
            if (property != null)
                s_deactivateMnemonic = (property).charAt(0);

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.ckbTcpMnemonic");
            if (property != null)
                s_tcpCheckboxMnemonic = (property).charAt(0);

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.lblIntvDisplayedMnemonic");
            if (property != null)
                s_probeIntervalMnemonic = (property).charAt(0);

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.ckbOpMnemonic");
            if (property != null)
                s_bothMustSucceedCheckboxMnemonic = (property).charAt(0);

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.ckbOpText");
            if (property != null)
                ckbOpText = property;

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.ckbPingMnemonic");
            if (property != null)
                s_pingCheckboxMnemonic = (property).charAt(0);

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.lblExtIntfText");
            if (property != null)
                s_externalInterfaceTitle = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.lblDeactUnitText.1");
            if (property != null)
                s_deactivateText = property;

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.lblPortDisplayedMnemonic");
            if (property != null)
                s_portDisplayedMnemonic = (property).charAt(0);

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.multiWANConfigTitle");
            if (property != null)
                s_multiWANConfigTitle = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.failbackActiveConnTitle");
            if (property != null)
                s_failbackActiveConnTitle = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.stickyTcpTimeText");
            if (property != null)
                s_stickyTcpTimeText = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.stickyUdpTimeText");
            if (property != null)
                s_stickyUdpTimeText = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.stickyOtherTimeText");
            if (property != null)
                s_stickyOtherTimeText = property;

            property = LocalizeUtils.getResStr(res,"ui.btnNotificationText");
            if (property != null)
                s_notificationText = property;

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.ui.btnNotificationMnemonic");
            if (property != null)
                s_notificationButtonMnemonic = (property).charAt(0);

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.ipAddressChoiceText");
            if (property != null)
                s_ipAddressText = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.domainNameChoiceText");
            if (property != null)
                s_domainNameText = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.methodRoundRobinChoiceText");
            if (property != null)
                s_roundRobinChoiceText = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.methodFailoverChoiceText");
            if (property != null)
                s_failoverChoiceText = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.methodInterfaceOverflowChoiceText");
            if (property != null)
                s_interfaceOverflowChoiceText = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.methodRoutingTableChoiceText");
            if (property != null)
                s_routingTableChoiceText = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.failbackImmediateChoiceText");
            if (property != null)
                s_failbackImmediateChoiceText = property;
            
            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.failbackGradualChoiceText");
            if (property != null)
                s_failbackGradualChoiceText = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.ui.failbackNoChoiceText.1");
            if (property != null)
                s_failbackNoChoiceText = property;
            
            property = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.selectTwoIntForRoundRobinMsg");
            if (property != null)
                s_selectTwoIntForRoundRobinMsg = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.selectTwoIntForFailoverMsg");
            if (property != null)
                s_selectTwoIntForFailoverMsg = property;
            
            property = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.selectTwoIntForMWANOverflowMsg");
            if (property != null)
                selectTwoIntForMWANOverflowMsg = property;

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.selecyOneIntForRoutingTableMsg");
            if (property != null)
                s_selecyOneIntForRoutingTableMsg = property;

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.tcpStickyMsg");
            if (property != null)
                s_tcpStickyText = property;

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.udpStickyMsg");
            if (property != null)
                s_udpStickyText = property;

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.otherStickyMsg");
            if (property != null)
                otherStickyMsg = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.multiWanAliasMsg1");
            if (property != null)
                s_multiWanAliasMsg1 = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.multiWanAliasMsg2");
            if (property != null)
                s_multiWanAliasMsg2 = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.multiWanAliasMsg3");
            if (property != null)
                s_multiWanAliasMsg3 = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.multiWanAliasMsg4");
            if (property != null)
                s_multiWanAliasMsg4 = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.multiWanAliasMsg5");
            if (property != null)
                s_multiWanAliasMsg5 = property;

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.invalidMonitorIPAddressMsg");
            if (property != null)
                s_invalidMonitorIPAddressMsg = property;

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.cantUseLoopbackMsg");
            if (property != null)
                s_cantUseLoopbackMsg = property;

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.invalidPingDomainNameMsg");
            if (property != null)
                s_invalidPingDomainNameMsg = property;

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.invalidTCPDomainNameMsg");
            if (property != null)
                s_invalidTCPDomainNameMsg = property;

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.portStatusMsg");
            if (property != null)
                s_portStatusMsg = property;

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.portCantBeZeroMsg");
            if (property != null)
                s_portCantBeZeroMsg = property;

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.probeIntervalStatusMsg");
            if (property != null)
                s_probeIntervalStatusMsg = property;

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.deactivateStatusMsg");
            if (property != null)
                s_deactivateStatusMsg = property;

            property = LocalizeUtils.getResStr(res,"MultiWanPanel.msg.reactivateStatusMsg");
            if (property != null)
                s_reactivateStatusMsg = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.monitorIntText");
            if (property != null)
                s_monitorByText = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.settingsForIntText");
            if (property != null)
                s_useTheseSettingsForInterfaceText = property;

            property = LocalizeUtils.getResStr(res, "MultiWanPanel.msg.noFeatureKeyMsg");
            if (property != null)
                s_noFeatureKeyMsg = property;
            
            property = LocalizeUtils.getResStr(res, "ui.btnViewText");
            if (property != null)
                s_viewText = property;
        }
        catch (Throwable ee)
        {
            ee.printStackTrace();
            logger.error(ee.getMessage(), ee);
        }
    }

    /**
     * Forwards Configure button clicks to btnConfig_actionPerformed; the adaptee is held in a
     * field even though the inner class could reach the panel directly.
     */
    class MultiWanPanel_btnConfig_actionAdapter implements java.awt.event.ActionListener
    {
        MultiWanPanel m_multiWanPanel;

        MultiWanPanel_btnConfig_actionAdapter(MultiWanPanel adaptee)
        {
            this.m_multiWanPanel = adaptee;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            m_multiWanPanel.btnConfig_actionPerformed(e);
        }
    }

    /**
     * Forwards Ping checkbox item events to ckbPing_itemStateChanged.
     */
    class MultiWanPanel_ckbPing_itemAdapter implements java.awt.event.ItemListener
    {
        MultiWanPanel m_multiWanPanel;

        MultiWanPanel_ckbPing_itemAdapter(MultiWanPanel adaptee)
        {
            this.m_multiWanPanel = adaptee;
        }

        @Override
        public void itemStateChanged(ItemEvent e)
        {
            m_multiWanPanel.ckbPing_itemStateChanged(e);
        }
    }

    /**
     * Forwards TCP checkbox item events to ckbTcp_itemStateChanged.
     */
    class MultiWanPanel_ckbTcp_itemAdapter implements java.awt.event.ItemListener
    {
        MultiWanPanel m_multiWanPanel;

        MultiWanPanel_ckbTcp_itemAdapter(MultiWanPanel adaptee)
        {
            this.m_multiWanPanel = adaptee;
        }

        @Override
        public void itemStateChanged(ItemEvent e)
        {
            m_multiWanPanel.ckbTcp_itemStateChanged(e);
        }
    }

    /**
     * Forwards Ping address-type combo events; the handler filters for SELECTED.
     */
    class MultiWanPanel_cbxPingAddrType_itemAdapter implements java.awt.event.ItemListener
    {
        MultiWanPanel m_multiWanPanel;

        MultiWanPanel_cbxPingAddrType_itemAdapter(MultiWanPanel adaptee)
        {
            this.m_multiWanPanel = adaptee;
        }

        @Override
        public void itemStateChanged(ItemEvent e)
        {
            m_multiWanPanel.cbxPingAddrType_itemStateChanged(e);
        }
    }

    /**
     * Forwards TCP address-type combo events; the handler filters for SELECTED.
     */
    class MultiWanPanel_cbxTcpAddrType_itemAdapter implements java.awt.event.ItemListener
    {
        MultiWanPanel m_multiWanPanel;

        MultiWanPanel_cbxTcpAddrType_itemAdapter(MultiWanPanel adaptee)
        {
            this.m_multiWanPanel = adaptee;
        }

        @Override
        public void itemStateChanged(ItemEvent e)
        {
            m_multiWanPanel.cbxTcpAddrType_itemStateChanged(e);
        }
    }

    /**
     * Forwards interface list selection events; it is attached only in
     * createExternalInterfacesPanel.
     */
    class MultiWanPanel_lstIntf_listSelectionAdapter implements javax.swing.event.ListSelectionListener
    {
        MultiWanPanel m_multiWanPanel;

        MultiWanPanel_lstIntf_listSelectionAdapter(MultiWanPanel adaptee)
        {
            this.m_multiWanPanel = adaptee;
        }

        @Override
        public void valueChanged(ListSelectionEvent e)
        {
            m_multiWanPanel.lstIntf_valueChanged(e);
        }
    }

    /**
     * Forwards method combo events to cbxMethod_itemStateChanged, which ignores them until
     * doneInit is set.
     */
    class MultiWanPanel_cbxMethod_itemAdapter implements java.awt.event.ItemListener
    {
        MultiWanPanel m_multiWanPanel;

        MultiWanPanel_cbxMethod_itemAdapter(MultiWanPanel adaptee)
        {
            this.m_multiWanPanel = adaptee;
        }

        @Override
        public void itemStateChanged(ItemEvent e)
        {
            m_multiWanPanel.cbxMethod_itemStateChanged(e);
        }
    }
}
