/*
 * Builds a Swing settings pane that edits the flow-export settings held in the system parameters
 * of an IPropertyManager, along with a per-interface ingress/egress selection. The constructor
 * clones the stored NetflowObj, gathers eligible interfaces into m_availableInterfaceList, lays
 * out the widgets, copies the clone's values into them, wires listeners and sets enabled states,
 * in that order. m_filteredInterfaceList is shared with InterfaceTableModel, whose row 0 is a
 * filter row edited through the type and zone combos and the name field. Changes to that row
 * rebuild the filtered list and refresh the table. Checkbox edits stay in each
 * NetflowFilterableInterfaceUI until ok() validates them and syncValues writes everything back and
 * stores the system parameters.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.DualIPv4IPv6HostField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.NetflowObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.wrapper.FilterableInterfaceUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.table.CenterLabelTableCellRenderer;
import com.oblato.vpm.ui.util.table.ComboBoxTableCellRenderer;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Provides the configuration information for Netflow.
 */
public class NetflowPropPane extends AbstractPropPane {

    /**
     * Caps the table's preferred viewport height, in rows; jbInit multiplies the combo height by
     * at most this many rows, and more interfaces scroll.
     */
    private static final int MAX_ROW_COUNT = 10;

    /**
     * Column order here fixes the model indices used by every switch below: 0 ingress, 1 egress, 2
     * name, 3 type, 4 zone. It is an instance field, so it reads the static strings after the
     * static block has already localized them.
     */
    private final String[] INTERFACE_TABLE_HEADERS = { s_ingressString , s_egressString, s_nameHeaderString, s_typeHeaderString, 
            s_zoneHeaderString };

    /**
     * Shown between the collector address field and the port spinner.
     */
    private static final String COLON = ":";
    /* netflow version numbers */
    private static final String V5_PROTOCOL = "5";
    /**
     * populateValues treats any stored version other than V5_PROTOCOL as V9, and syncValues writes
     * back exactly one of these two strings.
     */
    private static final String V9_PROTOCOL = "9";

    /**
     * Receives errors from loading the resource bundle and from localization.
     */
    private static final Logger LOGGER = Logger.getLogger(NetflowPropPane.class);

    /**
     * Bundle base name passed to WgResourceBundleLoader; each key found there overrides an English
     * default.
     */
    private static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    /**
     * Null until the static block loads it; if loading throws, initLocalization is skipped and the
     * defaults stay.
     */
    private static ResourceBundle res = null;

    /* text for Netflow propPane (add more as necessary) */
    private static String s_versionText;
    /**
     * Checkbox text for the master switch that enables or disables every other control in the
     * pane.
     */
    private static String s_enableText;
    private static String s_collectorText;
    private static String s_timeoutText;
    private static String s_enableSamplingText;
    private static String s_sampleText;
    private static String s_v5Text;
    private static String s_v9Text;

    private static String s_settingsTitleText;

    private static String s_collectorHintText;
    private static String s_timeoutHintText;
    private static String s_sampleHintText;
    private static String s_portHintText;

    private static String s_invalidIPv4IPv6Msg;
    private static String s_timeoutUnitsText;
    private static String s_sampleUnitsText;

    private static String s_typeHeaderString;
    private static String s_zoneHeaderString;
    private static String s_nameHeaderString;
    private static String s_externalZoneString;
    private static String s_trustedZoneString;
    private static String s_optionalZoneString;
    private static String s_customZoneString;
    private static String s_physicalTypeString;
    private static String s_vlanTypeString;
    private static String s_bridgeTypeString;
    private static String s_linkAggregationTypeString;
    private static String s_wirelessTypeString;
    private static String s_bovpnTypeString;
    private static String s_allString;
    private static String s_modemTypeString;
    private static String s_ingressString;
    private static String s_egressString;
    private static String s_fireboxTrafficString;
    private static String s_monitorGeneratedTrafficString;
    private static String s_monitorDestinedTrafficString;
    private static String s_interfaceTableDescriptionString;

    /**
     * Returned by ok() when validation or syncing fails; 0 means success.
     */
    private static final int INVALID_VALUES = 1;
    /**
     * Starting value of the sampling spinner, kept when the stored sample size is 0.
     */
    private static final int DEFAULT_SAMPLE_SIZE = 2;

    /**
     * Bounds and start value of the timeout spinner, built into m_timeoutEntry below.
     */
    private static final int MIN_TIMEOUT = 1;
    private static final int MAX_TIMEOUT = 60;
    private static final int DEFAULT_TIMEOUT = 30; // default value 30

    /**
     * Bounds of the sampling spinner; a stored value of 0 is never put into it because 0 is how
     * "sampling off" is stored.
     */
    private static final int MIN_SAMPLE = 2;
    private static final int MAX_SAMPLE = 65535;

    /**
     * Bounds and start value of the port spinner, built into m_portEntry below.
     */
    private static final int MIN_PORT = 2;
    private static final int MAX_PORT = 65535;
    private static final int DEFAULT_PORT = 2;

    static {
        // Defaults go in first so that every string has a value even if the bundle cannot be
        // loaded or lacks some keys.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
              // Any failure is only logged, so class loading goes on and the pane shows whatever
              // strings have been set.
              LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * Sets English text for every label, hint and filter item; initLocalization then replaces only
     * the strings whose keys resolve.
     */
    private static void resourceDefaults() {
        s_versionText = "Protocol Version:";
        s_enableText = "Enable NetFlow";
        s_collectorText = "Collector Address:";
        s_enableSamplingText = "Enable Sampling:";
        s_sampleText = "Sample 1 out of every:";
        s_timeoutText = "Active Flow Timeout:";

        s_settingsTitleText = " Settings ";
        s_v5Text = "V5";
        s_v9Text = "V9";

        s_collectorHintText = "IPv4 or IPv6 address";
        s_timeoutHintText = "Timeout Range: 1-60 (Defaults to 30)";
        s_sampleHintText = "Sample frequency range: 1 out of every (2-65535) packets";
        s_portHintText = "Port range: 1-65535";

        s_invalidIPv4IPv6Msg = "Please enter a valid IPv4 or IPv6 address for the Collector.";
        s_timeoutUnitsText = "minutes";
        s_sampleUnitsText = "packets";

        s_typeHeaderString = "Type";
        s_zoneHeaderString = "Zone";
        s_nameHeaderString = "Name";

        s_externalZoneString = "External";
        s_trustedZoneString = "Trusted";
        s_optionalZoneString = "Optional";
        s_customZoneString = "Custom";

        s_physicalTypeString = "Physical";
        s_vlanTypeString = "VLAN";
        s_bridgeTypeString = "Bridge";
        s_linkAggregationTypeString = "Link Aggregation";
        s_wirelessTypeString = "Wireless";
        s_modemTypeString = "Modem";
        s_bovpnTypeString = "BOVPN Virtual Interface";
        s_allString = "All";
        s_egressString = "Egress";
        s_ingressString = "Ingress";

        s_fireboxTrafficString = "Firebox Traffic:";
        s_monitorDestinedTrafficString = "Monitor traffic destined for the Firebox";
        s_monitorGeneratedTrafficString = "Monitor traffic generated by the Firebox";

        s_interfaceTableDescriptionString = 
                "To monitor flows for an interface, select Ingress (inbound), Egress (outbound), or both.";
    }

    /**
     * Looks up each key and keeps the default when the lookup yields null. A throw partway through
     * leaves the earlier strings localized and the later ones in English, and is printed and
     * logged rather than passed on.
     */
    private static void initLocalization() {
        try {
            String str = null;

            // Each block below follows the same pattern: one key, a null check, then an assignment
            // to one static string.
            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.settingsTitleText");
            if (str != null) {
                s_settingsTitleText = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.enableSamplingText");
            if (str != null) {
                s_enableSamplingText = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.versionText");
            if (str != null) {
                s_versionText = str;
            }
            
            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.enableText.1");
            if (str != null) {
                s_enableText = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.collectorText");
            if (str != null) {
                s_collectorText = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.sampleText");
            if (str != null) {
                s_sampleText = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.timeoutText");
            if (str != null) {
                s_timeoutText = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.v5Text");
            if (str != null) {
                s_v5Text = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.v9Text");
            if (str != null) {
                s_v9Text = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.collectorHintText");
            if (str != null) {
                s_collectorHintText = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.portHintText");
            if (str != null) {
                s_portHintText = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.sampleHintText");
            if (str != null) {
                s_sampleHintText = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.timeoutHintText");
            if (str != null) {
                s_timeoutHintText = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.invalidIPv4IPv6Msg");
            if (str != null) {
                s_invalidIPv4IPv6Msg = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.timeoutUnitsText");
            if (str != null) {
                s_timeoutUnitsText = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.sampleUnitsText");
            if (str != null) {
                s_sampleUnitsText = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.typeHeader");
            if (str != null) {
                s_typeHeaderString = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.zoneHeader");
            if (str != null) {
                s_zoneHeaderString = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.nameHeader");
            if (str != null) {
                s_nameHeaderString = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.trustedZone");
            if (str != null) {
                s_trustedZoneString = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.externalZone");
            if (str != null) {
                s_externalZoneString = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.optionalZone");
            if (str != null) {
                s_optionalZoneString = str;
            }
            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.customZone");
            if (str != null) {
                s_customZoneString = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.physicalType");
            if (str != null) {
                s_physicalTypeString = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.vlanType");
            if (str != null) {
                s_vlanTypeString = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.bridgeType");
            if (str != null) {
                s_bridgeTypeString = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.linkAggregationType");
            if (str != null) {
                s_linkAggregationTypeString = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.wirelessType");
            if (str != null) {
                s_wirelessTypeString = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.bovpnType");
            if (str != null) {
                s_bovpnTypeString = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.all");
            if (str != null) {
                s_allString = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.modemType");
            if (str != null) {
                s_modemTypeString = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.egressString");
            if (str != null) {
                s_egressString = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.ingressString");
            if (str != null) {
                s_ingressString = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.fireboxTrafficString");
            if (str != null) {
                s_fireboxTrafficString = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.monitorDestinedTrafficString");
            if (str != null) {
                s_monitorDestinedTrafficString = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.monitorGeneratedTrafficString");
            if (str != null) {
                s_monitorGeneratedTrafficString = str;
            }

            str = LocalizeUtils.getResStr(res, "NetflowPropPane.ui.interfaceTableDescriptionString");
            if (str != null) {
                s_interfaceTableDescriptionString = str;
            }

        } catch (Throwable e) {
            e.printStackTrace();
            LOGGER.error(e.getMessage(), e);
   
        }

    }

    /**
     * Used to read the system parameters and interface lists at construction, and to store the
     * edited parameters in syncValues.
     */
    private final IPropertyManager m_propertyManager;
    /**
     * Working copy from clone(); all edits go here, and it is written into the system parameters
     * only in syncValues.
     */
    private final NetflowObj m_netflowObject;

    /* GUI stuff (add more as necessary) */

    private DualIPv4IPv6HostField m_collectorEntry = new DualIPv4IPv6HostField();
    /**
     * Outer grid: the enable checkbox, then the settings panel, then the interface table panel.
     * The enable checkbox sits outside m_settingPanel, so enablePanel never disables it.
     */
    private JPanel m_netflowPanel = new JPanel();
    private JPanel m_settingPanel = new JPanel();

    private JLabel m_versionLabel = new JLabel();
    private JLabel m_collectorLabel = new JLabel();
    private JLabel m_timeoutLabel = new JLabel();
    private JLabel m_samplingLabel = new JLabel();
    private JLabel m_v5Label = new JLabel();
    private JLabel m_v9Label = new JLabel();
    private JLabel m_enableSamplingLabel = new JLabel();
    private JLabel m_colonLabel = new JLabel();
    private JLabel m_timeUnitsLabel = new JLabel();
    private JLabel m_sampleUnitsLabel = new JLabel();

    private JCheckBox m_enableNetflowCheckBox = new JCheckBox();
    private JCheckBox m_enableSamplingCheckBox = new JCheckBox();

    private JRadioButton m_v5RadioButton = new JRadioButton();
    private JRadioButton m_v9RadioButton = new JRadioButton();
    private ButtonGroup m_versionButtonGroup = new ButtonGroup();

    /**
     * Each spinner is built with its default, minimum, maximum and a step of 1, from the constants
     * above.
     */
    private IntSpinner m_portEntry = new IntSpinner(DEFAULT_PORT, MIN_PORT, MAX_PORT, 1);
    private IntSpinner m_samplingEntry = new IntSpinner(DEFAULT_SAMPLE_SIZE, MIN_SAMPLE, MAX_SAMPLE, 1);
    private IntSpinner m_timeoutEntry = new IntSpinner(DEFAULT_TIMEOUT, MIN_TIMEOUT, MAX_TIMEOUT, 1);
    private JPanel m_interfaceTablePanel = new JPanel();
    /**
     * Created in jbInit; reads and writes m_filteredInterfaceList and the filter widgets directly.
     */
    private InterfaceTableModel m_interfaceTableModel;
    private JTable m_interfaceTable;
    private JComboBox<String> m_typeFilterComboBox;
    private JComboBox<String> m_zoneFilterComboBox;
    /**
     * Header renderers for columns 0 and 1 that are also real checkboxes; created in jbInit, so
     * populateValues must run after jbInit.
     */
    private HeaderCheckBox m_ingressCheckBox;
    private HeaderCheckBox m_egressCheckBox;
    private JCheckBox m_monitorGeneratedTrafficCheckBox = new JCheckBox();
    private JCheckBox m_monitorDestinedTrafficCheckBox = new JCheckBox();
    private JLabel m_fireboxTrafficLabel = new JLabel();
    private JLabel m_interfaceTableDescriptionLabel = new JLabel();
    private JTextField m_nameEntry;
    /**
     * lightGray while the feature is off and black while it is on; applied as the table's
     * foreground.
     */
    private Color m_tableTextColor;
    /**
     * Every eligible interface, built once in initializeData; counting and syncValues work on this
     * full list.
     */
    private List<NetflowFilterableInterfaceUI> m_availableInterfaceList = new ArrayList<>();
    /**
     * Subset shown in the table. The table model holds this same list object, so it is changed in
     * place with clear and addAll and never reassigned.
     */
    private List<NetflowFilterableInterfaceUI> m_filteredInterfaceList = new ArrayList<>();
    
    /* constructor */
    public NetflowPropPane(IPropertyManager pm) {
        // A null manager or missing system parameters fails here, before any widget is built.
        Assert.isTrue(pm != null);
        m_propertyManager = pm;
        SystemParamsObj spo =
            (SystemParamsObj) m_propertyManager.getProp("system-parameters", "");
        Assert.isTrue(spo != null);
        // Edits go to a clone, so cancelling the pane leaves the stored object as it was.
        m_netflowObject = (NetflowObj) spo.getNetflowObject().clone();

        // Must run before jbInit, which sizes the table from m_filteredInterfaceList and hands
        // that list to the model.
        initializeData();
        // Creates the combos, name field, table and header checkboxes that populateValues,
        // createListeners and guiComponentsState use, so it must come before them.
        jbInit();

        // populate fields with Netflow(local copy) values
        populateValues();
        createListeners();
        guiComponentsState();
    }
    
    /**
     * Collects the interfaces the table can show. Enabled physical interfaces come first, then
     * VLAN, link-aggregation, bridge and wireless interfaces whose zone property is one of the
     * four zone constants. Each is wrapped in a NetflowFilterableInterfaceUI, which loads its
     * current per-interface setting. The filtered list then starts as a copy of the full list.
     */
    private void initializeData()
    {
        // Zone property values that admit a VLAN, link-aggregation, bridge or wireless interface;
        // any other zone is dropped by the stream filters below.
        Set<String> applicableZones = new HashSet<>(Arrays.asList(ConfigConst.IF_PROP_EXTERNAL,
                ConfigConst.IF_PROP_TRUSTED,
                ConfigConst.IF_PROP_OPTIONAL,
                ConfigConst.IF_PROP_CUSTOM));
        
        // Each stream reads the zone from its own sub-object (VLAN, LA, bridge, wireless), so each
        // kind needs its own getter.
        List<InterfaceObj> availableInterfacesTemp = 
                ((List<InterfaceObj>) ConfigUtils.getVLANInterfaces(m_propertyManager))
                    .stream()
                    .filter(item -> applicableZones.contains(item.getVLANIfObj().getIfProp()))
                    .collect(Collectors.toList());

        availableInterfacesTemp
            .addAll(ConfigUtils.getLAInterfaces(m_propertyManager)
                                .stream()
                                .filter(item -> applicableZones.contains(item.getLAIfObj().getIfProp()))
                                .collect(Collectors.toList()));

        availableInterfacesTemp
            .addAll(ConfigUtils.getBridgeInterfaces(m_propertyManager)
                                .stream()
                                .filter(item -> applicableZones.contains(item.getBridgeIfObj().getIfProp()))
                                .collect(Collectors.toList()));

        availableInterfacesTemp
            .addAll(ConfigUtils.getWirelessInterfaceList(m_propertyManager)
                                .stream()
                                .filter(item -> applicableZones.contains(item.getWirelessIfObj().getIfProp()))
                                .collect(Collectors.toList()));

        // Physical interfaces are taken from the "interface" property list and screened by a
        // numeric property code, not by the zone set above.
        for (InterfaceObj interfaceObj : (InterfaceObj[]) m_propertyManager.getPropList("interface"))
        {
            PhysicalIfObj physObj = interfaceObj.getPhysicalIfObj();
            // Disabled ports and entries without a physical sub-object are skipped.
            if(physObj != null && physObj.getEnabled())
            {
                // The mapped property must parse as an integer; a non-numeric mapping result would
                // throw NumberFormatException out of the constructor.
                int interfaceProperty = Integer.parseInt(MappingUtils.fromInterfaceProp(physObj.getIfProp()));
                if ((interfaceProperty == 1)
                    || (interfaceProperty == 2)
                    || (interfaceProperty == 3)
                    || (interfaceProperty == 8))
                {
                    // An entry named "Interfaces" is excluded even when its code passes.
                    if (!"Interfaces".equals(interfaceObj.getName()))
                        m_availableInterfaceList.add(new NetflowFilterableInterfaceUI(new FilterableInterfaceUI(interfaceObj)));
                }
            }
        }
        
        // Appended after the physical ones, so the table lists physical interfaces first.
        availableInterfacesTemp.forEach(interfaceObj -> m_availableInterfaceList
                .add(new NetflowFilterableInterfaceUI(new FilterableInterfaceUI(interfaceObj))));

        // No filter is set yet, so the table starts with every interface shown.
        m_filteredInterfaceList.addAll(m_availableInterfaceList);
        
        
    }

    /**
     * Fill in stuff.
     */
    private void populateValues() {
        // jbInit already selected V5; this selects V9 for every stored version other than "5",
        // including null.
        if (V5_PROTOCOL.equals(m_netflowObject.getProtocolVersion()))
            m_v5RadioButton.setSelected(true);
        else
            m_v9RadioButton.setSelected(true);

        // The collector text goes in unchecked; validateValues checks it only when the feature is
        // enabled at OK time.
        m_collectorEntry.setText(m_netflowObject.getCollector());
        m_portEntry.setValue(m_netflowObject.getPort());
        m_timeoutEntry.setValue(m_netflowObject.getTimeout());

        // For example, a stored 100 sets the spinner to 100 and ticks the sampling box, while a
        // stored 0 leaves the spinner at 2 with the box clear.
        final int samplePackets = m_netflowObject.getSamplePackets();
        // A sample size of 0 means sampling is off; the spinner keeps its default.
        if (samplePackets != 0)
            m_samplingEntry.setValue(samplePackets);

        m_enableSamplingCheckBox.setSelected(!(samplePackets == 0));

        // A null enabled flag is replaced by false in the working copy, so the unboxing below
        // cannot fail.
        if (m_netflowObject.isEnabled() == null)
            m_netflowObject.setEnabled(Boolean.valueOf(false));

        // m_tableTextColor is set here only for the first paint; guiComponentsState sets it again
        // from the same checkbox.
        m_enableNetflowCheckBox.setSelected(m_netflowObject.isEnabled().booleanValue());
        // Default table text color to gray.
        m_tableTextColor = Color.lightGray;
        // If we are enabled, then we need to change it to black.
        if (m_enableNetflowCheckBox.isSelected())
        {
            m_tableTextColor = Color.black;                
        }
        
        // "Generated" maps to host-out and "destined" maps to host-in.
        m_monitorGeneratedTrafficCheckBox.setSelected(m_netflowObject.isMonitorHostOut());
        m_monitorDestinedTrafficCheckBox.setSelected(m_netflowObject.isMonitorHostIn());

        // An interface counts toward a direction when its setting equals that direction's constant
        // or INGRESS_AND_EGRESS.
        int egressActivatedInterfaces = getEgressCount();
        int ingressActivatedInterfaces = getIngressCount();
        // A header box starts ticked only when every available interface has that direction. With
        // an empty list both counts are 0 and equal the size, so both boxes start ticked. Ticking
        // fires the header listener, which then only re-applies the bit to the filtered
        // interfaces.
        m_ingressCheckBox.setSelected(ingressActivatedInterfaces == m_availableInterfaceList.size());
        m_egressCheckBox.setSelected(egressActivatedInterfaces == m_availableInterfaceList.size());
    }

    /**
     * Called after jbInit, since the combos and name field it listens to are created there.
     */
    private void createListeners() {
        m_enableSamplingCheckBox.addActionListener(this::doEnableSampling);
        m_enableNetflowCheckBox.addActionListener(this::doEnableNetflowSampling);
        m_typeFilterComboBox.addItemListener(this::doTypeFilterAction);
        m_zoneFilterComboBox.addItemListener(this::doZoneFilterAction);
        // All three document events re-run the filter, so every keystroke in the name filter cell
        // rebuilds the table.
        m_nameEntry.getDocument().addDocumentListener(new DocumentListener(){

            @Override
            public void insertUpdate(DocumentEvent e) {
                filterInterfaces();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                filterInterfaces();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                filterInterfaces();
            }
        });
    }

    /**
     * Selecting a new item fires both DESELECTED and SELECTED; acting only on SELECTED filters
     * once per change.
     */
    private void doZoneFilterAction(ItemEvent event) {
        if(event.getStateChange() == ItemEvent.SELECTED)
            filterInterfaces();
    }

    private void doTypeFilterAction(ItemEvent event) {
        if(event.getStateChange() == ItemEvent.SELECTED)
            filterInterfaces();
    }

    /**
     * Rebuilds the shown list from the full list, then narrows it by type, zone and name in turn,
     * so the three filters combine with AND. Each retainAll keeps the entries that also appear in
     * that filter's matching subset.
     */
    private void filterInterfaces() {
        // Cleared and refilled in place because the table model holds this same list object.
        m_filteredInterfaceList.clear();
        m_filteredInterfaceList.addAll(m_availableInterfaceList);
        
        // The test uses identity, which matches because the combo's items are the same String
        // objects placed in the arrays in jbInit.
        if(m_typeFilterComboBox.getSelectedItem() != s_allString)
        {
            m_filteredInterfaceList.retainAll(m_availableInterfaceList
                .stream()
                    .filter(filterableInterface -> filterableInterface.getInterfaceType().equals(m_typeFilterComboBox.getSelectedItem()))
                    .collect(Collectors.toList()));                   
        }
        if(m_zoneFilterComboBox.getSelectedItem() != s_allString)
        {
            String stringZone = (String) m_zoneFilterComboBox.getSelectedItem();
            m_filteredInterfaceList.retainAll(m_availableInterfaceList
                .stream()
                    .filter(filterableInterface -> filterableInterface.getSecurityZone().equals(stringZone))
                    .collect(Collectors.toList()));  
        }
        // The name test is a case-sensitive substring match; an empty field skips it, so all names
        // pass.
        String nameString = m_nameEntry.getText();
        if (nameString.length()>0)
        {
            m_filteredInterfaceList.retainAll(m_availableInterfaceList
                .stream()
                    .filter(filterableInterface -> filterableInterface.getInterfaceName().contains(nameString))
                    .collect(Collectors.toList()));    
        }

        // Redraw the table
        m_interfaceTableModel.fireTableDataChanged();
    }

    /**
     * Both checkboxes need the same full recompute of enabled states and table color.
     */
    private void doEnableNetflowSampling(ActionEvent event) {
        guiComponentsState();
    }

    private void doEnableSampling(ActionEvent event) {
        guiComponentsState();
    }

    /**
     * Enables or disables the settings and the table according to the master checkbox, then
     * enables the sampling spinner, its label and its unit only when both the master and sampling
     * boxes are ticked.
     */
    private void guiComponentsState() {
        final boolean enable = m_enableNetflowCheckBox.isSelected();
        // Recursion reaches every nested component, including the sampling controls, so the
        // sampling lines below must come after this call to override it.
        enablePanel(m_settingPanel, enable);
        enableInterfaceTable(enable);

        // enablePanel changes only the children; this also sets the panel itself.
        m_settingPanel.setEnabled(enable);
        final boolean samplingEnabled = m_enableSamplingCheckBox.isSelected();
        // With the feature on but sampling off, the spinner is disabled while the sampling
        // checkbox stays usable.
        m_samplingEntry.setEnabled(samplingEnabled && enable);
        m_samplingLabel.setEnabled(samplingEnabled && enable);
        m_sampleUnitsLabel.setEnabled(samplingEnabled && enable);

        // Refresh the table coloring.
        
        // Default table text color to gray.
        m_tableTextColor = Color.lightGray;
        // If we are enabled, then we need to change it to black.
        if (enable)
        {
            // Setting the foreground is what greys or blackens the existing cell text; the table
            // is not rebuilt.
            m_tableTextColor = Color.black;
        }
        // Set the forground color based on what we need.
        m_interfaceTable.setForeground(m_tableTextColor);
    }
    
    /**
     * Counts over the full available list, not the filtered one, so active filters do not change
     * the result.
     */
    private int getEgressCount() {
        return (int) (m_availableInterfaceList
            .stream()
                .filter(filterableIfObject -> 
                (((NetflowFilterableInterfaceUI) filterableIfObject).m_checkboxSetting == InterfaceObj.EGRESS) || 
                (((NetflowFilterableInterfaceUI) filterableIfObject).m_checkboxSetting == InterfaceObj.INGRESS_AND_EGRESS))
                .count());  
    }

    private int getIngressCount() {
        return (int) (m_availableInterfaceList
            .stream()
                .filter(filterableIfObject -> 
                (((NetflowFilterableInterfaceUI) filterableIfObject).m_checkboxSetting == InterfaceObj.INGRESS) || 
                (((NetflowFilterableInterfaceUI) filterableIfObject).m_checkboxSetting == InterfaceObj.INGRESS_AND_EGRESS))
                .count());  
    }

    /**
     * Also disables the header checkboxes, which are renderers and not children of the panel; a
     * disabled button ignores doClick, so header clicks then do nothing.
     */
    private void enableInterfaceTable(boolean enable) {
        enablePanel(m_interfaceTablePanel, enable);
        m_interfaceTable.setEnabled(enable);
        m_egressCheckBox.setEnabled(enable);
        m_ingressCheckBox.setEnabled(enable);
    }

    /**
     * Enable / Disable the panel.
     * 
     * @param container
     *            The container to enable / disable.
     * @param enable
     *            boolean value. True = Enable the objects, False = Disable the objects.
     */
    private void enablePanel(final Container container, final boolean enable) {
        // Every Swing component is a Container, so the recursion also reaches the inner parts of
        // spinners, combos and the scroll pane.
        for (Component component: container.getComponents()) {
            component.setEnabled(enable);

            if (component instanceof Container)
            {
                enablePanel((Container) component, enable);
            }
        }
    }

    /**
     * Test data validity.
     * 
     * @return <code>boolean</code> value. <code>true</code> = good, <code>false</code> = error.
     */
    public boolean validateValues() {
        // With the feature off, nothing is checked, and even an empty or invalid collector passes.
        if (!m_enableNetflowCheckBox.isSelected())
            return true;

        // A null result from validateIPv4IPv6Host means the text was accepted; an empty field
        // fails even though that check is skipped.
        if (!m_collectorEntry.isEmpty() && (m_collectorEntry.validateIPv4IPv6Host() == null))
            return true;

        // On failure, the error is shown and the field is focused with its text selected so the
        // user can retype at once.
        UtilDialog.error(getTopLevelAncestor(), s_invalidIPv4IPv6Msg, ConfigConst.GENERIC_DIALOG_TITLE);
        m_collectorEntry.requestFocusInWindow();
        m_collectorEntry.selectAll();
        return false;
    }

    /**
     * Store current values in their property objects.
     * 
     * @return boolean value. True = success, False = failure.
     */
    public boolean syncValues() {
        // Values are copied from the widgets into the working copy whatever the enabled state, so
        // disabled fields are still saved.
        m_netflowObject.setEnabled(Boolean.valueOf(m_enableNetflowCheckBox.isSelected()));
        m_netflowObject.setPort(m_portEntry.getLegalValue());
        m_netflowObject.setTimeout(m_timeoutEntry.getLegalValue());
        m_netflowObject.setCollector(m_collectorEntry.getText());

        // Unticking sampling stores 0, the same value populateValues reads as "sampling off".
        if (m_enableSamplingCheckBox.isSelected())
            m_netflowObject.setSamplePackets(m_samplingEntry.getLegalValue());
        else
            m_netflowObject.setSamplePackets(0);

        // Exactly one radio button is selected through the button group, so one of the two version
        // strings is always written.
        m_netflowObject.setProtocolVersion(m_v5RadioButton.isSelected() ? V5_PROTOCOL : V9_PROTOCOL);

        m_netflowObject.setMonitorHostIn(Boolean.valueOf(m_monitorDestinedTrafficCheckBox.isSelected()));
        m_netflowObject.setMonitorHostOut(Boolean.valueOf(m_monitorGeneratedTrafficCheckBox.isSelected()));

        // Writes the pending checkbox setting of every available interface, including the ones
        // hidden by the filters, to its interface object.
        m_availableInterfaceList.forEach(iface -> iface.getInterfaceObject().setEnableNetflow(iface.m_checkboxSetting));

        // The system parameters are fetched again here instead of reusing the constructor's
        // object, and the working copy is set into them before putProp stores them.
        final SystemParamsObj spo =
            (SystemParamsObj) m_propertyManager.getProp("system-parameters", "");
        spo.setNetflow(m_netflowObject);
        m_propertyManager.putProp(spo);
        return true;
    }

    /**
     * Sets the localized texts and hints, builds the interface table with a filter row at index 0
     * and header checkboxes on the first two columns, and places everything in grid bags. The
     * table height is computed from the filtered list, so it depends on initializeData having
     * already run.
     */
    private void jbInit() {
        m_versionLabel.setText(s_versionText);
        m_collectorLabel.setText(s_collectorText);
        m_timeoutLabel.setText(s_timeoutText);
        m_samplingLabel.setText(s_sampleText);
        m_enableSamplingLabel.setText(s_enableSamplingText);
        m_v5Label.setText(s_v5Text);
        m_v9Label.setText(s_v9Text);
        m_timeUnitsLabel.setText(s_timeoutUnitsText);
        m_sampleUnitsLabel.setText(s_sampleUnitsText);
        m_colonLabel.setText(COLON);
        m_fireboxTrafficLabel.setText(s_fireboxTrafficString);
        m_interfaceTableDescriptionLabel.setText(s_interfaceTableDescriptionString);
        

        // V5 is preselected so the group has a selection before populateValues applies the stored
        // version.
        m_v5RadioButton.setText(s_v5Text);
        m_v5RadioButton.setSelected(true);

        m_v9RadioButton.setText(s_v9Text);

        m_versionButtonGroup.add(m_v5RadioButton);
        m_versionButtonGroup.add(m_v9RadioButton);

        m_enableNetflowCheckBox.setText(s_enableText);
        m_monitorDestinedTrafficCheckBox.setText(s_monitorDestinedTrafficString);
        m_monitorGeneratedTrafficCheckBox.setText(s_monitorGeneratedTrafficString);

        m_collectorEntry.setToolTipText(s_collectorHintText);
        m_samplingEntry.setToolTipText(s_sampleHintText);
        m_timeoutEntry.setToolTipText(s_timeoutHintText);
        m_portEntry.setToolTipText(s_portHintText);


        m_collectorEntry.setColumns(10);

        setLayout(new BorderLayout());
        m_netflowPanel.setLayout(new GridBagLayout());

        ((JSpinner.DefaultEditor) m_timeoutEntry.getEditor()).getTextField().setColumns(3);
        ((JSpinner.DefaultEditor) m_portEntry.getEditor()).getTextField().setColumns(4);
        ((JSpinner.DefaultEditor) m_samplingEntry.getEditor()).getTextField().setColumns(4);
        // Filter items for the type combo; s_allString must stay first and be this same object,
        // since filterInterfaces compares by identity.
        String[] interfaceTypes = new String[]{s_allString,s_physicalTypeString,
                s_vlanTypeString, s_linkAggregationTypeString,
                s_bridgeTypeString, s_bovpnTypeString, s_wirelessTypeString,
                s_modemTypeString};

        String[] zoneTypes = new String[]{s_allString, s_trustedZoneString,
                s_customZoneString,s_externalZoneString, s_optionalZoneString};
        m_typeFilterComboBox = new JComboBox<>(interfaceTypes);
        m_zoneFilterComboBox = new JComboBox<>(zoneTypes);
        m_nameEntry = new JTextField(15);
        // The filter widgets are both cell editors for row 0 and the source of filterInterfaces'
        // criteria, so editing a filter cell changes the filter directly.
        DefaultCellEditor typefilter = new DefaultCellEditor(m_typeFilterComboBox);
        DefaultCellEditor zonefilter = new DefaultCellEditor(m_zoneFilterComboBox);
        // Row 0 type and zone cells are drawn with these so they look like combo boxes even when
        // not being edited.
        ComboBoxTableCellRenderer typeFilterCellRenderer = new ComboBoxTableCellRenderer(interfaceTypes);
        ComboBoxTableCellRenderer zoneFilterCellRenderer = new ComboBoxTableCellRenderer(zoneTypes);
        // Passes isSelected as false so a selected filter row never gets the selection highlight;
        // the name cell editor below does the same.
        DefaultTableCellRenderer nameFilterCellRenderer = new DefaultTableCellRenderer()
        {
            @Override
            public Component getTableCellRendererComponent( final JTable table, 
                                                            final Object value,
                                                            final boolean isSelected, 
                                                            final boolean hasFocus, 
                                                            final int row, 
                                                            final int column)
            {
                return super.getTableCellRendererComponent(table, value, false, hasFocus, row, column);
            }
        };
        DefaultCellEditor nameEntry = new DefaultCellEditor(m_nameEntry)
        {
            @Override
            public Component getTableCellEditorComponent( final JTable table, 
                                                          final Object value,
                                                          final boolean isSelected, 
                                                          final int row, 
                                                          final int column)
            {
                return super.getTableCellEditorComponent(table, value, false, row, column);
            }
        };

        // Header renderer for the name, type and zone columns; columns 0 and 1 get the
        // HeaderCheckBox renderers later.
        final CenterLabelTableCellRenderer headerRenderer = new CenterLabelTableCellRenderer(true, true, true);
        // Shared by row 0 columns 0 and 1, which have no filter and would otherwise show as
        // Boolean checkboxes.
        final EmptyCellRenderer emptyRenderer = new EmptyCellRenderer();
        // Overrides renderer and editor lookup per cell, so that row 0 uses the filter widgets and
        // every other row uses the defaults chosen by column class.
        m_interfaceTable = new JTable()
        {
            @Override
            public TableCellRenderer getCellRenderer( final int row, 
                                                      final int column)
            {
                // Interface rows use the default renderer, which shows Boolean columns 0 and 1 as
                // checkboxes.
                if(row > 0)
                    return super.getCellRenderer(row,column);
                
                switch (column)
                {
                    case 0: 
                        return emptyRenderer;
                    case 1: 
                        return emptyRenderer;
                    case 2: 
                        return nameFilterCellRenderer;
                    case 3: 
                        return typeFilterCellRenderer;
                    case 4: 
                        return zoneFilterCellRenderer;
                    default: 
                        return super.getCellRenderer(row,column);
                }
            }
            @Override
            public TableCellEditor getCellEditor(   int row, 
                                                    int column)
            {
                // Row 0 columns 0 and 1 fall to the default editor, but the model marks those
                // cells non-editable, so none is opened.
                if(row > 0)
                    return super.getCellEditor(row, column);
                
                switch (column)
                {
                    case 2: 
                        return nameEntry;
                    case 3: 
                        return typefilter;
                    case 4: return zonefilter;
                    default: return super.getCellEditor(row, column);
                }
            }
        };
        // Lets the table fill the scroll pane even when there are few rows.
        m_interfaceTable.setFillsViewportHeight(true);
        m_interfaceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The model receives the filtered list itself, so later in-place changes in
        // filterInterfaces appear after fireTableDataChanged.
        m_interfaceTableModel =
            new InterfaceTableModel(INTERFACE_TABLE_HEADERS, m_filteredInterfaceList, m_typeFilterComboBox,
                    m_zoneFilterComboBox);
        m_interfaceTable.setModel(m_interfaceTableModel);
        
        // Set up header renderer and model.
        m_interfaceTable.getTableHeader().setDefaultRenderer(headerRenderer);
        
        // At this point m_tableTextColor is still null; populateValues and guiComponentsState set
        // the real color afterwards.
        m_interfaceTable.setForeground(m_tableTextColor);
        
        // Keeping columns fixed keeps view and model indices equal, which the index switches and
        // HeaderCheckBox click matching depend on.
        m_interfaceTable.getTableHeader().setReorderingAllowed(false);
        

        int height = (int) m_typeFilterComboBox.getPreferredSize().getHeight();

        // Height is the combo height times the row count plus two, capped at MAX_ROW_COUNT. For
        // example, with 3 interfaces and a 24-pixel combo, min(5, 10) gives 5 rows, or 120 pixels;
        // 20 interfaces cap at 10 rows, or 240.
        int maxRowsWithHeader = Math.min(m_filteredInterfaceList.size() + 2, MAX_ROW_COUNT);
        height = height * maxRowsWithHeader;
        // Only the height matters here; a width of 0 leaves the width to the layout.
        m_interfaceTable.setPreferredScrollableViewportSize(new Dimension(0, height));


        // Each header box carries the listener that applies its direction to the filtered
        // interfaces when the box toggles.
        m_ingressCheckBox = new HeaderCheckBox(new IngressHeaderCheckBoxListener(), "Ingress");
        m_egressCheckBox = new HeaderCheckBox(new EgressHeaderCheckBoxListener(), "Egress");

        // Columns 0 and 1 of the model are also view columns 0 and 1, because reordering is
        // disabled.
        m_interfaceTable.getColumnModel().getColumn(0).setHeaderRenderer(m_ingressCheckBox);
        m_interfaceTable.getColumnModel().getColumn(1).setHeaderRenderer(m_egressCheckBox);
        // Each header checkbox listens to the header once, here rather than on every header paint.
        m_interfaceTable.getTableHeader().addMouseListener(m_ingressCheckBox);
        m_interfaceTable.getTableHeader().addMouseListener(m_egressCheckBox);

        // The scroll pane also shows the column header that holds the two checkboxes.
        JScrollPane tableScrollPane = new JScrollPane(m_interfaceTable);
        m_interfaceTablePanel.setLayout(new BorderLayout());
        m_interfaceTablePanel.add(m_interfaceTableDescriptionLabel, BorderLayout.NORTH);
        m_interfaceTablePanel.add(tableScrollPane, BorderLayout.CENTER);

        // Settings grid: version on row 0, collector and port on row 1, timeout on row 2, the
        // sampling toggle on row 3, the sample size on row 4, and the two host-traffic checkboxes
        // on rows 5 and 6.
        m_settingPanel.setLayout(new GridBagLayout());
        m_settingPanel.setBorder(BorderFactory.createTitledBorder(s_settingsTitleText));
        m_settingPanel.add(m_versionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        m_settingPanel.add(m_v5RadioButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 0), 0, 0));
        m_settingPanel.add(m_v9RadioButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, -20, 0, 0), 0, 0));

        m_settingPanel.add(m_collectorLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        m_settingPanel.add(m_collectorEntry, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

        m_settingPanel.add(m_colonLabel, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 2), 0, 0));
        m_settingPanel.add(m_portEntry, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        m_settingPanel.add(Box.createHorizontalGlue(), new GridBagConstraints(5, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));

        m_settingPanel.add(m_timeoutLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        m_settingPanel.add(m_timeoutEntry, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        m_settingPanel.add(m_timeUnitsLabel, new GridBagConstraints(2, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, -3, 5, 0), 0, 0));


        m_settingPanel.add(m_enableSamplingLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        m_settingPanel.add(m_enableSamplingCheckBox, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 5, 0), 0, 0));

        m_settingPanel.add(m_samplingLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

        m_settingPanel.add(m_samplingEntry, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        m_settingPanel.add(m_sampleUnitsLabel, new GridBagConstraints(2, 4, 3, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

        m_settingPanel.add(m_fireboxTrafficLabel, new GridBagConstraints(0, 5, 1, 2, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        m_settingPanel.add(m_monitorGeneratedTrafficCheckBox, new GridBagConstraints(1, 5, 4, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 0), 0, 0));
        m_settingPanel.add(m_monitorDestinedTrafficCheckBox, new GridBagConstraints(1, 6, 4, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 0), 0, 0));

        // Only the table panel has nonzero weights, so it takes the extra space when the pane
        // grows.
        m_netflowPanel.add(m_enableNetflowCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        m_netflowPanel.add(m_settingPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 22, 5, 0), 0, 0));
            m_netflowPanel.add(m_interfaceTablePanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(0, 24, 0, 2), 0, 0));

        add(m_netflowPanel, BorderLayout.CENTER);

    }

    /**
     * What to do when the "OK" button is clicked. Our cue to verify stuff and perform some action.
     * 
     * @return <code>INVALID_VALUES</code> on error, otherwise 0.
     */
    public int ok() {
        // Validation runs first, so nothing is written when the collector is rejected.
        if (!validateValues())
            return INVALID_VALUES;

        // syncValues currently always returns true, so only validation can make ok() fail.
        if (!syncValues())
            return INVALID_VALUES;

        return 0;
    }

    /**
     * Returns only the simple class name.
     */
    public String toString() {
        return getClass().getSimpleName();
    }

    /**
     * Table model that keeps no data of its own: row 0 reads and writes the filter widgets, and
     * each later row r shows interface r-1 of the shared list. Only the checkbox columns of
     * interface rows change interface data.
     */
    private class InterfaceTableModel extends DefaultTableModel {
        private String[] m_headers;
        private List<NetflowFilterableInterfaceUI> m_interfaceList;
        private JComboBox<String> m_typeComboBox;
        private JComboBox<String> m_zoneComboBox;
        
        /**
         * The headers array also sets the column count, and the list is held by reference, not
         * copied.
         */
        private InterfaceTableModel(String[] headers, List<NetflowFilterableInterfaceUI> interfaceList,
                JComboBox<String> typeComboBox, JComboBox<String> zoneComboBox) {
            // The rows that DefaultTableModel creates here are never used, because the row count
            // and value methods below are overridden.
            super(headers, INTERFACE_TABLE_HEADERS.length);
            m_headers = headers;
            m_interfaceList = interfaceList;
            m_typeComboBox = typeComboBox;
            m_zoneComboBox = zoneComboBox; 
        }

        public int getRowCount() {
            // One more than the list size, for the filter row. For example, 4 interfaces give 5
            // rows, and an empty list still gives the filter row.
            return m_interfaceList == null ? 0 : m_interfaceList.size() + 1;
        }

        public int getColumnCount() {
            return m_headers.length;
        }

        public Object getValueAt(int row, int column) {
            // Columns 0 and 1 of the filter row return null, which EmptyCellRenderer ignores;
            // columns 2 to 4 return the current filter values.
            if(row == 0)
            {
                switch(column)
                {
                    case 0:
                        return null;
                    case 1:
                        return null;
                    case 2:
                        return m_nameEntry.getText();
                    case 3:
                        return m_typeComboBox.getSelectedItem();
                    case 4:
                        return m_zoneComboBox.getSelectedItem();
                }
            }
            // Interface rows are offset by one because of the filter row.
            NetflowFilterableInterfaceUI filterableInterface = m_interfaceList.get(row-1);
            int setting = filterableInterface.m_checkboxSetting;
            // bit 1 is ingress, bit 2 is egress
            switch(column) {
                // For example, a setting of 3 shows both boxes ticked, 2 shows only egress and 0
                // shows neither.
                case 0: return (setting & 1) > 0;
                case 1: return (setting & 2) > 0;
                case 2: return filterableInterface.getInterfaceName();
                case 3: return filterableInterface.getInterfaceType();
                case 4: return filterableInterface.getSecurityZone();
            }
            // Reached only for a column index above 4 on an interface row.
            return "Missing";
        }

        public boolean isCellEditable(int row, int column) {
            // The filter row is editable only in name, type and zone; interface rows only in the
            // two checkboxes. For example, (0, 3) and (2, 1) are editable, while (0, 0) and (2, 3)
            // are not.
            return (row==0 && column > 1) || (row!=0&&column<2);
        }

        public void setValueAt(Object value, int row, int column) {
            // Edits to the filter row go straight to the filter widgets through their editors, so
            // setValueAt ignores row 0.
            if(row == 0)
                return;
            NetflowFilterableInterfaceUI filterableInterface = m_interfaceList.get(row-1);
            int setting = filterableInterface.getCheckboxSetting();
            
            switch (column) {
                case 0:
                    // Sets or clears bit 1 and keeps bit 2. For example, unticking ingress on 3
                    // gives 3 & 2 = 2, and ticking it on 2 gives 2 | 1 = 3.
                    filterableInterface.setCheckboxSetting((Boolean)value ? setting | 1 : setting & 2);
                    break;
                case 1:
                    // Sets or clears bit 2 and keeps bit 1. For example, unticking egress on 3
                    // gives 3 & 1 = 1.
                    filterableInterface.setCheckboxSetting((Boolean)value ? setting | 2 : setting & 1);
                    break;
                case 2:
                    // Setting the field's text fires its document listener, which re-runs
                    // filterInterfaces.
                    m_nameEntry.setText((String) value); 
                    break;
                case 3:
                    m_typeComboBox.setSelectedItem(value); 
                    break;
                case 4:
                    m_zoneComboBox.setSelectedItem(value); 
                    break;
            }
        }

        /**
         * Boolean for columns 0 and 1 makes JTable use checkbox renderers and editors on interface
         * rows.
         */
        public Class getColumnClass(int column) {
            switch (column) {
                case 0:
                    return Boolean.class;
                case 1:
                    return Boolean.class;
                default:
                    // Other columns take the class of the filter row's value; a null value is read
                    // as String.
                    return getValueAt(0, column) == null? "".getClass() : getValueAt(0, column).getClass();
            }
        }

        @Override
        public String getColumnName(int column) {
            return m_headers[column];
        }
       
    }

    /**
     * Applies the ingress header box to every currently shown interface, adding or removing the
     * ingress part while keeping the egress part.
     */
    private class IngressHeaderCheckBoxListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent event) {
            // Ignores events whose source is not a button.
            if (!(event.getSource() instanceof AbstractButton)) {
                return;
            }
            // Acts only on the filtered list, so interfaces hidden by a filter keep their setting.
            boolean checked = event.getStateChange() == ItemEvent.SELECTED;
            for(NetflowFilterableInterfaceUI filterableInterface: m_filteredInterfaceList)
            {
                int setting = filterableInterface.getCheckboxSetting();
                // Keeps the EGRESS bits and adds INGRESS when ticked, or keeps only the EGRESS
                // bits when cleared.
                if (checked)
                    filterableInterface.setCheckboxSetting((setting & InterfaceObj.EGRESS) + InterfaceObj.INGRESS);
                else
                    filterableInterface.setCheckboxSetting(setting & InterfaceObj.EGRESS);
            }
            // Repaints the rows so the new checkbox states show at once.
            m_interfaceTableModel.fireTableDataChanged();
        }

    }

    /**
     * Mirror of the ingress listener for the egress part, again limited to the filtered list.
     */
    private class EgressHeaderCheckBoxListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent event) {
            if (!(event.getSource() instanceof AbstractButton)) {
                return;
            }
            boolean checked = event.getStateChange() == ItemEvent.SELECTED;
            for(NetflowFilterableInterfaceUI filterableInterface: m_filteredInterfaceList)
            {
                int setting = filterableInterface.getCheckboxSetting();
                // Keeps the INGRESS bits and adds EGRESS when ticked, or keeps only the INGRESS
                // bits when cleared.
                if (checked)
                    filterableInterface.setCheckboxSetting((setting & InterfaceObj.INGRESS) + InterfaceObj.EGRESS);
                else
                    filterableInterface.setCheckboxSetting(setting & InterfaceObj.INGRESS);
            }
            m_interfaceTableModel.fireTableDataChanged();
        }

    }

    /**
     * A checkbox that paints itself as a column header and listens for mouse events on the header.
     * A press followed by a single click over its own column toggles it through doClick, which
     * fires the item listener given to the constructor.
     */
    private static class HeaderCheckBox extends JCheckBox implements TableCellRenderer, MouseListener {

        private final String m_label;
        /**
         * Always this object; the renderer returns itself as the painted component.
         */
        private HeaderCheckBox rendererComponent;
        /**
         * View column from the last paint; clicks count only over this column.
         */
        private int column;
        /**
         * Set by a press and cleared when a click is handled, so only a click preceded by a press
         * on the header toggles the box.
         */
        private boolean mousePressed = false;

        /**
         * The label is drawn each time the header paints; the listener reacts to every toggle,
         * including the one caused by setSelected in populateValues.
         */
        HeaderCheckBox(ItemListener listener, String label) {
            this.m_label = label;
            rendererComponent = this;
            rendererComponent.addItemListener(listener);
            setHorizontalAlignment(SwingConstants.CENTER);
            setFont(getFont().deriveFont(Font.BOLD));

        }

        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
            // Records which column is being painted, so handleClickEvent can tell whether a click
            // hit this box.
            setColumn(column);
            rendererComponent.setText(m_label);
            rendererComponent.setBorderPainted(true);
            rendererComponent.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            return rendererComponent;
        }

        protected void setColumn(int column) {
            this.column = column;
        }

        public int getColumn() {
            return column;
        }

        /**
         * Finds the view column under the pointer and toggles only when it matches this box's
         * column, the click count is 1 and the column resolves to a model index other than -1.
         */
        void handleClickEvent(MouseEvent event) {
            if(mousePressed) {
                mousePressed=false;
                JTableHeader header = (JTableHeader)(event.getSource());
                JTable tableView = header.getTable();
                TableColumnModel columnModel = tableView.getColumnModel();
                // getColumnIndexAtX gives -1 when the pointer lies past the last column.
                int viewColumn = columnModel.getColumnIndexAtX(event.getX());
                int column = tableView.convertColumnIndexToModel(viewColumn);
                if(viewColumn == this.column && event.getClickCount() == 1 && column != -1)
                    doClick();
            }
        }

        /**
         * Both header checkboxes get every header click; each handles only clicks over its own
         * column, then repaints the header so the new tick shows.
         */
        public void mouseClicked(MouseEvent event) {
            handleClickEvent(event);
            ((JTableHeader)event.getSource()).repaint();
        }

        /**
         * Only records that a press happened; the toggle waits for the click.
         */
        public void mousePressed(MouseEvent event) {
            mousePressed = true;
        }

        public void mouseReleased(MouseEvent event) {
        }

        public void mouseEntered(MouseEvent event) {
        }

        public void mouseExited(MouseEvent event) {
        }

        /**
         * Only calls the superclass method.
         */
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
        }

    }
    

    
    

    /**
     * Blank renderer for filter-row cells that have no filter; it shows no text and no checkbox.
     */
    private static class EmptyCellRenderer extends JLabel implements TableCellRenderer
    {

        @Override
        public Component getTableCellRendererComponent( final JTable table,
                                                        final Object value,
                                                        final boolean isSelected,
                                                        final boolean hasFocus,
                                                        final int row,
                                                        final int column)
        {
            // Ignores the value and takes the table's background from the look and feel.
            this.setBackground(UIManager.getColor("Table.background"));
            return this;
        }
        
    }

    /**
     * Adds to each wrapped interface a pending per-direction setting that the table edits, and
     * that syncValues writes to the interface object.
     */
    private class NetflowFilterableInterfaceUI extends FilterableInterfaceUI {

        /**
         * Uses the INGRESS, EGRESS and INGRESS_AND_EGRESS values checked by the counters, and is
         * read directly by the model's bit masks.
         */
        private int m_checkboxSetting;

        NetflowFilterableInterfaceUI(FilterableInterfaceUI filterableInterface) {
            super(filterableInterface);
            // Starts from the interface object's current stored setting, so unchanged rows are
            // written back as they were.
            m_checkboxSetting = filterableInterface.getInterfaceObject().getNetflowEnabled();
        }
        
        int getCheckboxSetting() {
            return m_checkboxSetting;
        }
        

        /**
         * Stores the value unchecked; callers build it with the masks in setValueAt and the header
         * listeners.
         */
        void setCheckboxSetting(int setting) {
            m_checkboxSetting = setting;
        }

    }

}
