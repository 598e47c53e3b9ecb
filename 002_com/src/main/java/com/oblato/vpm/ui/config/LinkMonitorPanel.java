/*
 * Swing panel that edits per-interface link monitoring: which interfaces are monitored, the probe
 * targets of each one, probe timing, and a next hop for non-external interfaces. Static
 * initialization fills English defaults and then overlays localized strings; the constructor
 * builds the components in jbInit and then wires listeners. initializeData loads the list from a
 * MultiWanSettingUI cache, and each list selection writes the controls back into the interface
 * being left before showing the new one. Placeholder targets (default gateway, next hop, peer IP)
 * stand in for empty target lists. syncValues validates, writes everything back, pushes next hops
 * into interface gateways, strips placeholders and swaps VIF placeholders for peer addresses.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.wrapper.FilterableInterfaceUI;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.table.CenterLabelTableCellRenderer;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.TableLookupEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Link Monitor Panel
 *
 */
public class LinkMonitorPanel extends JPanel
{
    /**
     * Logger
     */
    private static final Logger LOGGER = Logger.getLogger(LinkMonitorPanel.class);

    /**
     * Resource bundle
     */
    private static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

    /**
     * Constants
     */
    private static final String VIRTUAL_PEER_TEXT = "Peer IP"; //$NON-NLS-1$
    /**
     * Marker text for the placeholder target shown for internal interfaces;
     * doNextHopCheckBoxChanged finds next-hop rows by comparing against it, and
     * removeDefaultTargets strips targets carrying it before the settings are saved.
     */
    private static final String NEXT_HOP_TEXT = "Next Hop"; //$NON-NLS-1$
    private static final String NETMASK = "255.255.255.0"; //$NON-NLS-1$
    /**
     * Shown in the probe interval spinner when a link monitor reports -1 for its interval, and
     * also the spinner's value when it is built in jbInit.
     */
    private static final int PROBE_DEFAULT_VALUE = 5;

    /**
     * Used to include VIF in the Link Monitor.
     */
    private static final boolean INCLUDE_VIF = false;

    /**
     * Localized strings used by the Link Monitor panel
     */
    private static String s_linkMonitorPanelDescriptionText;
    private static String s_interfaceSettingsDescriptionText;
    private static String s_enableLinkMonitorCheckboxText;
    private static String s_monitoredInterfacesTitleText;
    private static String s_allTargetMustSucceedText;
    private static String s_settingsTitleText;
    private static String s_useTheseSettingsForText;
    private static String s_typeHeaderText;
    private static String s_targetHeaderText;
    private static String s_measuredHeaderText;
    private static String s_probeIntervalText;
    private static String s_deactivateAfterText;
    private static String s_reactivateAfterText;
    private static String s_secondsText;
    private static String s_consecutiveFailuresText;
    private static String s_consecutiveSuccessesText;
    private static String s_addText;
    private static String s_editText;
    private static String s_deleteText;
    private static String s_defaultGatewayText;
    private static String s_editTitleText;
    private static String s_addTitleText;
    private static String s_targetsDescriptionText;
    private static String s_selectAnInterfaceText;

    /**
     * Next hop strings follow the same pattern as the group above: an English default from
     * resourceDefaults, replaced by initLocalization only when the bundle returns a value for the
     * key.
     */
    private static String s_nextHopText;
    private static String s_nextHopDescriptionText;
    private static String s_nextHopVifDescriptionText;
    private static String s_nextHopInvalidErrorMessage;
    private static String s_nextHopNotSetErrorMessage;
    private static String s_interfaceUsedByActionMessage;
    private static String s_addAsLinkMonitorMessage;
    private static String s_nextHopDescriptionNoInterfaceText;

    // The event for ChangeListener
    private transient ChangeEvent m_changeEvent;

    // The table to display monitored targets.
    private JTable m_targetTable;
    /**
     * The single model behind the target table; the outer class reads and edits its m_targetList
     * directly, and the list is cleared and refilled from the link monitor each time another
     * interface is shown.
     */
    private TargetTableModel m_targetTableModel;
    private TableCellRenderer m_targetTableHeaderRender;

    // Scroll panes of the Monitored Interfaces list box, as well as the Monitored By table.
    private JScrollPane m_monitoredInterfacesScrollPane;
    private JScrollPane m_monitorByScrollPane;

    // Panels used by the Link Monitor panel.
    private JPanel m_monitorByPanel;
    private JPanel m_settingsPanel;
    private JPanel m_useTheseSettingsPanel;
    private JPanel m_monitoredInterfacesPanel;
    private JPanel m_selectedInterfacePanel;

    // Controls & components used by the LinkMonitor panel.
    private JList<MonitoredLinkMonitorWrapper> m_monitoredInterfaceList;
    /**
     * Holds one wrapper per monitored interface; its order is the display order and also the order
     * in which syncValues writes link monitors back to the MultiWanSettingUI cache.
     */
    private DefaultListModel<MonitoredLinkMonitorWrapper> m_monitoredInterfaceListModel;
    private JCheckBox m_allTargetsMustSucceedCheckbox;
    private JSpinner m_probeIntervalSpinner;
    private JSpinner m_deactivateAfterSpinner;
    private JSpinner m_reactivateAfterSpinner;
    private JComboBox<LinkMonitorObj.ProbeType> m_probeTypeComboBox;
    private JButton m_addButton;
    private JButton m_editButton;
    private JButton m_deleteButton;

    // The labels to show the required information for users.
    private JLabel m_linkMonitorPanelDescriptionLabel;
    private JLabel m_probeIntervalLabel;
    private JLabel m_deactivateAfterLabel;
    private JLabel m_reactivateAfterLabel;
    private JLabel m_secondsLabel;
    private JLabel m_consecutiveFailuresLabel;
    private JLabel m_consecutiveSuccessesLabel;
    private JLabel m_targetsDescriptionLabel;

    /**
     * Link monitor objects cache map.
     */
    private Map<String, LinkMonitorObj> m_linkMonitorsMap;

    // The change listener list used by the extended value change supports.
    private EventListenerList m_changeListenerList = new EventListenerList();

    // The property manager.
    private final IPropertyManager m_propertyManager;

    // Network panel.
    private final NetworkPropPane m_networkPropPane;

    // The system parameter object.
    private SystemParamsObj m_systemParameterObject;

    // The table column adjustor.
    private TableColumnAdjuster m_tableColumnAdjuster;

    // The previous target table selection index
    private int m_previousSelectedTargetRow = -1;

    // The previously selected interface wrapper for a transition
    private MonitoredLinkMonitorWrapper m_previousSelectedInterfaceWrapper;

    // flag set when the configuration is below version 120
    private final boolean m_isBelow120Mode;

    // flag for modem.
    private boolean m_modemSelected;

    // flag for pro models and above
    private boolean m_isProModel;

    // MultiWanSetting
    private MultiWanSettingUI m_cacheMultiWanSetting;

    // List selection listener
    private ListSelectionListener m_interfaceListSelectionListener;

    // Interface list buttons
    private JButton m_addInterfaceButton;
    private JButton m_deleteInterfaceButton;

    // Target radio button group
    private ButtonGroup m_targetGroup;

    // Additional settings panel elements
    private JCheckBox m_nextHopCheckBox;
    private JLabel m_nextHopDescriptionLabel;
    /**
     * Next hop address of the interface being shown; its text is copied into the wrapper only for
     * internal interfaces and only while the next hop check box is selected.
     */
    private IPTextField m_nextHopAddressEntry;

    // Interface objects cache map
    private Map<String, InterfaceObj> m_interfaceObjectsMap;

    // Internal interface objects cache map
    private Map<String, InterfaceObj> m_internalInterfaceObjectMap;

    // Virtual interface objects cache map
    private Map<String, IKEPolicyGroup> m_filteredVifInterfaceMap;

    // Previously selected interface index holder
    private int m_previousSelectedInterfaceIndex = -1;

    // Number of external interfaces
    private int m_previousExternalInterfaceCount;

    // Internal interface flag
    private boolean m_isInternalInterface;

    // VIF interface flag
    private boolean m_isVifInterface;

    // Static Resources
    static ResourceBundle res = null;

    static {
        // Defaults are assigned before the bundle is loaded so every string has an English value
        // even if loading or lookup throws; initLocalization then replaces values key by key.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            // Errors are logged rather than rethrown, so a missing bundle leaves the panel usable
            // with the English defaults instead of failing class initialization.
            LOGGER.error(t.getMessage(), t);
        }
    }

    /**
     * Method to reset panel UI text values to localized values based on current locale
     */
    private static void initLocalization() {
        try {
            // Each lookup below only overwrites its field when a non-null string comes back, so a
            // key missing from the bundle keeps the default assigned in resourceDefaults.
            String tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.enableLinkMonitorCheckboxText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_enableLinkMonitorCheckboxText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.targetsDescriptionText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_targetsDescriptionText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.linkMonitorPanelDescriptionText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_linkMonitorPanelDescriptionText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.allTargetMustSucceedText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_allTargetMustSucceedText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.settingsTitleText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_settingsTitleText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.useTheseSettingsForText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_useTheseSettingsForText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.typeHeaderText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_typeHeaderText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.targetHeaderText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_targetHeaderText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.measuredHeaderText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_measuredHeaderText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.probeIntervalText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_probeIntervalText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.deactivateAfterText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_deactivateAfterText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.reactivateAfterText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_reactivateAfterText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.secondsText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_secondsText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.consecutiveFailuresText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_consecutiveFailuresText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.consecutiveSuccessesText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_consecutiveSuccessesText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.addText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_addText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.editText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_editText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.deleteText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_deleteText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.defaultGatewayText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_defaultGatewayText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.addTitleText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_addTitleText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.editTitleText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_editTitleText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.monitoredInterfacesTitleText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_monitoredInterfacesTitleText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.selectAnInterfaceText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_selectAnInterfaceText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.nextHopText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_nextHopText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.nextHopDescriptionText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_nextHopDescriptionText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.nextHopVifDescriptionText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_nextHopVifDescriptionText = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.nextHopInvalidErrorMessage"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_nextHopInvalidErrorMessage = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.nextHopNotSetErrorMessage"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_nextHopNotSetErrorMessage = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.interfaceUsedByActionMessage"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_interfaceUsedByActionMessage = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.addAsLinkMonitorMessage"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_addAsLinkMonitorMessage = tmpStr;
            }

            tmpStr = LocalizeUtils.getResStr(res, "LinkMonitorPanel.ui.nextHopDescriptionNoInterfaceText"); //$NON-NLS-1$
            if (tmpStr != null) {
                s_nextHopDescriptionNoInterfaceText = tmpStr;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LOGGER.error(t.getMessage(), t);
        }
    }

    /**
     * Assign the default values to the grouped strings.
     */
    private static void resourceDefaults()
    {
        s_enableLinkMonitorCheckboxText = "Enable Link Monitor for this interface"; //$NON-NLS-1$
        s_linkMonitorPanelDescriptionText = "Link Monitor Configuration"; //$NON-NLS-1$
        // The {0} placeholder is filled with the interface name through MessageFormat in
        // populateSettingsPanel; for example, an interface named Port3 yields the sentence with
        // Port3 in bold.
        s_targetsDescriptionText = "<HTML>Select the targets to verify the status of <B>{0}</B>. " //$NON-NLS-1$
                + "If you add custom targets, the default gateway target is replaced. Otherwise, " //$NON-NLS-1$
                + "the default gateway target is used.</HTML>"; //$NON-NLS-1$
        s_allTargetMustSucceedText = "Require a successful probe to all targets to define the interface as " //$NON-NLS-1$
                + "active."; //$NON-NLS-1$
        s_settingsTitleText = "Settings:"; //$NON-NLS-1$
        // Used as the title of the settings border; populateSettingsPanel formats {0} with the
        // interface name and sets it on the titled part of the compound border.
        s_useTheseSettingsForText = "<HTML>Use these settings for <B>{0}:</B>"; //$NON-NLS-1$
        s_typeHeaderText = "Type"; //$NON-NLS-1$
        s_targetHeaderText = "m_target"; //$NON-NLS-1$
        s_measuredHeaderText = "Measure Loss, Latency, and Jitter"; //$NON-NLS-1$
        s_probeIntervalText = "Probe Interval:"; //$NON-NLS-1$
        s_deactivateAfterText = "Deactivate After:"; //$NON-NLS-1$
        s_reactivateAfterText = "Reactivate After:"; //$NON-NLS-1$
        s_secondsText = "Seconds"; //$NON-NLS-1$
        s_consecutiveFailuresText = "Consecutive Failures"; //$NON-NLS-1$
        s_consecutiveSuccessesText = "Consecutive Successes"; //$NON-NLS-1$
        s_addText = "Add..."; //$NON-NLS-1$
        s_editText = "Edit..."; //$NON-NLS-1$
        s_deleteText = "Delete"; //$NON-NLS-1$
        // Besides being the label, this text marks the default gateway placeholder:
        // TargetTableModel.addTarget flags a target as default when its text equals this value,
        // and removeDefaultTargets deletes targets carrying it.
        s_defaultGatewayText = "Default Gateway"; //$NON-NLS-1$
        s_editTitleText = "Edit Probing Target"; //$NON-NLS-1$
        s_addTitleText = "Add Probing Target"; //$NON-NLS-1$
        s_monitoredInterfacesTitleText = "Monitored Interfaces:"; //$NON-NLS-1$
        s_selectAnInterfaceText = "Select an Interface to Monitor"; //$NON-NLS-1$
        s_nextHopText = "Next hop:"; //$NON-NLS-1$
        // Formatted with the interface name in populateSettingsPanel and shown above the next hop
        // check box for non-VIF interfaces.
        s_nextHopDescriptionText = "<HTML>Specify the next hop for <B>{0}</B>. This is preferred so " //$NON-NLS-1$
                + "that the probing traffic and traffic using an SD-WAN action with this " //$NON-NLS-1$
                + "interface can be routed to the next hop. If the next hop is not specified, the " //$NON-NLS-1$
                + "normal routing table will be used to forward probing traffic and traffic using SD-WAN action with this interface.</HTML>"; //$NON-NLS-1$
        // Replaces the next hop description when the shown interface is a BOVPN virtual interface,
        // whose only target is the peer IP placeholder.
        s_nextHopVifDescriptionText = "<HTML><BR>Currently, for VPN VIF, we only support one type of " //$NON-NLS-1$
                + "probing target, by default, I.E. ping to peer virtual IP</HTML>"; //$NON-NLS-1$
        s_nextHopInvalidErrorMessage = "The Next Hop IP Address is not valid."; //$NON-NLS-1$
        s_nextHopNotSetErrorMessage = "Either a Next Hop should be defined or a custom target needs " //$NON-NLS-1$
                + "to be defined."; //$NON-NLS-1$
        s_interfaceUsedByActionMessage = "This Interface is being used by an SD-WAN Action and can not be deleted."; //$NON-NLS-1$
        s_addAsLinkMonitorMessage = "By default, External interfaces are not monitored unless you manually add them to Link Monitor."; //$NON-NLS-1$
        // Shown while no interface is selected, both at construction and after the selection is
        // cleared or the last interface is deleted.
        s_nextHopDescriptionNoInterfaceText = "<HTML>Specify the next hop. This is preferred so " //$NON-NLS-1$
                + "that the probing traffic and traffic using an SD-WAN action with this " //$NON-NLS-1$
                + "interface can be routed to the next hop. If the next hop is not specified, the " //$NON-NLS-1$
                + "normal routing table will be used to forward probing traffic and traffic using SD-WAN action with this interface.</HTML>"; //$NON-NLS-1$
    }

    /**
     * Convenience constructor.
     *
     * @param propertyManager - The property manager.
     * @param networkPropPane - The network panel.
     */
    public LinkMonitorPanel(IPropertyManager propertyManager, NetworkPropPane networkPropPane)
    {
        // The final fields must be assigned before jbInit and initialize run, since those build
        // components and listeners that later read the property manager and network panel.
        super();
        m_propertyManager = propertyManager;
        m_networkPropPane = networkPropPane;
        // Evaluated once; when it is true, syncValues returns immediately without writing anything
        // back.
        m_isBelow120Mode = ConfigUtils.isBelowVersion120(m_propertyManager);
        try
        {
            // jbInit must run before initialize because createListeners attaches to buttons, the
            // list and the table created there; an exception is logged and leaves the panel partly
            // built.
            jbInit();
            initialize();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * Initialize the panel after the components are built.
     */
    private void initialize()
    {
        // Listener registration is the only post-build step, and it depends on every component
        // already existing.
        createListeners();
    }

    /**
     * Register the listeners of the buttons, list and table.
     */
    private void createListeners()
    {
        // Target buttons open the target dialog in add or edit mode or delete the selected row;
        // the interface buttons open the interface picker or remove the selected interface.
        m_addButton.addActionListener(this::doAddButtonEvent);
        m_editButton.addActionListener(this::doEditButtonEvent);
        m_deleteButton.addActionListener(this::doDeleteButtonEvent);
        m_addInterfaceButton.addActionListener(this::doAddInterfaceButtonEvent);
        m_deleteInterfaceButton.addActionListener(this::doDeleteInterfaceButtonEvent);
        // The list listener is kept in a field so doDeleteInterfaceButtonEvent can detach it while
        // it removes an element and reattach it afterwards.
        m_interfaceListSelectionListener = new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                doMonitoredInterfaceListSelectionEvent(e);
            }
        };
        m_monitoredInterfaceList.addListSelectionListener(m_interfaceListSelectionListener);

        ListSelectionModel listSelectionModel = m_targetTable.getSelectionModel();
        // Registers the target table's selection listener on the table's own selection model
        // rather than on the table.
        listSelectionModel.addListSelectionListener(this::doTargetTableListSelectionEvent);

    }

    /**
     * Target table selection handler.
     *
     * @param e ListSelectionEvent
     */
    private void doTargetTableListSelectionEvent(ListSelectionEvent e)
    {
    }

    /**
     * Validate the current internal interface settings and show the interface selection dialog.
     *
     * @param e ActionEvent
     */
    private void doAddInterfaceButtonEvent(ActionEvent e)
    {
        // we need to process the next hop information
        if (m_isInternalInterface)
        {
            // An internal interface being left must either have the next hop enabled with a valid
            // address or have at least one custom target; the same three checks appear in the
            // selection handler and in validateValues.
            if (!m_nextHopCheckBox.isSelected())
            {
                // An empty table means neither a next hop nor a target exists, so the interface
                // picker is not opened.
                if (m_targetTableModel.m_targetList.isEmpty())
                {
                    UtilDialog.error(getTopLevelAncestor(), s_nextHopNotSetErrorMessage,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    // Resetting the list to the previous index fires the selection handler with an
                    // unchanged index, which returns early there.
                    m_monitoredInterfaceList.setSelectedIndex(m_previousSelectedInterfaceIndex);
                    m_nextHopCheckBox.requestFocus();
                    return;
                }
                // The placeholder is always row 0 when present, so a default first row means no
                // custom target was added.
                if (m_targetTableModel.getTargetWrapper(0).isDefaultTarget())
                {
                    // Either a Next Hop should be defined or a custom target needs
                    // to be defined.
                    UtilDialog.error(getTopLevelAncestor(), s_nextHopNotSetErrorMessage,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    m_monitoredInterfaceList.setSelectedIndex(m_previousSelectedInterfaceIndex);
                    m_nextHopCheckBox.requestFocus();
                    return;
                }
            }
            else
            {
                // The next hop check box is selected here, so only the address format is checked,
                // through IpHelper.isValidIp.
                if (!isValidHopAddress())
                {
                    // next hop address is invalid
                    UtilDialog.error(getTopLevelAncestor(), s_nextHopInvalidErrorMessage,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    m_monitoredInterfaceList.setSelectedIndex(m_previousSelectedInterfaceIndex);
                    m_nextHopAddressEntry.requestFocus();
                    return;
                }
            }
        }
        // Reached only when the interface being shown passes the next hop checks or is not
        // internal.
        showInterfaceDialog();
    }

    /**
     * Remove the selected interface from the monitored interfaces unless an SD-WAN action needs it.
     *
     * @param e ActionEvent
     */
    private void doDeleteInterfaceButtonEvent(ActionEvent e)
    {
        // The index is kept so the selection can move to a neighbour after the removal.
        int nSelectedIndex = m_monitoredInterfaceList.getSelectedIndex();
        // With nothing selected there is nothing to remove; only the enabled state of the controls
        // is refreshed.
        if (nSelectedIndex == -1)
        {
            guiComponentsState();
            return;
        }
        MonitoredLinkMonitorWrapper selectedMonitoredWrapper = m_monitoredInterfaceListModel.get(nSelectedIndex);

        // Interfaces referenced by an SD-WAN action are checked: an internal one is refused
        // outright, any other one only when the SD-WAN panel says it can't be deleted.
        if (m_networkPropPane.getSdWanPanel()
                .isInterfaceUsedInAction(selectedMonitoredWrapper.getLinkMonitorWrapper().getLabel()))
        {
            if (selectedMonitoredWrapper.isInternal())
            {
                // This Interface is being used by an SD-WAN Action and can not be deleted.
                UtilDialog.error(getTopLevelAncestor(), s_interfaceUsedByActionMessage,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }
            if (!m_networkPropPane.getSdWanPanel()
                    .canInterfaceBeDeleted(selectedMonitoredWrapper.getLinkMonitorWrapper().getLabel()))
            {
                UtilDialog.error(getTopLevelAncestor(), s_interfaceUsedByActionMessage,
                        ConfigConst.GENERIC_DIALOG_TITLE);

                return;
            }
        }

        // The selection listener is detached so removing the selected element does not run the
        // selection handler against the element that is being deleted.
        m_monitoredInterfaceList.removeListSelectionListener(m_interfaceListSelectionListener);
        m_monitoredInterfaceListModel.remove(nSelectedIndex);
        m_monitoredInterfaceList.addListSelectionListener(m_interfaceListSelectionListener);
        // Clearing the flags first makes the selection handler, fired by setSelectedIndex below,
        // skip the next hop validation that would otherwise apply to the interface just removed.
        m_isInternalInterface = false;
        m_isVifInterface = false;
        if (m_monitoredInterfaceListModel.getSize() > 0)
        {
            // Selects the element before the removed one; for example removing index 3 selects 2,
            // and removing index 0 selects the new index 0.
            int nNewSelectionIndex = Math.max(0, nSelectedIndex - 1);
            m_monitoredInterfaceList.setSelectedIndex(nNewSelectionIndex);
            // Populating and recording the previous selection explicitly covers the case where the
            // new index equals the old one (removing index 0), because the selection handler
            // returns early for an unchanged index.
            populateSettingsPanel(m_monitoredInterfaceListModel.get(nNewSelectionIndex));
            m_previousSelectedInterfaceWrapper = m_monitoredInterfaceListModel.get(nNewSelectionIndex);
            m_previousSelectedInterfaceIndex = nNewSelectionIndex;
        }
        else
        {
            // With no interface left, the next hop controls and the target table are reset and the
            // previous-selection tracking is cleared so no later write goes into the removed
            // wrapper.
            m_nextHopCheckBox.setSelected(false);
            m_nextHopAddressEntry.setText(""); //$NON-NLS-1$
            m_targetTableModel.m_targetList.clear();
            m_nextHopDescriptionLabel.setText(s_nextHopDescriptionNoInterfaceText);
            m_previousSelectedInterfaceWrapper = null;
            m_previousSelectedInterfaceIndex = -1;
        }

        // Refreshes enabled states for the new selection, including disabling the delete button
        // when the list is empty.
        guiComponentsState();
    }

    /**
     * Add a probing target.
     *
     * @param e
     */
    private void doAddButtonEvent(ActionEvent e)
    {
        // Opens the target dialog with no target, so the dialog starts empty and a new row is
        // appended on success.
        showTargetDialog(false);
    }

    /**
     * Edit the selected probing target.
     *
     * @param e
     */
    private void doEditButtonEvent(ActionEvent e)
    {
        // Opens the target dialog on a clone of the selected row's target, so cancelling leaves
        // the row unchanged.
        showTargetDialog(true);
    }

    /**
     * Delete the selected probing target, re-adding the default target when the last one is removed.
     *
     * @param e
     */
    private void doDeleteButtonEvent(ActionEvent e)
    {
        // The target buttons sit in m_selectedInterfacePanel, which guiComponentsState disables
        // when no interface is selected, so this handler runs with an interface selected.
        int nSelectedIndex = m_targetTable.getSelectedRow();
        if (nSelectedIndex != -1)
        {
            // The wrapper is taken before removal because its radio button still has to leave
            // m_targetGroup below.
            TargetWrapper tw = m_targetTableModel.m_targetList.get(nSelectedIndex);
            m_targetTableModel.removeTarget(tw);
            if (m_targetTableModel.getRowCount() > 0)
            {
                // Picks the row to select after deletion: row 0 stays row 0, any other row moves
                // one up; for example deleting row 2 of 3 selects row 1.
                m_targetTableModel.fireTableRowsDeleted(nSelectedIndex, nSelectedIndex);
                nSelectedIndex = (nSelectedIndex == 0) ? nSelectedIndex + 1 : nSelectedIndex;
                m_previousSelectedTargetRow = nSelectedIndex - 1;
                m_targetTable.setRowSelectionInterval(nSelectedIndex - 1, nSelectedIndex - 1);
                // Removing the button from the group stops a deleted target from taking part in
                // the one-measured-target exclusivity.
                m_targetGroup.remove(tw.getMeasuredRadioButton());
                // If the deleted row held the measured radio button, the first remaining target
                // becomes measured so one target keeps that role.
                if (tw.getMeasuredRadioButton().isSelected())
                {
                    // a rule has to be defined.
                    //
                    m_targetTableModel.getTargetWrapper(0).setMeasured(true);
                    m_targetGroup.setSelected(m_targetTableModel.getTargetWrapper(0).getMeasuredRadioButton().getModel(),
                            true);
                }
            }
            else
            {
                // we are deleting the last one, we must add the default back.
                //
                if (m_isInternalInterface)
                {
                    // Deleting the last target of an internal interface brings back the next hop
                    // placeholder and turns the next hop check box on, so the interface is again
                    // probed through its next hop.
                    TargetWrapper t = m_targetTableModel.addTarget(
                            new LinkMonitorObj.Target("PING", NEXT_HOP_TEXT, 80, "", true), true); //$NON-NLS-1$ //$NON-NLS-2$
                    m_targetGroup.add(t.getMeasuredRadioButton());
                    t.setMeasured(true);
                    m_targetTableModel.setHasDefault(true);
                    m_nextHopCheckBox.setSelected(true);
                    m_nextHopAddressEntry.requestFocus();
                }
                else
                {
                    // Any other interface gets the default gateway placeholder back, made measured
                    // and selected in the group.
                    TargetWrapper t = m_targetTableModel.addTarget(
                            new LinkMonitorObj.Target("PING", s_defaultGatewayText, 80, "", true), true); //$NON-NLS-1$ //$NON-NLS-2$
                    t.setMeasured(true);
                    t.getMeasuredRadioButton().setSelected(true);
                    m_targetGroup.add(t.getMeasuredRadioButton());
                    m_targetGroup.setSelected(t.getMeasuredRadioButton().getModel(), true);
                    // The list held one row before deletion, so nSelectedIndex is 0 here and row 0
                    // is the new placeholder being refreshed and selected.
                    m_targetTableModel.fireTableRowsUpdated(nSelectedIndex, nSelectedIndex);
                    m_targetTable.setRowSelectionInterval(nSelectedIndex, nSelectedIndex);
                }

            }
            // The remembered target row is reset whatever path was taken above.
            m_previousSelectedTargetRow = -1;

            // The edited target list is written into the selected interface's link monitor right
            // away, so it survives switching to another interface.
            updateInterfaceLinkMonitor(m_monitoredInterfaceListModel.get(m_monitoredInterfaceList.getSelectedIndex()));
            guiComponentsState();
        }
    }

    /**
     * Show the dialog to pick interfaces which are not monitored yet and add the chosen ones.
     */
    private void showInterfaceDialog()
    {
        Container topLevel = getTopLevelAncestor();
        // getAvailableInterfaces already removes duplicate names, which keeps the toMap below from
        // failing on a repeated key.
        List<InterfaceObj> availableInterfaces = getAvailableInterfaces();
        m_interfaceObjectsMap = availableInterfaces.stream()
                .collect(Collectors.toMap(TableLookupEntry::getName, Function.identity()));
        // Already monitored interfaces are dropped from the choices by looking their label up in
        // the map; a label with no match removes nothing.
        Enumeration<MonitoredLinkMonitorWrapper> monitoredInterfaces = m_monitoredInterfaceListModel.elements();
        while (monitoredInterfaces.hasMoreElements())
        {
            MonitoredLinkMonitorWrapper m = monitoredInterfaces.nextElement();
            availableInterfaces.remove(m_interfaceObjectsMap.get(m.m_linkMonitorWrapper.getLabel()));
        }
        // The top-level ancestor is cast to Dialog, so this picker assumes the panel sits inside a
        // dialog window.
        SelectMonitoredInterfaceDialog dialog = new SelectMonitoredInterfaceDialog((Dialog) topLevel,
                s_selectAnInterfaceText, availableInterfaces);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setVisible(true);

        // A return code of 2 leaves the list unchanged.
        if (dialog.getReturnCode() == 2)
        {
            return;
        }

        // Each chosen interface gets a new LinkMonitorObj named after it, wrapped with the same
        // name as its label; building the wrapper also decides its VIF and internal flags.
        dialog.getFilteredInterfaces().stream()
                .forEach(obj -> m_monitoredInterfaceListModel.addElement(new MonitoredLinkMonitorWrapper(
                        new MultiWanSettingUI.LinkMonitorWrapper(obj.getName(), new LinkMonitorObj(obj.getName())))));
        // Selecting the last appended entry runs the selection handler, which saves the interface
        // being left and shows the new one.
        m_monitoredInterfaceList.setSelectedIndex(m_monitoredInterfaceListModel.getSize() - 1);
    }

    /**
     * Show the dialog to add or edit a probing target.
     *
     * @param edit
     */
    private void showTargetDialog(boolean edit)
    {
        String title = edit ? s_editTitleText : s_addTitleText;
        LinkMonitorObj.Target target = null;
        TargetWrapper targetWrapper = null;
        // The selected row is read in both modes, but only edit mode hands its target to the
        // dialog.
        int nSelectedIndex = m_targetTable.getSelectedRow();
        if (nSelectedIndex != -1)
        {
            targetWrapper = m_targetTableModel.m_targetList.get(nSelectedIndex);
            // In add mode the target stays null even when a row is selected, so the dialog opens
            // empty.
            target = edit ? targetWrapper.m_target : null;
        }

        LinkMonitorObj.Target targetClone = null;
        if (target != null)
        {
            // The dialog edits a clone; the original target is replaced only when the dialog
            // returns 0.
            targetClone = (LinkMonitorObj.Target) target.clone();
        }

        Container topLevel = getTopLevelAncestor();

        LinkMonitorProbeTargetDialog dialog;

        // The dialog's owner constructor is chosen by the top-level window type, since a dialog
        // and a frame owner need different constructors.
        if (topLevel instanceof Dialog)
        {
            dialog = new LinkMonitorProbeTargetDialog((Dialog) topLevel, title, m_propertyManager, targetClone);
        }
        else
        // Frame
        {
            dialog = new LinkMonitorProbeTargetDialog((Frame) topLevel, title, m_propertyManager, targetClone);
        }

        dialog.snapToOffCenter(topLevel);
        dialog.setVisible(true);

        // check the return value of showing dialog.
        if (dialog.getReturnCode() == 0)
        {
            // Make the changes of type, m_target and measured
            if (edit)
            {
                // Only a dialog return code of 0 reaches this block; edit mode requires the row
                // selected above, which the assertion checks before the clone replaces the
                // wrapper's target.
                Assert.isTrue(targetWrapper != null);
                targetWrapper.m_target = targetClone;
                int nRow = m_targetTable.getSelectedRow();

                // Only the edited row is refreshed; its position and the button group are
                // unchanged.
                m_targetTableModel.fireTableRowsUpdated(nRow, nRow);
            }
            else
            {
                // The dialog's result is appended and its radio button joins the group so only one
                // target can be measured.
                TargetWrapper newTargetWrapper = m_targetTableModel.addTarget(dialog.getTarget());
                m_targetGroup.add(newTargetWrapper.getMeasuredRadioButton());

                // remove the default target if it has one and there is already a target added.
                //
                if (m_targetTableModel.hasDefault())
                {
                    // A placeholder is always row 0, so it is removed once a real target exists;
                    // for example [Default Gateway] plus X becomes [Default Gateway, X] and then
                    // [X].
                    TargetWrapper tw = m_targetTableModel.m_targetList.get(0);
                    // remove a default one & add a real one
                    m_targetTableModel.removeTarget(tw);
                    m_targetTableModel.setHasDefault(false);
                    m_targetGroup.remove(tw.getMeasuredRadioButton());
                    m_previousSelectedTargetRow = -1;
                    // a rule has to be defined.
                    //
                    m_targetTableModel.getTargetWrapper(0).setMeasured(true);
                    newTargetWrapper.setMeasured(true);
                    m_targetGroup.setSelected(newTargetWrapper.getMeasuredRadioButton().getModel(), true);

                }
                // If no radio button in the group is selected, the new target becomes the measured
                // one, keeping exactly one choice active.
                if (m_targetGroup.getSelection() == null)
                {
                    m_targetGroup.setSelected(newTargetWrapper.getMeasuredRadioButton().getModel(), true);
                }

                // The new row is the last one; after a placeholder swap a single-row table gives
                // index 0.
                int addRowIndex = m_targetTableModel.getRowCount() - 1;
                m_targetTableModel.fireTableRowsInserted(addRowIndex, addRowIndex);
                m_targetTable.setRowSelectionInterval(addRowIndex, addRowIndex);
            }
            // Saves the changed targets into the selected interface's link monitor immediately.
            updateInterfaceLinkMonitor(m_monitoredInterfaceListModel.get(m_monitoredInterfaceList.getSelectedIndex()));
            guiComponentsState();
        }
    }

    /**
     * Save the settings of the previous interface and show the settings of the newly selected one.
     *
     * @param e
     */
    private void doMonitoredInterfaceListSelectionEvent(ListSelectionEvent e)
    {
        // Only the final event of a selection gesture is processed.
        if (e.getValueIsAdjusting())
        {
            // catch only the last one.
            return;
        }
        // check if we are selecting the same one
        if (m_monitoredInterfaceList.getSelectedIndex() == m_previousSelectedInterfaceIndex)
        {
            // Also stops the re-entry caused when a failed check below resets the selection to
            // m_previousSelectedInterfaceIndex, since that reset fires this handler with an
            // unchanged index.
            return;
        }
        // The flags still describe the interface being left, so its next hop rules are checked
        // before the controls are overwritten.
        if (m_isInternalInterface)
        {
            if (!m_nextHopCheckBox.isSelected())
            {
                if (m_targetTableModel.m_targetList.isEmpty())
                {
                    UtilDialog.error(getTopLevelAncestor(), s_nextHopNotSetErrorMessage,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    // The list returns to the interface being left and focus goes to the control
                    // that needs fixing.
                    m_monitoredInterfaceList.setSelectedIndex(m_previousSelectedInterfaceIndex);
                    m_nextHopCheckBox.requestFocus();
                    return;
                }
                if (m_targetTableModel.getTargetWrapper(0).isDefaultTarget())
                {
                    // Either a Next Hop should be defined or a custom target needs
                    // to be defined.
                    UtilDialog.error(getTopLevelAncestor(), s_nextHopNotSetErrorMessage,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    m_monitoredInterfaceList.setSelectedIndex(m_previousSelectedInterfaceIndex);
                    m_nextHopCheckBox.requestFocus();
                    return;
                }
            }
            else
            {
                if (!isValidHopAddress())
                {
                    // next hop address is invalid
                    //
                    UtilDialog.error(getTopLevelAncestor(), s_nextHopInvalidErrorMessage,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    m_monitoredInterfaceList.setSelectedIndex(m_previousSelectedInterfaceIndex);
                    m_nextHopAddressEntry.requestFocus();
                    return;
                }
            }
        }

        // A cleared selection saves the interface being left and then empties the table, leaving
        // nothing shown.
        if (m_monitoredInterfaceList.getSelectedIndex() == -1)
        {
            if (m_previousSelectedInterfaceWrapper != null)
            {
                // process the previous selection if any
                updateInterfaceLinkMonitor(m_previousSelectedInterfaceWrapper);
                m_previousSelectedInterfaceWrapper = null;
            }
            m_targetTable.clearSelection();
            m_targetTableModel.m_targetList.clear();
            m_nextHopDescriptionLabel.setText(s_nextHopDescriptionNoInterfaceText);
            guiComponentsState();
            return;
        }
        MonitoredLinkMonitorWrapper wrapper = m_monitoredInterfaceList.getSelectedValue();
        Assert.isTrue(wrapper != null);
        // The modem flag is decided by an exact match of the label against "Modem".
        m_modemSelected = "Modem".equals(wrapper.getLinkMonitorWrapper().getLabel()); //$NON-NLS-1$
        // The interface being left is written back before populateSettingsPanel replaces the
        // control values with those of the new one.
        if (m_previousSelectedInterfaceWrapper != null)
        {
            // process the previous selection if any
            updateInterfaceLinkMonitor(m_previousSelectedInterfaceWrapper);
        }
        // Recording both the wrapper and the index lets the next event save this interface and
        // detect repeats.
        m_previousSelectedInterfaceWrapper = wrapper;
        m_previousSelectedInterfaceIndex = m_monitoredInterfaceList.getSelectedIndex();

        populateSettingsPanel(wrapper);
        guiComponentsState();
    }

    /**
     * Check the next hop address when the next hop is enabled.
     *
     * @return <code>true</code> when the next hop is disabled or its address is valid
     */
    private boolean isValidHopAddress()
    {
        // With the check box cleared the address is not used, so it counts as valid.
        if (m_nextHopCheckBox.isSelected())
        {
            return IpHelper.isValidIp(m_nextHopAddressEntry.getIpStr());
        }
        return true;
    }

    /**
     * Copy the GUI settings into the link monitor of the given interface.
     *
     * @param wrapper
     */
    private void updateInterfaceLinkMonitor(MonitoredLinkMonitorWrapper wrapper)
    {
        // Copies the shared controls into the given interface's link monitor; the controls must
        // still show that interface, which is why callers save before repopulating.
        LinkMonitorObj linkMonitorObj = wrapper.getLinkMonitorWrapper().getLinkMonitorObj();
        linkMonitorObj.setProbeInterval((Integer) m_probeIntervalSpinner.getValue());
        linkMonitorObj.setDeactivateCount((Integer) m_deactivateAfterSpinner.getValue());
        linkMonitorObj.setReactivateCount((Integer) m_reactivateAfterSpinner.getValue());
        // Logical operation 1 is stored when all targets must succeed and 2 otherwise;
        // populateSettingsPanel reads 1 back as a checked box.
        linkMonitorObj.setLogicalOP(m_allTargetsMustSucceedCheckbox.isSelected() ? 1 : 2);
        List<LinkMonitorObj.Target> targetList = linkMonitorObj.getTargetList();
        // The stored list is rebuilt from the table rows, placeholders included; placeholders are
        // stripped later by removeDefaultTargets during syncValues.
        targetList.clear();
        m_targetTableModel.m_targetList.forEach(t ->
        {
            targetList.add(t.m_target);
            // The measured flag of each target follows its radio button, so the group's single
            // selection decides the stored flag.
            t.m_target.setMeasured(t.getMeasuredRadioButton().isSelected());
        });
        // Next hop data is kept only for internal interfaces; an unchecked box stores an empty
        // address, which setNextHopIpAddress turns into a disabled next hop.
        if (m_isInternalInterface)
        {
            if (m_nextHopCheckBox.isSelected())
            {
                wrapper.setNextHopIpAddress(
                        m_nextHopAddressEntry.getIpStr() == null ? "" : m_nextHopAddressEntry.getIpStr()); //$NON-NLS-1$
            }
            else
            {
                wrapper.setNextHopIpAddress(""); //$NON-NLS-1$
            }
            wrapper.setInternal(true);
        }
    }

    /**
     * Show the settings and targets of the given interface.
     *
     * @param wrapper
     */
    private void populateSettingsPanel(MonitoredLinkMonitorWrapper wrapper)
    {
        Assert.isTrue(wrapper != null);
        LinkMonitorObj linkMonitorObj = wrapper.getLinkMonitorWrapper().getLinkMonitorObj();
        Assert.isTrue(linkMonitorObj != null);
        String intfName = linkMonitorObj.getIntfName();
        // These flags drive the table model's display text, guiComponentsState and the next hop
        // checks until another interface is shown.
        m_isInternalInterface = isInternalInterface(intfName);
        m_isVifInterface = isVifInterface(intfName);
        // For a VIF the formatted text is discarded and the fixed VIF description shown instead.
        String descriptionText = MessageFormat.format(s_nextHopDescriptionText, intfName);
        if (isVifInterface(intfName))
        {
            descriptionText = s_nextHopVifDescriptionText;
        }

        m_nextHopDescriptionLabel.setText(descriptionText);
        String description = MessageFormat.format(s_targetsDescriptionText, intfName);
        m_targetsDescriptionLabel.setText(description);
        // The cast relies on the compound border built in jbInit, whose outside part is the titled
        // border.
        String borderText = MessageFormat.format(s_useTheseSettingsForText, intfName);
        ((TitledBorder) ((CompoundBorder) m_useTheseSettingsPanel.getBorder()).getOutsideBorder())
                .setTitle(borderText);
        // A stored interval of -1 is shown as 5, PROBE_DEFAULT_VALUE.
        int probeInterval = linkMonitorObj.getProbeInterval() == -1 ? PROBE_DEFAULT_VALUE
                : linkMonitorObj.getProbeInterval();
        // populate the settings
        m_probeIntervalSpinner.setValue(probeInterval);
        m_deactivateAfterSpinner.setValue(linkMonitorObj.getDeactivateCount());
        m_reactivateAfterSpinner.setValue(linkMonitorObj.getReactivateCount());
        m_allTargetsMustSucceedCheckbox.setSelected(linkMonitorObj.getLogicalOP() == 1);

        // populate the targetTable
        m_previousSelectedTargetRow = -1;
        m_targetTable.clearSelection();
        // The table and a fresh ButtonGroup are rebuilt so radio buttons of the previous interface
        // no longer share a group with the new rows.
        m_targetTableModel.m_targetList.clear();
        m_targetTableModel.setHasDefault(false);
        m_targetGroup = new ButtonGroup();
        List<LinkMonitorObj.Target> linkMonitorTargetList = linkMonitorObj.getTargetList();
        // A monitor with no targets gets one placeholder, chosen by priority: peer IP for a VIF,
        // next hop for an internal interface, default gateway otherwise; hasDefault was just
        // cleared, so the guarded additions always run.
        if (linkMonitorTargetList.isEmpty())
        {
            // add the default target
            TargetWrapper t;
            if (m_isVifInterface)
            {
                if (!m_targetTableModel.hasDefault())
                {
                    t = m_targetTableModel.addTarget(new LinkMonitorObj.Target("PING", //$NON-NLS-1$
                            VIRTUAL_PEER_TEXT, 80, "", true), true); //$NON-NLS-1$
                    m_targetGroup.add(t.getMeasuredRadioButton());
                    t.setMeasured(true);
                    m_targetTableModel.setHasDefault(true);
                }
            }
            else if (m_isInternalInterface)
            {
                if (!m_targetTableModel.hasDefault())
                {
                    t = m_targetTableModel.addTarget(new LinkMonitorObj.Target("PING", //$NON-NLS-1$
                            NEXT_HOP_TEXT, 80, "", true), true); //$NON-NLS-1$
                    m_targetGroup.add(t.getMeasuredRadioButton());
                    t.setMeasured(true);
                    m_targetTableModel.setHasDefault(true);
                    // For an internal interface the next hop is switched on and focus moves to the
                    // address field, since the placeholder probes through that next hop.
                    m_nextHopCheckBox.setSelected(true);
                    wrapper.m_nextHopEnabled = true;
                    m_nextHopAddressEntry.requestFocus();
                }
            }
            else
            {
                if (!m_targetTableModel.hasDefault())
                {
                    t = m_targetTableModel.addTarget(new LinkMonitorObj.Target("PING", //$NON-NLS-1$
                            s_defaultGatewayText, 80, "", true), true); //$NON-NLS-1$
                    m_targetGroup.add(t.getMeasuredRadioButton());
                    t.setMeasured(true);
                    m_targetTableModel.setHasDefault(true);
                }
            }

            m_targetTableModel.fireTableDataChanged();
        }
        else
        {
            // Stored targets are added in order; if several are marked measured, the last one ends
            // up selected because the group keeps only one.
            boolean isThereMeasured = false;
            // populate all targets.
            for (LinkMonitorObj.Target target : linkMonitorTargetList)
            {
                TargetWrapper tw = m_targetTableModel.addTarget(target);
                m_targetGroup.add(tw.getMeasuredRadioButton());
                if (target.isMeasured())
                {
                    isThereMeasured = true;
                    tw.setMeasured(true);
                    tw.getMeasuredRadioButton().setSelected(true);
                    m_targetGroup.setSelected(tw.getMeasuredRadioButton().getModel(), true);
                }
            }
            // When no stored target is measured, the first one becomes measured so the group
            // always has a selection.
            if (!isThereMeasured)
            {
                TargetWrapper tlist = m_targetTableModel.getTargetWrapper(0);
                tlist.setMeasured(true);
                tlist.getMeasuredRadioButton().setSelected(true);
                m_targetGroup.setSelected(tlist.getMeasuredRadioButton().getModel(), true);
            }
        }
        // Row 0 is selected and columns resized only for stored targets; a placeholder row is left
        // unselected.
        if (!linkMonitorTargetList.isEmpty())
        {
            m_targetTable.setRowSelectionInterval(0, 0);
            m_tableColumnAdjuster.adjustColumns();
        }
        if (m_isInternalInterface)
        {
            // Internal interfaces restore their own next hop state, which may override the check
            // box set by the placeholder branch above.
            m_nextHopCheckBox.setSelected(wrapper.isNextHopEnabled());
            m_nextHopAddressEntry.setText(wrapper.getNextHopIpAddress());
        }
        else
        {
            m_nextHopCheckBox.setSelected(false);
            m_nextHopAddressEntry.setText(""); //$NON-NLS-1$
        }

    }

    /**
     * Check whether the interface is a non-external interface.
     *
     * @param intfName
     * @return
     */
    private boolean isInternalInterface(String intfName)
    {
        // Needs m_internalInterfaceObjectMap, which initializeData and refreshData build; an
        // interface counts as internal when its name is a key there.
        return m_internalInterfaceObjectMap.containsKey(intfName);
    }

    /**
     * Check whether the interface is a BOVPN virtual interface.
     *
     * @param intfName
     * @return
     */
    private boolean isVifInterface(String intfName)
    {
        // Recomputes all available interfaces on each call, keeping the last object for a repeated
        // name; this also refreshes m_filteredVifInterfaceMap through getVifInterfaces.
        InterfaceObj obj = getAvailableInterfaces().stream()
                .collect(Collectors.toMap(TableLookupEntry::getName, Function.identity(), (o, o1) -> o1)).get(intfName);
        if (obj == null)
        {
            return false;
        }
        InterfaceObj.Item[] items = obj.getItems();
        if (items == null || items.length == 0 || items[0] == null)
        {
            return false;
        }
        // Only the first item's type decides; a missing object, no items or a null first item
        // means not a VIF.
        return "BOVPN Interface Group".equals(items[0].getType()); //$NON-NLS-1$
    }

    /**
     * Build the components of the panel.
     */
    private void jbInit()
    {
        setLayout(new GridBagLayout());
        m_linkMonitorPanelDescriptionLabel = new JLabel();
        m_linkMonitorPanelDescriptionLabel.setText(s_linkMonitorPanelDescriptionText);
        m_monitoredInterfacesPanel = new JPanel();
        m_monitoredInterfacesPanel.setLayout(new BorderLayout());

        // set the border
        m_monitoredInterfacesPanel.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)),
                        s_monitoredInterfacesTitleText),
                BorderFactory.createEmptyBorder(0, 5, 5, 5)));

        m_monitoredInterfaceList = new JList<>();
        m_monitoredInterfaceListModel = new DefaultListModel<>();
        m_monitoredInterfaceList.setModel(m_monitoredInterfaceListModel);
        // Single selection lets the handlers treat getSelectedIndex as the one shown interface.
        m_monitoredInterfaceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_monitoredInterfaceList.setCellRenderer(new MonitoredInterfaceListCellRenderer());
        m_monitoredInterfacesScrollPane = new JScrollPane();
        m_monitoredInterfacesScrollPane.getViewport().add(m_monitoredInterfaceList, null);

        // buttons
        m_addInterfaceButton = new JButton(s_addText);
        m_deleteInterfaceButton = new JButton(s_deleteText);

        JPanel useItPanel = new JPanel(new GridBagLayout());

        // Selected interface target panel
        m_selectedInterfacePanel = new JPanel(new BorderLayout());
        m_targetsDescriptionLabel = new JLabel(s_targetsDescriptionText);
        m_selectedInterfacePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));

        // Selected interface settings panel
        m_settingsPanel = new JPanel(new GridBagLayout());
        m_settingsPanel.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)),
                        s_settingsTitleText),
                BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        m_allTargetsMustSucceedCheckbox = new JCheckBox(s_allTargetMustSucceedText);

        // Next Hop components
        m_nextHopCheckBox = new JCheckBox(s_nextHopText);
        m_nextHopCheckBox.addActionListener(this::doNextHopCheckBoxChanged);
        m_nextHopDescriptionLabel = new JLabel(s_nextHopDescriptionNoInterfaceText);
        m_nextHopAddressEntry = new IPTextField();

        m_monitorByPanel = new JPanel(new GridBagLayout());
        m_probeTypeComboBox = new JComboBox<>();
        m_probeTypeComboBox.addItem(LinkMonitorObj.ProbeType.PING);
        m_probeTypeComboBox.addItem(LinkMonitorObj.ProbeType.TCP);
        m_probeTypeComboBox.addItem(LinkMonitorObj.ProbeType.DNS);

        m_targetTableModel = new TargetTableModel();
        m_targetTable = new JTable();
        m_targetTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_tableColumnAdjuster = new TableColumnAdjuster(m_targetTable);
        // Data widths are turned off, so adjustColumns sizes each column from its header text plus
        // spacing.
        m_tableColumnAdjuster.setColumnDataIncluded(false);
        m_targetTable.setModel(m_targetTableModel);
        m_targetTableHeaderRender = new CenterLabelTableCellRenderer(true, true, false);
        m_targetTable.getTableHeader().setDefaultRenderer(m_targetTableHeaderRender);
        m_targetTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The column is found by its header text, which works because TargetTableModel uses the
        // same string for the third header; the radio button objects in that column are shown and
        // edited by these classes.
        m_targetTable.getColumn(s_measuredHeaderText).setCellRenderer(new RadioButtonRenderer());
        m_targetTable.getColumn(s_measuredHeaderText).setCellEditor(new RadioButtonEditor(new JCheckBox()));
        m_targetGroup = new ButtonGroup();

        m_monitorByScrollPane = new JScrollPane();
        m_monitorByScrollPane.getViewport().add(m_targetTable);
        m_addButton = new JButton(s_addText);
        m_editButton = new JButton(s_editText);
        m_deleteButton = new JButton(s_deleteText);
        m_useTheseSettingsPanel = new JPanel(new GridBagLayout());
        // populateSettingsPanel later replaces this title and casts the border, so the compound
        // structure with a titled outside border must be kept.
        m_useTheseSettingsPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(s_useTheseSettingsForText),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        m_probeIntervalLabel = new JLabel(s_probeIntervalText);
        m_deactivateAfterLabel = new JLabel(s_deactivateAfterText);
        m_reactivateAfterLabel = new JLabel(s_reactivateAfterText);
        m_secondsLabel = new JLabel(s_secondsText);
        m_consecutiveFailuresLabel = new JLabel(s_consecutiveFailuresText);
        m_consecutiveSuccessesLabel = new JLabel(s_consecutiveSuccessesText);
        m_probeIntervalSpinner = new IntSpinner(PROBE_DEFAULT_VALUE, 1, 1200, 1);
        m_deactivateAfterSpinner = new IntSpinner(3, 1, 10, 1);
        m_reactivateAfterSpinner = new IntSpinner(3, 1, 10, 1);

        (((JSpinner.DefaultEditor) m_probeIntervalSpinner.getEditor()).getTextField()).setColumns(5);
        (((JSpinner.DefaultEditor) m_deactivateAfterSpinner.getEditor()).getTextField()).setColumns(5);
        (((JSpinner.DefaultEditor) m_reactivateAfterSpinner.getEditor()).getTextField()).setColumns(5);

        // Construct the left part of the Link Monitor panel: Available Monitor Interface list box.
        {
            // The add and remove buttons sit in columns 0 and 1; the glue in column 2 takes all
            // extra width and keeps them at the left.
            useItPanel.add(m_addInterfaceButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
            useItPanel.add(m_deleteInterfaceButton,
                    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                            new Insets(5, 5, 0, 0), 0, 0));
            useItPanel.add(Box.createHorizontalGlue(),
                    new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                            new Insets(5, 5, 0, 0), 0, 0));
            m_monitoredInterfacesPanel.add(m_monitoredInterfacesScrollPane, BorderLayout.CENTER);
            m_monitoredInterfacesPanel.add(useItPanel, BorderLayout.SOUTH);
        }

        // Center panel of the Link Monitor panel.
        {
            // First Column
            m_monitorByPanel.add(m_monitorByScrollPane, new GridBagConstraints(0, 0, 1, 3, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
            // Second Column
            m_monitorByPanel.add(m_addButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
            m_monitorByPanel.add(m_editButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
            m_monitorByPanel.add(m_deleteButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));

            // The all-targets check box sits in row 4, below the table, which spans rows 0 to 2
            // beside the three buttons.
            m_monitorByPanel.add(m_allTargetsMustSucceedCheckbox,
                    new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

            m_useTheseSettingsPanel.add(m_probeIntervalLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            m_useTheseSettingsPanel.add(m_probeIntervalSpinner, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
            m_useTheseSettingsPanel.add(m_secondsLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
            m_useTheseSettingsPanel.add(m_deactivateAfterLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            m_useTheseSettingsPanel.add(m_deactivateAfterSpinner, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
            m_useTheseSettingsPanel.add(m_consecutiveFailuresLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

            m_useTheseSettingsPanel.add(m_reactivateAfterLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            m_useTheseSettingsPanel.add(m_reactivateAfterSpinner, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
            m_useTheseSettingsPanel.add(m_consecutiveSuccessesLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

            // The strut in column 3 has full weight, so extra width goes there and the labels and
            // spinners stay packed at the left.
            m_useTheseSettingsPanel.add(Box.createHorizontalStrut(1), new GridBagConstraints(3, 0, 1, 3, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            // Add those two panels to the settings sub panel.
            m_selectedInterfacePanel.add(m_monitorByPanel, BorderLayout.CENTER);
            m_selectedInterfacePanel.add(m_useTheseSettingsPanel, BorderLayout.SOUTH);

            // A fixed preferred size keeps the target area from collapsing when the table is
            // empty.
            m_selectedInterfacePanel.setPreferredSize(new Dimension(800, 800));

            // The settings panel stacks description, check box with address, targets description,
            // target area and glue; guiComponentsState swaps the row 0 constraints when the VIF
            // view hides rows 1 and 2.
            m_settingsPanel.add(m_nextHopDescriptionLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 13, 0, 0), 0, 0));
            m_settingsPanel.add(m_nextHopCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
            m_settingsPanel.add(m_nextHopAddressEntry, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
            m_settingsPanel.add(m_targetsDescriptionLabel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 13, 5, 0), 0, 0));
            m_settingsPanel.add(m_selectedInterfacePanel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 0, 0), 0, 0));
            m_settingsPanel.add(Box.createVerticalGlue(), new GridBagConstraints(0, 4, 2, 4, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }

        // Finalize the LinkMonitor panel.
        {
            add(m_linkMonitorPanelDescriptionLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
            // Interface list and settings take equal weight, so they share extra width evenly.
            add(m_monitoredInterfacesPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
            add(m_settingsPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
            add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        }

    }

    /**
     * Add or remove the next hop target when the next hop check box changes.
     *
     * @param e ActionEvent
     */
    private void doNextHopCheckBoxChanged(ActionEvent e)
    {
        // The address field follows the check box; it is cleared below when the box is turned off.
        m_nextHopAddressEntry.setEnabled(m_nextHopCheckBox.isSelected());
        if (m_targetTableModel.getRowCount() > 0)
        {
            if (!m_nextHopCheckBox.isSelected())
            {
                // The first next hop row is kept so its radio button can be removed from the group
                // after the rows leave the table.
                Optional<TargetWrapper> foundWrapper = m_targetTableModel.m_targetList.stream()
                        .filter(tw -> NEXT_HOP_TEXT.equals(tw.getTarget())).findFirst();
                // Every row whose target text is the next hop marker is removed; if rows remain,
                // the first becomes the measured target.
                if (m_targetTableModel.m_targetList.removeIf(tw -> NEXT_HOP_TEXT.equals(tw.getTarget())))
                {
                    if (m_targetTableModel.getRowCount() > 0)
                    {
                        updateTargetList(m_targetTableModel.m_targetList, 0);
                    }
                }
                // After removing the placeholder no default remains, whether or not one was found.
                m_targetTableModel.setHasDefault(false);
                foundWrapper.ifPresent(tw -> m_targetGroup.remove(tw.getMeasuredRadioButton()));
                m_targetTableModel.fireTableDataChanged();
            }
        }
        else
        {
            // Turning the next hop on with an empty table adds the next hop placeholder as the
            // measured, selected row; with rows present nothing is added.
            TargetWrapper t = m_targetTableModel.addTarget(
                    new LinkMonitorObj.Target("PING", NEXT_HOP_TEXT, 80, "", true), true); //$NON-NLS-1$ //$NON-NLS-2$
            t.setMeasured(true);
            t.getMeasuredRadioButton().setSelected(true);
            m_targetGroup.add(t.getMeasuredRadioButton());
            m_targetGroup.setSelected(t.getMeasuredRadioButton().getModel(), true);
            m_targetTableModel.fireTableDataChanged();
            m_targetTable.setRowSelectionInterval(0, 0);
            m_nextHopAddressEntry.requestFocus();
        }
        if (!m_nextHopCheckBox.isSelected())
        {
            // Clearing the text means a disabled next hop carries no stale address back into the
            // wrapper.
            m_nextHopAddressEntry.setText(""); //$NON-NLS-1$
        }
    }

    /**
     * @param syncptPropManager IPropertyManager
     * @param sysParmObj SystemParamsObj
     * @param cacheMultiWanSetting MultiWanSettingUI
     */
    public void initializeData(IPropertyManager syncptPropManager, SystemParamsObj sysParmObj,
            MultiWanSettingUI cacheMultiWanSetting)
    {

        // Each call sets up the caches afresh, but list entries are appended to the model and not
        // cleared first.
        m_linkMonitorsMap = new HashMap<>();
        m_systemParameterObject = sysParmObj;
        m_cacheMultiWanSetting = cacheMultiWanSetting;
        // fill in interfaces
        m_internalInterfaceObjectMap = getInternalInterfaces().stream().collect(
                Collectors.toMap(TableLookupEntry::getName, Function.identity(), (interfaceObj, interfaceObj1) -> interfaceObj1));
        // Wrappers are built after the internal interface map because the wrapper constructor
        // calls isInternalInterface and isVifInterface.
        m_cacheMultiWanSetting.getLinkMonitors()
                .forEach(wrapper -> m_monitoredInterfaceListModel.addElement(new MonitoredLinkMonitorWrapper(wrapper)));
        // Gateways configured on internal interfaces override the next hop each wrapper took from
        // its ping address.
        updateMonitoredInterfaces(m_internalInterfaceObjectMap);
        if (m_monitoredInterfaceList.getModel().getSize() > 0)
        {
            // Selecting index 0 runs the selection handler (the previous index starts at -1),
            // which populates the settings for the first interface.
            m_monitoredInterfaceList.setSelectedIndex(0);
        }
        if (m_targetTableModel.getRowCount() > 0)
        {
            m_targetTable.setRowSelectionInterval(0, 0);
        }
        // Baseline for refreshData, which warns when the count of external interfaces grows.
        m_previousExternalInterfaceCount = getDefinedExternalInterfaceCount();
    }

    /**
     * Take the next hop of the monitored internal interfaces from their configured gateways.
     *
     * @param internalInterfaceObjectMap
     */
    private void updateMonitoredInterfaces(Map<String, InterfaceObj> internalInterfaceObjectMap)
    {
        // Wrappers are keyed by label so each internal interface can find its monitored wrapper by
        // name.
        Map<String, MonitoredLinkMonitorWrapper> monitorLinkMonitorWrapperMap = new HashMap<>();
        Arrays.stream(m_monitoredInterfaceListModel.toArray()) // Object[]
                .map(obj -> (MonitoredLinkMonitorWrapper) obj)
                .forEach(wrapper -> monitorLinkMonitorWrapperMap.put(wrapper.getLinkMonitorWrapper().getLabel(), wrapper));
        for (InterfaceObj intf : internalInterfaceObjectMap.values())
        {
            MonitoredLinkMonitorWrapper linkMonitorWrapper = monitorLinkMonitorWrapperMap.get(intf.getName());
            if (linkMonitorWrapper == null)
            {
                continue;
            }
            // The first item's object is taken as the network interface; its concrete type decides
            // where the gateway is read.
            INetworkInterface networkInterface = (INetworkInterface) intf.getItems()[0].getItemObj();
            if ((networkInterface instanceof PhysicalIfObj)) // Node/Port
            {
                String gateway = ((PhysicalIfObj) networkInterface).getGateway();
                // Only a non-empty gateway enables the next hop; otherwise the wrapper keeps the
                // state taken from its ping address.
                if (gateway != null && gateway.length() > 0)
                {
                    linkMonitorWrapper.m_nextHopEnabled = true;
                    linkMonitorWrapper.m_nextHopIpAddress = ((PhysicalIfObj) networkInterface).getGateway();
                }
            }
            else if ((networkInterface instanceof VLANIfObj)) // VLAN
            {
                String gateway = ((VLANIfObj) networkInterface).getGateway();
                if (gateway != null && gateway.length() > 0)
                {
                    linkMonitorWrapper.m_nextHopEnabled = true;
                    linkMonitorWrapper.m_nextHopIpAddress = ((VLANIfObj) networkInterface).getGateway();
                }
            }
            else if ((networkInterface instanceof LAIfObj)) // Link Aggregation
            {
                String gateway = ((LAIfObj) networkInterface).getGateway();
                if (gateway != null && gateway.length() > 0)
                {
                    linkMonitorWrapper.m_nextHopEnabled = true;
                    linkMonitorWrapper.m_nextHopIpAddress = ((LAIfObj) networkInterface).getGateway();
                }
            }
            else if ((networkInterface instanceof BridgeIfObj)) // Bridge
            {
                String gateway = ((BridgeIfObj) networkInterface).getGateway();
                if (gateway != null && gateway.length() > 0)
                {
                    linkMonitorWrapper.m_nextHopEnabled = true;
                    linkMonitorWrapper.m_nextHopIpAddress = ((BridgeIfObj) networkInterface).getGateway();
                }
            }
        }

    }

    /**
     * Refresh the cached interface data.
     *
     */
    public void refreshData()
    {
        // check the current external interface count
        int currentExternalInterfaceCount = getDefinedExternalInterfaceCount();
        // Warns only on growth; for example 2 to 3 external interfaces shows the message, while 3
        // to 2 does not.
        if (m_previousExternalInterfaceCount < currentExternalInterfaceCount)
        {
            UtilDialog.warn(getTopLevelAncestor(), s_addAsLinkMonitorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
        }
        m_previousExternalInterfaceCount = currentExternalInterfaceCount;
        // The internal map is rebuilt because interface properties may have changed since
        // initializeData.
        m_internalInterfaceObjectMap = getInternalInterfaces().stream()
                .collect(Collectors.toMap(TableLookupEntry::getName, Function.identity(), (io1, io2) -> io2));
        // Monitored entries whose interface no longer exists are dropped before enabled states are
        // refreshed.
        checkForDeletedInterfaces();
        guiComponentsState();
    }

    /**
     * Remove the monitored interfaces which are no longer available.
     */
    private void checkForDeletedInterfaces()
    {
        // Names of all interfaces that can still be monitored, used to find monitored labels that
        // vanished.
        Set<String> items = getAvailableInterfaces().stream().map(TableLookupEntry::getName).collect(Collectors.toSet());
        // Iterates over a copy made by Collections.list, so removing elements from the model
        // inside the loop doesn't disturb the iteration.
        for (MonitoredLinkMonitorWrapper wrapper : Collections.list(m_monitoredInterfaceListModel.elements()))
        {
            if (!items.contains(wrapper.m_linkMonitorWrapper.getLabel()))
            {
                m_monitoredInterfaceListModel.removeElement(wrapper);
            }
        }
    }

    /**
     * Rename the label of the monitored interfaces.
     *
     * @param currentLabel java.lang.String
     * @param newLabel java.lang.String
     */
    public void refreshData(String currentLabel, String newLabel)
    {
        // Every monitored entry whose label equals the old name takes the new name; the link
        // monitor object itself is untouched.
        Enumeration<MonitoredLinkMonitorWrapper> monitoredInterfaces = m_monitoredInterfaceListModel.elements();
        while (monitoredInterfaces.hasMoreElements())
        {
            MonitoredLinkMonitorWrapper obj = monitoredInterfaces.nextElement();
            if (obj.getLinkMonitorWrapper().getLabel().equals(currentLabel))
            {
                obj.getLinkMonitorWrapper().setLabel(newLabel);
            }
        }
    }

    /**
     * Get the external interfaces, including modem and external VLAN interfaces, keyed by name.
     *
     * @return the external interfaces.
     */
    private Map getExternalInterfacesMap()
    {
        Map externalInterfaces = new HashMap();
        InterfaceObj[] ifs = m_networkPropPane.getCurrentInterfaceList();
        List<VLANIfObj> ifsVlan = new ArrayList<>();
        // External VLANs come from the VLAN pane's current UI, so unsaved edits there are
        // included.
        ArrayList vlanList = m_networkPropPane.getVLANListPane().getVLANListFromCurrentUI();
        VLANIfObj vlanIf;
        for (Iterator iter = vlanList.iterator(); iter.hasNext();)
        {
            vlanIf = (VLANIfObj) iter.next();
            if (vlanIf.getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL))
            {
                ifsVlan.add(vlanIf);
            }
        }

        // With no interfaces and no external VLANs an empty map is returned.
        if ((ifs == null || ifs.length == 0) && ifsVlan.isEmpty())
        {
            return externalInterfaces;
        }
        for (InterfaceObj obj : ifs)
        {
            String ifProp = obj.getPhysicalIntfType();

            InterfaceObj.Item[] items = obj.getItems();
            boolean modem = false;
            if (items != null && items.length > 0)
            {
                String type = items[0].getType();
                // A first item of type modem, compared ignoring case, counts as external whatever
                // the interface property says.
                if ("Modem".equalsIgnoreCase(type)) //$NON-NLS-1$
                {
                    modem = true;
                }
            }

            if (ConfigConst.IF_PROP_EXTERNAL.equals(ifProp) || modem)
            {
                String ifName = obj.getName();

                externalInterfaces.put(obj.getName(), obj);
            }
        }

        // A VLAN is added only when no interface of the same name is already in the map, so
        // interface list entries win on a name clash.
        for (VLANIfObj currentIf : ifsVlan)
        {
            Object theIf = externalInterfaces.get(currentIf.getName());

            if (theIf == null)
            {
                externalInterfaces.put(currentIf.getName(), currentIf);
            }
        }

        return externalInterfaces;
    }

    /**
     * Return the list of external interfaces.
     *
     * @return java.util.List
     */
    public List getExternalInterfaceObjectsList()
    {
        // The map values are copied into a new list, so callers don't get a live view of the map.
        Map externalInterfacesMap = getExternalInterfacesMap();
        return (List) externalInterfacesMap.values().stream().collect(Collectors.toList());
    }

    /**
     * Convert the ping and TCP settings of a link monitor without targets into probe targets.
     *
     * @param obj
     */
    private void convertLinkMonitor(LinkMonitorObj obj)
    {
        // Only monitors without targets are converted, so calling this twice adds nothing the
        // second time.
        if (!obj.getTargetList().isEmpty())
        {
            // nothing to do!
            //
            return;
        }

        // The ping target is measured only when TCP is not also enabled; with both enabled the TCP
        // target is the measured one.
        boolean setMeasured = obj.isPingEnabled() && !obj.isTcpEnabled();
        if (obj.isPingEnabled())
        {
            // add a default probe target.
            obj.getTargetList().add(
                    new LinkMonitorObj.Target(LinkMonitorObj.ProbeType.PING, obj.getPingAddr(), 80, "", setMeasured));
            // The legacy ping and TCP switches are cleared once their settings live on as targets.
            obj.setPingEnabled(false);
        }
        if (obj.isTcpEnabled())
        {
            obj.getTargetList().add(new LinkMonitorObj.Target(LinkMonitorObj.ProbeType.TCP, obj.getTcpAddr(),
                    obj.getTcpPort(), "", true));
            obj.setTcpEnabled(false);
        }

    }

    /**
     * Sync up the value from GUI to actual data objects.
     *
     * @return boolean <code>true</code>: when everything is ok
     *         <code>false</code>: when validation failed
     */
    public boolean syncValues()
    {
        // Below version 120 the panel writes nothing back and reports success.
        if (m_isBelow120Mode)
        {
            return true;
        }
        if (!validateValues())
        {
            return false;
        }
        // The shown interface is saved first, since its latest edits exist only in the controls.
        if (m_monitoredInterfaceList.getSelectedIndex() != -1)
        {
            updateInterfaceLinkMonitor(m_monitoredInterfaceListModel.get(m_monitoredInterfaceList.getSelectedIndex()));
        }
        ArrayList<MultiWanSettingUI.LinkMonitorWrapper> linkMonitors = m_cacheMultiWanSetting.getLinkMonitors();
        // The cache list is replaced by the wrappers in list order, so removed interfaces
        // disappear from it.
        linkMonitors.clear();
        for (int i = 0; i < m_monitoredInterfaceListModel.getSize(); i++)
        {
            linkMonitors.add(m_monitoredInterfaceListModel.get(i).getLinkMonitorWrapper());

        }
        // The order matters: gateways are written from the next hops, placeholders are removed,
        // and only then are VIF targets resolved to peer addresses.
        updateInterfaces();
        removeDefaultTargets();
        updateVifInterfaces();
        return true;
    }

    /**
     * Replace the peer IP placeholder target of the monitored virtual interfaces with the remote IP.
     */
    private void updateVifInterfaces()
    {
        Enumeration<MonitoredLinkMonitorWrapper> monitoredInterfaces = m_monitoredInterfaceListModel.elements();
        while (monitoredInterfaces.hasMoreElements())
        {
            MonitoredLinkMonitorWrapper monitoredLinkMonitorWrapper = monitoredInterfaces.nextElement();
            // Only VIF entries are touched; the flag was set when the wrapper was built.
            if (!monitoredLinkMonitorWrapper.isVif())
            {
                continue;
            }

            LinkMonitorObj linkMonitorObj = monitoredLinkMonitorWrapper.m_linkMonitorWrapper.getLinkMonitorObj();
            String intfName = linkMonitorObj.getIntfName();
            // Uses the map refreshed by the last getVifInterfaces call; a VIF whose policy group
            // was filtered out is skipped.
            IKEPolicyGroup group = m_filteredVifInterfaceMap.get(intfName);
            if (group == null)
            {
                continue;
            }
            String remoteIp = group.getRemoteIP();
            List<LinkMonitorObj.Target> targetList = linkMonitorObj.getTargetList();
            // There could be default target
            if (targetList.isEmpty())
            {
                // we might not have one! add one.
                //
                targetList.add(new LinkMonitorObj.Target("Ping", remoteIp, 0, "", true)); //$NON-NLS-1$
                continue;
            }
            // The first peer IP placeholder, if any, is replaced with the remote IP; other targets
            // stay as they are.
            for (LinkMonitorObj.Target target : targetList)
            {
                if (VIRTUAL_PEER_TEXT.equals(target.getTarget()))
                {
                    target.setTarget(remoteIp);
                    break;
                }
            }
        }
    }

    /**
     * Validate the next hop settings of the current internal interface.
     *
     * @return <code>true</code> when the settings are valid
     */
    public boolean validateValues()
    {
        // the next hop must be set one way or the other, before we exit.
        if (m_isInternalInterface)
        {
            // Only the interface currently shown is checked, since other interfaces were checked
            // when the user left them.
            if (!m_nextHopCheckBox.isSelected())
            {
                if (m_targetTableModel.m_targetList.isEmpty())
                {
                    UtilDialog.error(getTopLevelAncestor(), s_nextHopNotSetErrorMessage,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    m_monitoredInterfaceList.setSelectedIndex(m_previousSelectedInterfaceIndex);
                    m_nextHopCheckBox.requestFocus();
                    return false;
                }
                if (m_targetTableModel.getTargetWrapper(0).isDefaultTarget())
                {
                    // Either a Next Hop should be defined or a custom target needs
                    // to be defined.
                    UtilDialog.error(getTopLevelAncestor(), s_nextHopNotSetErrorMessage,
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    m_monitoredInterfaceList.setSelectedIndex(m_previousSelectedInterfaceIndex);
                    m_nextHopCheckBox.requestFocus();
                    return false;
                }
            }
            else
            {
                if (!isValidHopAddress())
                {
                    // next hop address is invalid
                    //
                    try
                    {
                        // Failures while showing the error or moving focus are swallowed; the
                        // method still reports the invalid address.
                        UtilDialog.error(getTopLevelAncestor(), s_nextHopInvalidErrorMessage,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        m_monitoredInterfaceList.setSelectedIndex(m_previousSelectedInterfaceIndex);
                        m_nextHopAddressEntry.requestFocus();
                    }
                    catch (Exception ex)
                    {
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Write the next hop of the monitored internal interfaces back as their gateway.
     */
    private void updateInterfaces()
    {
        Enumeration<MonitoredLinkMonitorWrapper> monitoredInterfaces = m_monitoredInterfaceListModel.elements();
        while (monitoredInterfaces.hasMoreElements())
        {
            MonitoredLinkMonitorWrapper monitoredLinkMonitorWrapper = monitoredInterfaces.nextElement();
            // The wrapper's text is used as the key, so this relies on it matching the interface
            // name.
            InterfaceObj intf = m_internalInterfaceObjectMap.get(monitoredLinkMonitorWrapper.toString());
            if (intf == null)
            {
                // not an internal interface
                //
                continue;
            }
            // The first item's concrete type decides where the next hop is stored as gateway; a
            // disabled next hop writes an empty address.
            INetworkInterface networkInterface = (INetworkInterface) intf.getItems()[0].getItemObj();
            if ((networkInterface instanceof PhysicalIfObj)) // Node/Port
            {
                String gateway = monitoredLinkMonitorWrapper.getNextHopIpAddress();
                ((PhysicalIfObj) networkInterface).setGateway(gateway);
            }
            else if ((networkInterface instanceof VLANIfObj)) // VLAN
            {
                ((VLANIfObj) networkInterface).getExternalIfObj()
                        .setGateway(monitoredLinkMonitorWrapper.getNextHopIpAddress());
            }
            else if ((networkInterface instanceof LAIfObj)) // Link Aggregation
            {
                ((LAIfObj) networkInterface).getExternalIfObj()
                        .setGateway(monitoredLinkMonitorWrapper.getNextHopIpAddress());
            }
            else if ((networkInterface instanceof BridgeIfObj)) // Bridge
            {
                ((BridgeIfObj) networkInterface).setGateway(monitoredLinkMonitorWrapper.getNextHopIpAddress());
            }
        }
    }

    /**
     * Remove the default gateway and next hop placeholder targets from the link monitors.
     */
    private void removeDefaultTargets()
    {
        // Placeholders are removed from every cached link monitor, matched by their marker text.
        for (MultiWanSettingUI.LinkMonitorWrapper wrapper : m_cacheMultiWanSetting.getLinkMonitors())
        {
            List<LinkMonitorObj.Target> targetList = wrapper.getLinkMonitorObj().getTargetList();
            targetList.removeIf(target -> s_defaultGatewayText.equals(target.getTarget()));
            targetList.removeIf(target -> NEXT_HOP_TEXT.equals(target.getTarget()));
            // A monitor left with no targets also has its legacy ping and TCP settings cleared and
            // switched off.
            if (targetList.isEmpty())
            {
                wrapper.getLinkMonitorObj().setPingAddr("");
                wrapper.getLinkMonitorObj().setTcpAddr("");
                wrapper.getLinkMonitorObj().setTcpEnabled(false);
                wrapper.getLinkMonitorObj().setPingEnabled(false);
            }
        }

    }

    /**
     * Enable or disable all components of the container recursively.
     *
     * @param container
     * @param enabled
     */
    private void setPanelEnabled(Container container, boolean enabled)
    {
        // Recurses into every child container, so buttons nested several panels deep are switched
        // too.
        for (Component c : container.getComponents())
        {
            c.setEnabled(enabled);
            if (c instanceof Container)
            {
                setPanelEnabled((Container) c, enabled);
            }
        }
    }

    /**
     * Set the GUI components for its validation and aesthetics.
     *
     */
    private void guiComponentsState()
    {
        // UI depends on monitored interfaces list selection
        {
            boolean panelEnabled = true;
            // The whole target area is enabled only while an interface is selected.
            if (m_monitoredInterfaceList.getSelectedIndex() == -1)
            {
                panelEnabled = false;
            }

            // setPanelEnabled re-enables every child first, so the checks below only need to
            // disable what does not apply.
            setPanelEnabled(m_selectedInterfacePanel, panelEnabled);
            m_selectedInterfacePanel.setEnabled(panelEnabled);
            m_targetsDescriptionLabel.setEnabled(panelEnabled);
            // Disabled tables don't grey out on their own, so background and text colours are
            // switched by hand to match.
            if (panelEnabled)
            {
                m_targetTable.setEnabled(true);
                m_targetTable.setBackground(Color.WHITE);
                m_targetTable.getTableHeader().setBackground(Color.WHITE);
                m_targetTable.getTableHeader().setForeground(getForeground());
                m_targetTable.getParent().setBackground(Color.WHITE);
                m_targetTable.setForeground(getForeground());
                m_targetTable.setFocusable(true);
            }
            else
            {
                m_targetTable.setEnabled(false);
                m_targetTable.setBackground(m_allTargetsMustSucceedCheckbox.getBackground());
                m_targetTable.getParent().setBackground(m_allTargetsMustSucceedCheckbox.getBackground());
                m_targetTable.setForeground(Color.LIGHT_GRAY);
                m_targetTable.setFocusable(false);
                m_targetTable.getTableHeader().setBackground(m_allTargetsMustSucceedCheckbox.getBackground());
                m_targetTable.getTableHeader().setForeground(Color.LIGHT_GRAY);
            }

            if (panelEnabled)
            {
                // Edit and delete are disabled without a selected row; they stay enabled from
                // setPanelEnabled otherwise.
                int selectedRow = m_targetTable.getSelectedRow();
                if (selectedRow == -1)
                {
                    // disable buttons
                    m_editButton.setEnabled(false);
                    m_deleteButton.setEnabled(false);
                }
                int rowCount = m_targetTableModel.getRowCount();
                // Three rows disable Add, so an interface holds at most three targets through this
                // panel.
                if (rowCount == 3)
                {
                    m_addButton.setEnabled(false);
                }
                else if (rowCount == 1)
                {
                    // With one row the selected row is looked up; getTargetWrapper returns null
                    // for -1, which skips the check.
                    TargetWrapper defaultTarget = m_targetTableModel.getTargetWrapper(selectedRow);
                    if (null != defaultTarget)
                    {
                        if (defaultTarget.isDefaultTarget())
                        {
                            // the default target can be neither edited nor removed.
                            m_deleteButton.setEnabled(false);
                            m_editButton.setEnabled(false);
                        }
                        else
                        {
                            // enable edit button
                            m_editButton.setEnabled(true);
                        }
                    }
                }
                // Requiring all targets only matters with two or more targets, so the check box is
                // enabled only then.
                if (rowCount > 1)
                {
                    m_allTargetsMustSucceedCheckbox.setEnabled(true);
                }
                else
                {
                    m_allTargetsMustSucceedCheckbox.setEnabled(false);
                }
                m_targetTable.repaint();
            }
        }

        {
            // Removing an interface needs a non-empty list and a selected entry.
            boolean deleteEnabled = m_monitoredInterfaceListModel.getSize() > 0
                    && m_monitoredInterfaceList.getSelectedIndex() != -1;
            m_deleteInterfaceButton.setEnabled(deleteEnabled);
            // A VIF hides the next hop row and targets text and disables all three target buttons;
            // the description gains a bottom inset to fill the gap.
            if (m_isVifInterface)
            {
                m_nextHopCheckBox.setVisible(false);
                m_nextHopAddressEntry.setVisible(false);
                m_targetsDescriptionLabel.setVisible(false);
                m_nextHopDescriptionLabel.setEnabled(true);
                m_addButton.setEnabled(false);
                m_editButton.setEnabled(false);
                m_deleteButton.setEnabled(false);
                ((GridBagLayout) m_settingsPanel.getLayout()).setConstraints(m_nextHopDescriptionLabel,
                        new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                GridBagConstraints.HORIZONTAL, new Insets(0, 13, 5, 0), 0, 0));
            }
            else
            {
                // The hidden rows return only if they were hidden, which also restores the
                // description's original insets.
                if (!m_nextHopCheckBox.isVisible())
                {
                    m_nextHopCheckBox.setVisible(true);
                    m_nextHopAddressEntry.setVisible(true);
                    m_targetsDescriptionLabel.setVisible(true);
                    ((GridBagLayout) m_settingsPanel.getLayout()).setConstraints(m_nextHopDescriptionLabel,
                            new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                    GridBagConstraints.HORIZONTAL, new Insets(0, 13, 0, 0), 0, 0));
                }
                // The next hop controls are usable only for internal interfaces, and the address
                // only while the check box is selected.
                m_nextHopCheckBox.setEnabled(m_isInternalInterface);
                m_nextHopDescriptionLabel.setEnabled(m_isInternalInterface);
                m_nextHopAddressEntry.setEnabled(m_isInternalInterface && m_nextHopCheckBox.isSelected());
            }
        }

    }

    /**
     * Get the interfaces which can be monitored, one per name.
     *
     * @return
     */
    private List<InterfaceObj> getAvailableInterfaces()
    {
        List list = new ArrayList<>();
        // Interfaces are gathered by property and, separately, by type; an interface can appear in
        // both lists.
        List<InterfaceObj> availableInterfaces = getInterfacesFilteredByProperty(true, ConfigConst.IF_PROP_EXTERNAL,
                ConfigConst.IF_PROP_OPTIONAL, ConfigConst.IF_PROP_TRUSTED, ConfigConst.IF_PROP_CUSTOM);
        availableInterfaces.addAll(
                getInterfacesFilteredByType("BOVPN Interface Group", "Bridge", "VLAN", "Link Aggregation", "Secondary PPPoE")); //$NON-NLS-1$

        // Duplicates are merged by name with the later entry kept; for example a VLAN found by
        // both property and type ends up once.
        list.addAll(availableInterfaces.stream()
                .collect(Collectors.toMap(TableLookupEntry::getName, Function.identity(), (io1, io2) -> io2)).values());
        return list;
    }

    /**
     * Get the non-VIF network interfaces having one of the given properties.
     */
    private List<InterfaceObj> getInterfacesFilteredByProperty(boolean ignoreVifs, String... properties)
    {
        // No properties means no match, so an empty list is returned without scanning.
        if (properties.length == 0)
        {
            return new ArrayList<>();
        }
        List<InterfaceObj> interfaceObjs = getAllInterfaces();
        Set<String> s = new HashSet<>(16);
        s.addAll(Arrays.asList(properties));

        // Interfaces without items, VIFs by type, and items that are not network interfaces are
        // skipped before the property test.
        return interfaceObjs.stream().filter(obj -> obj.getItems().length > 0)
                .filter(obj -> !"BOVPN Interface Group".equals(obj.getItems()[0].getType())) //$NON-NLS-1$
                .filter(obj -> obj.getItems()[0].getItemObj() instanceof INetworkInterface)
                .filter(obj -> s.contains(((INetworkInterface) obj.getItems()[0].getItemObj()).getIfProp()))
                .collect(Collectors.toList());
    }

    /**
     * Get the enabled non-wireless interfaces together with the link aggregation, VLAN, bridge, VIF and PPPoE
     * interfaces.
     *
     * @return
     */
    public List<InterfaceObj> getAllInterfaces()
    {
        List<InterfaceObj> allInterfaces = new ArrayList<>();
        allInterfaces.addAll(Arrays.asList(m_networkPropPane.getCurrentInterfaceList()));
        // Physical interfaces count only with exactly one enabled item that is not of type
        // wireless; the other kinds are appended after them.
        List<InterfaceObj> availableInterfaces = allInterfaces.stream()
                .filter(obj -> obj.getItems().length == 1)
                .filter(obj -> obj.getItems()[0].getItemObj() instanceof IPhysicalWirelessInterface)
                .filter(obj -> ((IPhysicalWirelessInterface) obj.getItems()[0].getItemObj()).getEnabled())
                .filter(obj -> !"Wireless".equals(obj.getItems()[0].getType())) //$NON-NLS-1$
                .collect(Collectors.toList());
        availableInterfaces.addAll(getLinkAggregationInterfaces());
        availableInterfaces.addAll(getVLANInterfaces());
        availableInterfaces.addAll(getBridgeInterfaces());
        // getVifInterfaces also refreshes m_filteredVifInterfaceMap, so every call to this method
        // updates that map.
        availableInterfaces.addAll(getVifInterfaces());
        availableInterfaces.addAll(getPppoeInterfaces());
        return availableInterfaces;
    }

    /**
     * Count the external interfaces, including external link aggregation and VLAN interfaces.
     *
     * @return
     */
    public int getDefinedExternalInterfaceCount()
    {
        // Starts from the network panel's count and adds each external link aggregation or VLAN;
        // for example 2 plus one external VLAN gives 3.
        int count = m_networkPropPane.getExternalInterfaceCount();
        List<InterfaceObj> allInterfaces = new ArrayList<>();
        allInterfaces.addAll(getLinkAggregationInterfaces());
        allInterfaces.addAll(getVLANInterfaces());
        for (InterfaceObj obj : allInterfaces)
        {
            Object o = obj.getItems()[0].getItemObj();
            if (o instanceof VLANIfObj)
            {
                if (ConfigConst.IF_PROP_EXTERNAL.equals(((VLANIfObj) o).getIfProp()))
                {
                    count++;
                }
            }
            else if (o instanceof LAIfObj)
            {
                if (ConfigConst.IF_PROP_EXTERNAL.equals(((LAIfObj) o).getIfProp()))
                {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Get the secondary PPPoE interfaces.
     *
     * @return
     */
    private List<InterfaceObj> getPppoeInterfaces()
    {
        List list = new ArrayList<>();
        // Secondary PPPoE interfaces are taken as they come from the PPPoE pane, without any
        // filter.
        InterfaceObj[] ifs = m_networkPropPane.getPnlPPPoE().getCurrentSecPPPoEIfObjList();
        list.addAll(Arrays.asList(ifs));
        return list;
    }

    /**
     * Get the BOVPN virtual interfaces whose remote IP is a valid host address.
     *
     * @return
     */
    public List<InterfaceObj> getVifInterfaces()
    {
        Collection<?> ikePolicyGroups = IKEPolicyGroup.getVifBOVPNIKEPolicyGroups(m_propertyManager);
        // Policy groups are kept when the remote IP is a valid address and not a netmask; a
        // repeated name keeps the last group.
        m_filteredVifInterfaceMap = ikePolicyGroups.stream().map(obj -> (IKEPolicyGroup) obj)
                .filter(obj -> IpHelper.isValidIp(obj.getRemoteIP()))
                .filter(obj -> !IpHelper.isNetmask(obj.getRemoteIP()))
                .collect(Collectors.toMap(TableLookupEntry::getName, Function.identity(), (o1, o2) -> o2));
        List<InterfaceObj> vifInterfaceObjs = ConfigUtils.getAllBovpnVifInterfaceObjs(m_propertyManager);
        // VIF interface objects are returned only when a kept policy group has the same name.
        return vifInterfaceObjs.stream().filter(obj -> m_filteredVifInterfaceMap.containsKey(obj.getName()))
                .collect(Collectors.toList());
    }

    /**
     * Wrap the link aggregation interfaces, except VLAN members, into interface objects.
     *
     * @return
     */
    private List<InterfaceObj> getLinkAggregationInterfaces()
    {
        List list = new ArrayList();
        List<LAIfObj> laList = m_networkPropPane.getCurrentLAList();
        for (LAIfObj obj : laList)
        {
            // Link aggregations whose property is VLAN are skipped.
            if ("VLAN".equals(obj.getIfProp())) //$NON-NLS-1$
            {
                continue;
            }
            // Each is wrapped in an interface object with one item of type link aggregation, the
            // type that getInterfacesFilteredByType and getAvailableInterfaces look for.
            InterfaceObj intfObj = new InterfaceObj(obj.getName());
            InterfaceObj.Item item = new InterfaceObj.Item();
            item.setType("Link Aggregation"); //$NON-NLS-1$
            item.setItemObj(obj);
            intfObj.addItem(item);
            list.add(intfObj);
        }
        return list;
    }

    /**
     * Wrap the bridge interfaces into interface objects.
     *
     * @return
     */
    private List<InterfaceObj> getBridgeInterfaces()
    {
        List list = new ArrayList();
        List<BridgeIfObj> bridges = m_networkPropPane.getCurrentBridgeList();
        for (BridgeIfObj obj : bridges)
        {
            // Each bridge is wrapped in a one-item interface object of type bridge so it can be
            // filtered like other interfaces.
            InterfaceObj intfObj = new InterfaceObj(obj.getName());
            InterfaceObj.Item item = new InterfaceObj.Item();
            item.setType("Bridge"); //$NON-NLS-1$
            item.setItemObj(obj);
            intfObj.addItem(item);
            list.add(intfObj);
        }
        return list;
    }

    /**
     * Wrap the VLAN interfaces into interface objects.
     *
     * @return
     */
    private List<InterfaceObj> getVLANInterfaces()
    {
        List list = new ArrayList();
        List<VLANIfObj> vlans = m_networkPropPane.getCurrentVLANList();
        for (VLANIfObj obj : vlans)
        {
            // Each VLAN is wrapped in a one-item interface object of type VLAN so it can be
            // filtered like other interfaces.
            InterfaceObj intfObj = new InterfaceObj(obj.getName());
            InterfaceObj.Item item = new InterfaceObj.Item();
            item.setType("VLAN"); //$NON-NLS-1$
            item.setItemObj(obj);
            intfObj.addItem(item);
            list.add(intfObj);
        }
        return list;
    }

    /**
     * Get the non-wireless network interfaces which are not external.
     *
     * @return
     */
    private List<InterfaceObj> getInternalInterfaces()
    {
        List list = new ArrayList<>();
        List<InterfaceObj> allInterfaceObjs = getAllInterfaces();
        if (allInterfaceObjs == null)
        {
            return list;
        }
        // Internal means any non-wireless network interface whose property is not external, so
        // optional, trusted and custom ones all count.
        list.addAll(allInterfaceObjs.stream().filter(obj -> obj.getItems().length > 0)
                .filter(obj -> !"Wireless".equals(obj.getItems()[0].getType())) //$NON-NLS-1$
                .filter(obj -> obj.getItems()[0].getItemObj() instanceof INetworkInterface)
                .filter(obj -> !ConfigConst.IF_PROP_EXTERNAL
                        .equals(((INetworkInterface) obj.getItems()[0].getItemObj()).getIfProp()))
                .collect(Collectors.toList()));
        return list;
    }

    /**
     * Get the interface objects of the monitored internal interfaces.
     *
     * @return
     */
    public List<InterfaceObj> getMonitoredInternalInterfaceObjects()
    {
        // return the internal monitored interfaces
        List list = new ArrayList();
        // Entries are looked up by wrapper text in the internal map; a name missing from the map
        // adds null to the list.
        for (MonitoredLinkMonitorWrapper wrapper : getMonitoredInterfaces())
        {
            if (wrapper.m_isInternal)
            {
                // This relies on m_internalInterfaceObjectMap having been built by initializeData or refreshData.
                list.add(m_internalInterfaceObjectMap.get(wrapper.getLinkMonitorWrapper().toString()));
            }
        }
        return list;
    }

    /**
     * Get the link monitor wrappers of the monitored interfaces with their VIF and internal flags set.
     *
     * @return
     */
    public List<MultiWanSettingUI.LinkMonitorWrapper> getMonitoredInterfaceWrappers()
    {
        // Before returning, each cache wrapper receives the VIF and internal flags computed by the
        // panel's wrappers.
        List<MultiWanSettingUI.LinkMonitorWrapper> list = new ArrayList<>();
        getMonitoredInterfaces();
        for (int i = 0; i < m_monitoredInterfaceListModel.getSize(); i++)
        {
            MonitoredLinkMonitorWrapper mw = m_monitoredInterfaceListModel.get(i);
            MultiWanSettingUI.LinkMonitorWrapper wrapper = m_monitoredInterfaceListModel.get(i).getLinkMonitorWrapper();
            wrapper.setVif(mw.m_isVif);
            wrapper.setInternal(mw.m_isInternal);
            list.add(m_monitoredInterfaceListModel.get(i).getLinkMonitorWrapper());
        }
        return list;
    }

    /**
     * Get the interfaces whose first item has one of the given types.
     *
     * @return
     */
    private List<InterfaceObj> getInterfacesFilteredByType(String... interfaceType)
    {
        // No interfaces means an empty list; otherwise the first item's type must be one of the
        // given names.
        List<InterfaceObj> interfaceObjs = getAllInterfaces();
        if (interfaceObjs.isEmpty())
        {
            return new ArrayList<>(0);
        }
        Set<String> s = new HashSet<>(16);
        s.addAll(Arrays.asList(interfaceType));
        return interfaceObjs.stream().filter(obj -> obj.getItems().length > 0)
                .filter(obj -> s.contains(obj.getItems()[0].getType())).collect(Collectors.toList());
    }

    /**
     * Get the monitored interfaces.
     *
     * @return
     */
    private List<MonitoredLinkMonitorWrapper> getMonitoredInterfaces()
    {
        // Returns a snapshot list, so later changes to the model do not affect it.
        List<MonitoredLinkMonitorWrapper> list = new ArrayList<>();
        Enumeration<MonitoredLinkMonitorWrapper> monitoredInterfaces = m_monitoredInterfaceListModel.elements();
        while (monitoredInterfaces.hasMoreElements())
        {
            list.add(monitoredInterfaces.nextElement());
        }
        return list;
    }

    /**
     *
     * @return Set<String>
     */
    public Set<String> getMonitoredInterfaceNamesSet()
    {

        // Labels are collected into a set, so duplicates collapse to one name.
        List<MonitoredLinkMonitorWrapper> monitoredInterfaces = getMonitoredInterfaces();

        Set<String> separatedInterfaces = monitoredInterfaces.stream()
                .map(wrapper -> wrapper.getLinkMonitorWrapper().getLabel())
                .collect(Collectors.toSet());
        return separatedInterfaces;
    }

    /**
     * Stop monitoring an interface whose property changed, unless it stays optional, trusted or custom.
     *
     * @param eventIf
     * @param oldProp
     * @param newProp
     */
    public void updateMonitoredLinks(String eventIf, String oldProp, String newProp)
    {

        // Monitoring stays only when both the old and new property are optional, trusted or
        // custom; for example optional to trusted keeps it, trusted to external removes it.
        boolean remove = true;
        Set<String> filteredInterfaces = new HashSet(Arrays.asList(ConfigConst.IF_PROP_OPTIONAL,
                ConfigConst.IF_PROP_TRUSTED, ConfigConst.IF_PROP_CUSTOM));
        List<FilterableInterfaceUI> allInterfaces = new ArrayList<>();
        getAllInterfaces().forEach(obj -> allInterfaces.add(new FilterableInterfaceUI(obj)));

        if (filteredInterfaces.contains(oldProp) && filteredInterfaces.contains(newProp))
        {
            // nothing changes,
            //
            remove = false;
        }

        if (remove)
        {
            Enumeration<MonitoredLinkMonitorWrapper> monitoredInterfaces = m_monitoredInterfaceListModel.elements();
            while (monitoredInterfaces.hasMoreElements())
            {
                MonitoredLinkMonitorWrapper monitoredLinkMonitorWrapper = monitoredInterfaces.nextElement();
                // Every monitored entry whose label matches the changed interface is removed from
                // the list.
                if (monitoredLinkMonitorWrapper.getLinkMonitorWrapper().getLabel().equals(eventIf))
                {
                    m_monitoredInterfaceListModel.removeElement(monitoredLinkMonitorWrapper);
                }
            }
        }
    }

    /**
     * Module identifier.
     *
     * @return the name of this class.
     */
    @Override
    public String toString()
    {
        // Returns the simple class name, used as this module's identifier.
        return getClass().getSimpleName();
    }

    /**
     * Mark only the target at the index as measured; a single target is always measured.
     *
     * @param targetList The List of targets
     * @param index index of target to be set to measured
     */
    private void updateTargetList(List<TargetWrapper> targetList, int index)
    {
        // A single target is always marked measured; otherwise only the index gets the flag, for
        // example index 0 of three marks the first and clears the other two.
        if (targetList.size() == 1)
        {
            targetList.get(0).m_target.setMeasured(true);
            return;
        }
        for (int i = 0; i < targetList.size(); i++)
        {
            targetList.get(i).m_target.setMeasured(i == index);
        }
    }

    /**
     * Monitored interface list cell renderer.
     */
    private class MonitoredInterfaceListCellRenderer extends JLabel
            implements ListCellRenderer<MonitoredLinkMonitorWrapper>
    {
        /**
         * Constructor
         */
        MonitoredInterfaceListCellRenderer()
        {
            // Opaque painting is needed so the selection background set below actually shows.
            super();
            setOpaque(true);
            setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        }

        /**
         * Return the component for the item.
         *
         * @param list JList
         * @param value Object - the item value
         * @param index the index of the item
         * @param isSelected the item is selected
         * @param cellHasFocus the item cell has focus
         * @return Component
         */
        public Component getListCellRendererComponent(JList<? extends MonitoredLinkMonitorWrapper> list,
                MonitoredLinkMonitorWrapper value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // The wrapper's text is the link monitor wrapper's text, so the label shown comes from
            // there.
            setText(value.toString());
            if (isSelected)
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            return this;
        }
    }

    /**
     * The table model used to display monitored targets.
     */
    private class TargetTableModel extends AbstractTableModel
    {
        // headers of the table.
        private String[] HEADERS = { s_typeHeaderText, s_targetHeaderText, s_measuredHeaderText };

        // the target wrapper list.
        private List<TargetWrapper> m_targetList = new ArrayList<>();

        // there is a default target
        private boolean m_hasDefault;

        /**
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public int getRowCount()
        {
            // One row per wrapper in m_targetList.
            return m_targetList.size();
        }

        /**
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount()
        {
            return HEADERS.length;
        }

        /**
         * @see javax.swing.table.AbstractTableModel#getColumnName(int)
         */
        public String getColumnName(int columnIdx)
        {
            return HEADERS[columnIdx];
        }

        /**
         * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
         */
        public Class<?> getColumnClass(int columnIdx)
        {
            // The column class comes from the value in row 0.
            return getValueAt(0, columnIdx).getClass();
        }

        /**
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int rowIdx, int columnIdx)
        {
            // Columns map to type, displayed target text and the measured radio button.
            TargetWrapper tw = m_targetList.get(rowIdx);
            switch (columnIdx)
            {
            case 0:
                return tw.getType();
            case 1:
                // A VIF shows the peer IP text in every row whatever the stored target is.
                if (m_isVifInterface)
                {
                    return VIRTUAL_PEER_TEXT;
                }
                // For internal interfaces the default row reads as next hop.
                if (m_isInternalInterface && tw.isDefaultTarget())
                {
                    return NEXT_HOP_TEXT;
                }

                // Ping and default rows show the bare target; other types append the port, and a
                // query domain is shown in brackets instead, for example srv:443 or srv (q).
                if (tw.m_target.getQueryDomain().isEmpty())
                {
                    if (tw.isDefaultTarget() || LinkMonitorObj.ProbeType.PING.equals(tw.getType()))
                    {
                        return tw.getTarget();
                    }
                    else
                    {
                        return tw.getTarget() + ":" + tw.m_target.getPort(); //$NON-NLS-1$
                    }
                }
                else
                {
                    return tw.getTarget() + " (" + tw.m_target.getQueryDomain() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
                }
            case 2:
                return tw.getMeasuredRadioButton();
            default:
                return ""; //$NON-NLS-1$
            }
        }

        /**
         * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
         */
        public void setValueAt(Object value, int rowIdx, int columnIdx)
        {
            // Edits apply to the wrapper of the row; column 2 carries no data because the radio
            // button itself changes state.
            TargetWrapper tw = m_targetList.get(rowIdx);
            switch (columnIdx)
            {
            case 0:
                tw.setType((LinkMonitorObj.ProbeType) value);
                break;
            case 1:
                tw.setTarget((String) value);
                break;
            case 2:
                // A radio click refreshes all rows so the other buttons in the group repaint as
                // deselected, and the edited row stays selected.
                fireTableDataChanged();
                m_targetTable.setRowSelectionInterval(rowIdx, rowIdx);
                break;
            default:
                break;
            }
        }

        /**
         * @see javax.swing.table.TableModel#isCellEditable(int, int)
         */
        public boolean isCellEditable(int rowIdx, int columnIdx)
        {
            // Only the measured column can be edited, so type and target change only through the
            // dialog.
            if (columnIdx == 2)
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        /**
         *
         * @param target
         * @return
         */
        TargetWrapper addTarget(LinkMonitorObj.Target target)
        {
            // A target whose text equals the default gateway label is flagged as the default row
            // and sets m_hasDefault.
            Assert.isTrue(target != null);
            TargetWrapper tw = new TargetWrapper(target);
            if (s_defaultGatewayText.equals(target.getTarget()))
            {
                tw.setDefaultGateway(true);
                m_hasDefault = true;
            }
            m_targetList.add(tw);
            return tw;
        }

        /**
         *
         * @param target
         * @param defaultTarget
         * @return TargetWrapper
         */
        TargetWrapper addTarget(LinkMonitorObj.Target target, boolean defaultTarget)
        {
            // This overload sets m_hasDefault to true whatever flag is passed; all callers shown
            // pass true.
            TargetWrapper tw = new TargetWrapper(target, defaultTarget);
            m_hasDefault = true;
            m_targetList.add(tw);
            return tw;
        }

        /**
         *
         * @param tw TargetWrapper
         */
        void removeTarget(TargetWrapper tw)
        {
            // Removing the default row clears m_hasDefault; removing a custom row leaves it as it
            // is.
            m_targetList.remove(tw);
            if (tw.isDefaultTarget())
            {
                m_hasDefault = false;
            }
        }

        /**
         * Get the target wrapper at the index.
         *
         * @param index the index of the values.
         * @return the target wrapper, or <code>null</code> when the index is out of range.
         */
        TargetWrapper getTargetWrapper(int index)
        {
            // Out of range, including -1 for no selection, returns null rather than throwing.
            if ((index < 0) || (index >= m_targetList.size()))
            {
                return null;
            }

            return m_targetList.get(index);
        }

        boolean hasDefault()
        {
            return m_hasDefault;
        }

        void setHasDefault(boolean hasDefault)
        {
            this.m_hasDefault = hasDefault;
        }

    }

    /**
     * The inner class to store the <code>LinkMonitor.Target</code> object and add an "actionPerformed" for the measured
     * radio button.
     */
    private class TargetWrapper implements ActionListener
    {
        // the target
        private LinkMonitorObj.Target m_target;

        // the default target
        private boolean m_defaultTarget;

        /** The radio button of measure. */
        private JRadioButton m_measuredRadioButton;

        /**
         * Constructor.
         *
         * @param target
         */
        TargetWrapper(LinkMonitorObj.Target target)
        {
            // Each target gets its own radio button, which is both the stored cell value and the
            // rendered component.
            super();
            m_measuredRadioButton = new JRadioButton();
            m_target = target;
        }

        /**
         *
         * @param target
         * @param defaultTarget
         */
        TargetWrapper(LinkMonitorObj.Target target, boolean defaultTarget)
        {
            this(target);
            // The flag marks placeholder rows that can be neither edited nor deleted and that show
            // special text.
            m_defaultTarget = defaultTarget;
        }

        /**
         * Gets the type of the target.
         *
         * @return the type of the target.
         */
        public LinkMonitorObj.ProbeType getType()
        {
            return m_target.getType();
        }

        /**
         * Sets the type of the target.
         *
         * @param value The type of the target to set.
         */
        public void setType(LinkMonitorObj.ProbeType value)
        {
            m_target.setType(value);
        }

        /**
         * Get the target address.
         *
         * @return the target address.
         */
        public String getTarget()
        {
            return m_target.getTarget();
        }

        /**
         * Sets the target address.
         *
         * @param value The target address to set.
         */
        public void setTarget(String value)
        {
            m_target.setTarget(value);
        }

        /**
         * Is measured.
         *
         * @return the measured property of the target.
         */
        Boolean isMeasured()
        {
            return m_target.isMeasured();
        }

        /**
         * Set the measured property of the target.
         *
         * @param value The measured flag.
         */
        void setMeasured(Boolean value)
        {
            // Keeps the stored flag and the radio button in step; the button's group still decides
            // which one stays selected.
            m_target.setMeasured(value);
            m_measuredRadioButton.setSelected(value);
        }

        /**
         * Gets the measured radio button.
         *
         * @return the measured radio button.
         */
        public JRadioButton getMeasuredRadioButton()
        {
            return m_measuredRadioButton;
        }

        /**
         * Default entry.
         *
         * @return <code>true</code>:it's default target; <code>false</code>: it's not default target.
         */
        boolean isDefaultTarget()
        {
            return m_defaultTarget;
        }

        /**
         * Set defaultgateway.
         *
         * @param value The defaultTarget flag.
         */
        public void setDefaultGateway(boolean value)
        {
            m_defaultTarget = value;
        }

        /*
         * (non-Javadoc)
         *
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e)
        {
            // Repaints the table so radio button changes show.
            m_targetTable.repaint();
        }

    }

    /**
     *
     * The class is to adjust the columns in a table.
     */
    private class TableColumnAdjuster implements PropertyChangeListener, TableModelListener
    {
        // This spacing is added to the width of the columns
        private int spacing;
        // Is the adjustment based on the header values for the width of the columns
        private boolean isColumnHeaderIncluded;
        // Is the adjustment based on the model data for the width of the columns
        private boolean isColumnDataIncluded;
        // Only increase the width of the columns
        private boolean isOnlyAdjustLarger;
        // Dynamically adjust a column when it's model data changes
        private boolean isDynamicAdjustment;
        // The previous widths of the adjusted columns
        private Map<TableColumn, Integer> columnSizes = new HashMap<>();
        /** The table. */
        private JTable table;

        /**
         * Specify the table and use default spacing
         *
         * @param table the table to be adjusted.
         */
        TableColumnAdjuster(JTable table)
        {
            // Spacing of 6 pixels is added to every computed width.
            this(table, 6);
        }

        /**
         * Specify the table and spacing
         *
         * @param table the table to be adjusted.
         * @param spacing the spacing to be set.
         */
        TableColumnAdjuster(JTable table, int spacing)
        {
            // Starts with header and data widths, no only-larger rule and no dynamic listeners;
            // installActions binds the key strokes.
            this.table = table;
            this.spacing = spacing;
            setColumnHeaderIncluded(true);
            setColumnDataIncluded(true);
            setOnlyAdjustLarger(false);
            setDynamicAdjustment(false);
            installActions();
        }

        /**
         * Adjust the widths of all the columns in the table
         */
        void adjustColumns()
        {
            // Each column is handled on its own through adjustColumn.
            TableColumnModel tcm = table.getColumnModel();
            for (int i = 0; i < tcm.getColumnCount(); i++)
            {
                adjustColumn(i);
            }
        }

        /**
         * Adjust the width of the specified column in the table
         *
         * @param column int
         */
        void adjustColumn(final int column)
        {

            // Columns that the user can't resize keep their width.
            if (!table.getColumnModel().getColumn(column).getResizable())
            {
                return;
            }

            // The wider of header and data wins; for example a header of 80 with data excluded
            // gives 80, then updateTableColumn adds 6 for 86.
            int width = Math.max(getColumnHeaderWidth(column), getColumnDataWidth(column));

            this.updateTableColumn(column, width);

        }

        /**
         * Calculated the width based on the column name
         *
         * @param column int
         * @return int
         */
        private int getColumnHeaderWidth(int column)
        {
            // With headers excluded the header contributes 0.
            if (!isColumnHeaderIncluded)
            {
                return 0;
            }

            TableColumn tableColumn = table.getColumnModel().getColumn(column);
            Object value = tableColumn.getHeaderValue();
            TableCellRenderer renderer = tableColumn.getHeaderRenderer();
            if (renderer == null)
            {
                // Without a column-specific renderer the header's default renderer measures the
                // text.
                renderer = table.getTableHeader().getDefaultRenderer();
            }

            // Row -1 is passed because header cells have no row.
            Component c = renderer.getTableCellRendererComponent(table, value, false, false, -1, column);
            return c.getPreferredSize().width;
        }

        /**
         * Calculate the width based on the widest cell renderer for the given column.
         *
         * @param column int
         * @return the column width.
         */
        private int getColumnDataWidth(int column)
        {
            if (!isColumnDataIncluded)
            {
                return 0;
            }

            int preferredWidth = 0;
            // Stops scanning rows once the column's maximum width is reached, since wider values
            // can't be used.
            int maxWidth = table.getColumnModel().getColumn(column).getMaxWidth();

            for (int row = 0; row < table.getRowCount(); row++)
            {
                preferredWidth = Math.max(preferredWidth, getCellDataWidth(row, column));

                // We've exceeded the maximum width, no need to check other rows

                if (preferredWidth >= maxWidth)
                {
                    break;
                }
            }

            return preferredWidth;
        }

        /**
         * Get the preferred width for the specified cell
         *
         * @param row int
         * @param column int
         * @return int
         */
        private int getCellDataWidth(int row, int column)
        {
            TableCellRenderer cellRenderer = table.getCellRenderer(row, column);
            Component c = table.prepareRenderer(cellRenderer, row, column);
            // Intercell spacing is added so text is not clipped by the grid gap.
            return c.getPreferredSize().width + table.getIntercellSpacing().width;
        }

        /**
         * Update the TableColumn with the newWidth if it has changed.
         *
         * @param column int
         * @param width int
         */
        private void updateTableColumn(int column, int width)
        {
            int newWidth = width;
            final TableColumn tableColumn = table.getColumnModel().getColumn(column);

            if (!tableColumn.getResizable())
            {
                return;
            }

            newWidth = newWidth + this.spacing;
            if (isOnlyAdjustLarger)
            {
                // In only-larger mode a narrower result keeps the current preferred width.
                newWidth = Math.max(newWidth, tableColumn.getPreferredWidth());
            }

            // The old width is remembered so restoreColumn can bring it back.
            columnSizes.put(tableColumn, Integer.valueOf(tableColumn.getWidth()));
            // Marking the column as the one being resized lets the table's layout give the change
            // to this column rather than spread it.
            table.getTableHeader().setResizingColumn(tableColumn);
            tableColumn.setWidth(newWidth);
        }

        /**
         * Restore all the columns to the widths they had before the last adjustment.
         */
        void restoreColumns()
        {
            TableColumnModel tcm = table.getColumnModel();
            for (int i = 0; i < tcm.getColumnCount(); i++)
            {
                restoreColumn(i);
            }
        }

        /**
         * Restore the width the column had before the last adjustment.
         */
        private void restoreColumn(int column)
        {
            TableColumn tableColumn = table.getColumnModel().getColumn(column);
            // Columns never adjusted have no stored width and stay as they are.
            Integer width = columnSizes.get(tableColumn);

            if (width != null)
            {
                table.getTableHeader().setResizingColumn(tableColumn);
                tableColumn.setWidth(width.intValue());
            }
        }

        /**
         * Indicates whether to include the header in the width calculation
         *
         * @param isColumnHeaderIncluded boolean
         */
        void setColumnHeaderIncluded(boolean isColumnHeaderIncluded)
        {
            this.isColumnHeaderIncluded = isColumnHeaderIncluded;
        }

        /**
         * Indicates whether to include the model data in the width calculation
         *
         * @param isColumnDataIncluded boolean
         */
        void setColumnDataIncluded(boolean isColumnDataIncluded)
        {
            this.isColumnDataIncluded = isColumnDataIncluded;
        }

        /**
         * Indicates whether columns can only be increased in size
         *
         * @param isOnlyAdjustLarger boolean
         */
        void setOnlyAdjustLarger(boolean isOnlyAdjustLarger)
        {
            this.isOnlyAdjustLarger = isOnlyAdjustLarger;
        }

        /**
         * Indicate whether changes to the model should cause the width to be dynamically recalculated.
         *
         * @param isDynamicAdjustment boolean
         */
        void setDynamicAdjustment(boolean isDynamicAdjustment)
        {
            // May need to add or remove the TableModelListener when changed
            if (this.isDynamicAdjustment != isDynamicAdjustment)
            {
                // Listeners are added or removed only when the mode actually changes, so they are
                // never registered twice.
                if (isDynamicAdjustment)
                {
                    table.addPropertyChangeListener(this);
                    table.getModel().addTableModelListener(this);
                }
                else
                {
                    table.removePropertyChangeListener(this);
                    table.getModel().removeTableModelListener(this);
                }
            }

            this.isDynamicAdjustment = isDynamicAdjustment;
        }

        /*
         * Implement the PropertyChangeListener
         */

        public void propertyChange(PropertyChangeEvent e)
        {
            // When the TableModel changes we need to update the listeners
            // and column widths

            if ("model".equals(e.getPropertyName()))
            {
                // When the table's model is replaced, listening moves from the old model to the
                // new one and all columns are resized.
                TableModel model = (TableModel) e.getOldValue();
                model.removeTableModelListener(this);

                model = (TableModel) e.getNewValue();
                model.addTableModelListener(this);
                adjustColumns();
            }
        }

        /*
         * Implement the TableModelListener
         */
        public void tableChanged(TableModelEvent e)
        {
            // Header-only sizing ignores data changes.
            if (!isColumnDataIncluded)
            {
                return;
            }

            // A cell has been updated

            SwingUtilities.invokeLater(() ->
            {
                // Runs later on the event thread so the table has applied the change before widths
                // are measured; an all-columns event gives -1 here and resizes every column.
                int column = table.convertColumnIndexToView(e.getColumn());

                // Duplicate a little code from adjustColumn so we don't
                // need to update all columns when only one is needed.

                if ((e.getType() == TableModelEvent.UPDATE) && (column != -1))
                {
                    // Only-larger mode measures just the changed row's cell; otherwise the whole
                    // column is recomputed.
                    if (isOnlyAdjustLarger)
                    {
                        int row = e.getFirstRow();

                        if (table.getColumnModel().getColumn(column).getResizable())
                        {
                            int width = getCellDataWidth(row, column);
                            updateTableColumn(column, width);
                        }
                    }
                    else
                    {
                        adjustColumn(column);
                    }
                }
                else
                {
                    adjustColumns();
                }
            });
        }

        /**
         * Set the Actions for the InputMap/ActionMap of the table
         */
        private void installActions()
        {
            // Control with plus or minus on the keypad adjusts or restores the selected columns;
            // with shift added it covers all columns.
            installColumnAction(true, true, "adjustColumn", "control ADD"); //$NON-NLS-1$ //$NON-NLS-2$
            installColumnAction(false, true, "adjustColumns", "control shift ADD"); //$NON-NLS-1$ //$NON-NLS-2$
            installColumnAction(true, false, "restoreColumn", "control SUBTRACT"); //$NON-NLS-1$ //$NON-NLS-2$
            installColumnAction(false, false, "restoreColumns", "control shift SUBTRACT"); //$NON-NLS-1$ //$NON-NLS-2$

            // Control with keypad multiply toggles dynamic adjustment; control with keypad divide
            // toggles only-larger mode.
            installToggleAction(true, false, "toggleDynamic", "control MULTIPLY"); //$NON-NLS-1$ //$NON-NLS-2$
            installToggleAction(false, true, "toggleLarger", "control DIVIDE"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        /**
         * Bind a column adjust or restore action to the key stroke.
         *
         * @param selectedColumn
         * @param adjust
         * @param key
         * @param keyStroke
         */
        private void installColumnAction(boolean selectedColumn, boolean adjust, String key, String keyStroke)
        {
            // The key stroke maps to the name in the input map and the name to the action in the
            // action map.
            Action action = new ColumnAction(selectedColumn, adjust);
            KeyStroke ks = KeyStroke.getKeyStroke(keyStroke);
            table.getInputMap().put(ks, key);
            table.getActionMap().put(key, action);
        }

        /**
         * Bind a toggle action to the key stroke.
         *
         * @param dynamic
         * @param larger
         * @param key
         * @param keyStroke
         */
        private void installToggleAction(boolean dynamic, boolean larger, String key, String keyStroke)
        {
            Action action = new ToggleAction(dynamic, larger);
            KeyStroke ks = KeyStroke.getKeyStroke(keyStroke);
            table.getInputMap().put(ks, key);
            table.getActionMap().put(key, action);
        }

        /*
         * Update the width of the selected column(s)
         */
        class ColumnAction extends AbstractAction
        {
            private boolean m_isSelectedColumn;
            private boolean m_isAdjust;

            ColumnAction(boolean selectedColumn, boolean adjust)
            {
                m_isSelectedColumn = selectedColumn;
                m_isAdjust = adjust;
            }

            /**
             * Do the action
             *
             * @param e ActionEvent
             */
            public void actionPerformed(ActionEvent e)
            {
                // Works on the selected columns or on all of them, adjusting or restoring as
                // configured.
                if (m_isSelectedColumn)
                {
                    int[] columns = table.getSelectedColumns();
                    for (int i = 0; i < columns.length; i++)
                    {
                        if (m_isAdjust)
                        {
                            adjustColumn(columns[i]);
                        }
                        else
                        {
                            restoreColumn(columns[i]);
                        }
                    }
                }
                else
                {
                    if (m_isAdjust)
                    {
                        adjustColumns();
                    }
                    else
                    {
                        restoreColumns();
                    }
                }
            }
        }

        /*
         * Toggle the boolean property that will effect the column sizing
         */
        class ToggleAction extends AbstractAction
        {
            private boolean isToggleDynamic;
            private boolean isToggleLarger;

            ToggleAction(boolean dynamic, boolean larger)
            {
                isToggleDynamic = dynamic;
                isToggleLarger = larger;
            }

            /**
             * Do the action
             *
             * @param e ActionEvent
             */
            public void actionPerformed(ActionEvent e)
            {
                // Dynamic toggling returns before the larger flag is checked, so each action flips
                // one setting.
                if (isToggleDynamic)
                {

                    setDynamicAdjustment(!isDynamicAdjustment);

                    return;
                }

                if (isToggleLarger)
                {
                    setOnlyAdjustLarger(!isOnlyAdjustLarger);
                }
            }
        }
    }

    /**
     * Table cell editor of the target table.
     */
    class RadioButtonEditor extends DefaultCellEditor implements ItemListener
    {
        /** The radio button to show. */
        private JRadioButton m_radioButton;

        /**
         * Constructor.
         *
         * @param ckb JCheckBox
         */
        public RadioButtonEditor(JCheckBox ckb)
        {
            // The check box only satisfies the base constructor; the editor component is the
            // cell's radio button.
            super(ckb);
        }

        /**
         * {@inheritDoc}
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            if (value == null)
            {
                return null;
            }
            else
            {
                // The target's own radio button becomes the editor, and listening to it lets a
                // click end editing at once.
                m_radioButton = (JRadioButton) value;
                m_radioButton.addItemListener(this);
                return (Component) value;
            }
        }

        /**
         * {@inheritDoc}
         */
        public Object getCellEditorValue()
        {
            // The listener is removed when editing ends so it does not pile up on the button
            // across edits.
            m_radioButton.removeItemListener(this);
            return m_radioButton;
        }

        /**
         * {@inheritDoc}
         */
        public void itemStateChanged(ItemEvent e)
        {
            // Any state change of the radio button commits the edit, which triggers setValueAt for
            // column 2.
            super.fireEditingStopped();
        }
    }

    /**
     * The table cell renderer to show the radio button of target table.
     */
    class RadioButtonRenderer implements TableCellRenderer
    {
        /**
         * {@inheritDoc}
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column)
        {
            if (value == null)
            {
                return null;
            }
            else
            {
                // The radio button stored in the cell is drawn directly, with its background
                // matching the row's selection state.
                Component c = (Component) value;
                if (isSelected)
                {
                    c.setBackground(m_targetTable.getSelectionBackground());
                }
                else
                {
                    c.setBackground(m_targetTable.getBackground());
                }
                return c;
            }
        }
    }

    /**
     * An inner class to wrap the <code>LinkMonitorWrapper</code> together with its internal, VIF and next hop state.
     */
    private class MonitoredLinkMonitorWrapper
    {
        private final MultiWanSettingUI.LinkMonitorWrapper m_linkMonitorWrapper;
        private boolean m_isInternal;
        private boolean m_isVif;
        private boolean m_nextHopEnabled;
        private String m_nextHopIpAddress;

        /**
         * Constructor.
         *
         * @param linkMonitorWrapper linkMonitorWrapper
         */
        public MonitoredLinkMonitorWrapper(MultiWanSettingUI.LinkMonitorWrapper linkMonitorWrapper)
        {
            super();
            m_linkMonitorWrapper = linkMonitorWrapper;
            // The next hop starts as the link monitor's ping address and counts as enabled when
            // that address is not empty.
            m_nextHopIpAddress = m_linkMonitorWrapper.getLinkMonitorObj().getPingAddr();
            m_nextHopEnabled = m_nextHopIpAddress.length() > 0;
            // Flags are computed once at construction, which needs m_internalInterfaceObjectMap to
            // be built already.
            m_isVif = isVifInterface(m_linkMonitorWrapper.getLinkMonitorObj().getIntfName());
            m_isInternal = isInternalInterface(m_linkMonitorWrapper.getLinkMonitorObj().getIntfName());
            // The VIF flag is also written into the link monitor object itself.
            m_linkMonitorWrapper.getLinkMonitorObj().setVif(m_isVif);
        }

        /**
         * Get the wrapped link monitor wrapper
         *
         * @return the wrapped link monitor wrapper
         */
        public MultiWanSettingUI.LinkMonitorWrapper getLinkMonitorWrapper()
        {
            return m_linkMonitorWrapper;
        }

        /**
         * Returns the Link Monitor Wrapper is a internal interface Link Monitor Wrapper.
         *
         * @return boolean is the internal.
         */
        public boolean isInternal()
        {
            return m_isInternal;
        }

        /**
         * @param isInternal
         */
        public void setInternal(boolean isInternal)
        {
            m_isInternal = isInternal;
        }

        /**
         * Returns the Link Monitor Wrapper is a Virtual interface Link Monitor Wrapper.
         *
         * @return boolean is the Virtual interface.
         */
        public boolean isVif()
        {
            return m_isVif;
        }

        /**
         * @param isVif
         */
        public void setVif(boolean isVif)
        {
            m_isVif = isVif;
        }

        /**
         * @return whether a next hop is set
         */
        public boolean isNextHopEnabled()
        {
            return m_nextHopEnabled;
        }

        /**
         * @return the next hop address
         */
        public String getNextHopIpAddress()
        {
            return m_nextHopIpAddress;
        }

        /**
         * Set the next hop address; a non-empty address enables the next hop.
         *
         * @param nextHopIpAddress
         */
        public void setNextHopIpAddress(String nextHopIpAddress)
        {
            m_nextHopIpAddress = nextHopIpAddress;
            // An empty address disables the next hop, which is how updateInterfaceLinkMonitor
            // turns it off.
            m_nextHopEnabled = m_nextHopIpAddress.length() > 0;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString()
        {
            // This text is both the list label and the key used by updateInterfaces and
            // getMonitoredInternalInterfaceObjects.
            return m_linkMonitorWrapper.toString();
        }
    }
}
