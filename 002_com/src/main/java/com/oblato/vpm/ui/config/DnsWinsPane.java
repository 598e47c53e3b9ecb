package com.oblato.vpm.ui.config;

import com.oblato.uiutil.DualIPv4IPv6HostField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.DNSForwardingParamObj;
import com.oblato.vpm.data.DNSParamObj;
import com.oblato.vpm.data.DNSSettingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.table.SortableTableCellRenderer;
import com.oblato.vpm.ui.util.table.SortableTableHeaderListener;
import com.oblato.vpm.ui.util.table.SortableTableModel;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * The panel keeps no saved copy of its own; every widget value is read fresh from the clone in
 * populateValues and written back only when syncValues runs.
 */
public class DnsWinsPane extends JPanel {
    /**
     * Column 0 is the checkbox column; SelectedInterfacesModel makes only that column editable and
     * returns Boolean for it, and the toggle handler reacts only to edits in it.
     */
    private static final String[] INTERFACE_TABLE_COLUMN_NAMES = {"Enabled", "Interface Name"};

    /**
     * Upper bound for the main DNS server list: guiComponentsStateDNSServers turns Add off once
     * the list holds this many, and addDnsServer returns early at the same count, so the limit
     * holds even if the button state is stale.
     */
    private static final int MAX_DNS_SERVERS = 3;
    //
    // Localizable strings
    //
    private static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    /**
     * These static texts start as English defaults from resourceDefaults and are then replaced key
     * by key from the bundle; all instances and the inner dialogs read the same values.
     */
    private static String s_areYouSureToRemoveMsg;
    private static String s_ipEntryDialogTitle;
    private static String s_forwardRuleDialogTitle;
    private static String s_selectInterfacesDialogTitle;
    private static String s_ipAddressString;
    private static String s_missingDomainNameMsg;
    private static String s_invalidWINSServerIP;
    private static String s_dnsTitleString;
    private static String s_domainNameString;
    private static String s_dnsServerNameString;
    private static String s_addressTypeString;
    private static String s_ipV4AddressTypeString;
    private static String s_invalidDomainNameLengthMessage;
    private static String s_invalidDomainNameSyntax;
    private static String s_forwardCheckBoxEnableString;
    private static String s_forwardComboListenAllString;
    private static String s_forwardComboListenSelectedString;
    private static String s_forwardSelectButtonString;
    private static String s_forwardDomainHeaderString;
    private static String s_forwardDnsServerHeaderString;
    private static String s_forwardCheckBoxEnableLoggingString;
    private static String s_forwardConditionalForwardingString;
    private static String s_winsTitleString;
    private static String s_winsServersString;
    private static String s_addButtonString;
    private static String s_editButtonString;
    private static String s_removeButtonString;
    private static String s_moveUpButtonString;
    private static String s_moveDownButtonString;
    private static String s_enableDnsCacheString;
    private static String s_enableDnsCacheToolTipString;
    private static String s_domainalreadyExistsMsg;
    /**
     * Stays null if loading the bundle throws; the static block then skips initLocalization, so
     * every text keeps its default.
     */
    private static ResourceBundle res = null;
    /**
     * Shared logger for the static initialiser, the removal and add helpers and the localisation
     * code.
     */
    private static Logger logger = Logger.getLogger(LoopbackPane.class);
    /**
     * Used for the version checks in initData and, in syncValues, to fetch the full "interface"
     * property list whose DNS forwarding flags get rewritten.
     */
    private final IPropertyManager m_propertyManager;
    /**
     * Supplies the cloned system parameters and the four interface lists; initData and syncValues
     * both ask it for the clone.
     */
    private final DnsWinsHelper m_dnsWinsHelper;
    // GUI widgets
    private JPanel m_dnsForwardPanel = new JPanel();
    private JScrollPane m_domainServersScrollPane = new JScrollPane();
    private JScrollPane m_dnsServerScrollPane = new JScrollPane();
    private JList<String> m_dnsServersList = new JList<>();
    /**
     * Built in initData as an anonymous subclass so that the panel's own add request opens the
     * forward-rule dialog; addListeners and addRenderers reach into its table, so both must run
     * after initData.
     */
    private TableWithActionsPanel m_domainServersTable;
    private JTextField m_domainNameEntry = new JTextField();
    private IPTextField m_winsAddressOneEntry = new IPTextField();
    private IPTextField m_winsAddressTwoEntry = new IPTextField();
    private JCheckBox m_enableDnsForwardCheckBox = new JCheckBox();
    private JCheckBox m_enableLoggingCheckBox = new JCheckBox();
    private JCheckBox m_enableDnsCacheCheckBox = new JCheckBox();
    private JComboBox<String> m_interfacesComboBox = new JComboBox<>();
    private JLabel m_conditionalForwardingLabel = new JLabel();
    private JLabel m_addressTypeLabel = new JLabel();
    private JLabel m_domainNameLabel = new JLabel();
    private JLabel m_dnsServersLabel = new JLabel();
    private JLabel m_winsServerLabel = new JLabel();
    private JButton m_forwardRemoveButton = new JButton();
    private JButton m_forwardEditButton = new JButton();
    private JButton m_forwardAddButton = new JButton();
    private JButton m_removeButton = new JButton();
    private JButton m_selectButton = new JButton();
    private JButton m_editButton = new JButton();
    private JButton m_addButton = new JButton();
    /**
     * The object being edited; syncValues fetches it again from the helper before writing, so it
     * writes into whatever the helper returns at that moment.
     */
    private SystemParamsObj m_clonedSystemParameterObject;
    /**
     * Taken from the clone, or a new empty object when the clone has none; initData replaces a
     * null logging flag and a null rule list so populateValues can unbox and iterate them.
     */
    private DNSForwardingParamObj m_dnsForwardParametersObject;
    /**
     * Holds the DNS cache flag; populateValues reads it and syncValues sets it.
     */
    private DNSSettingObj m_dnsSettingObject;
    /**
     * Backing model of the conditional-forwarding table; each row is {domain name, servers joined
     * with ", "}, and syncValues splits column 1 back into a list.
     */
    private SortableTableModel m_forwardDnsTableModel;
    private DefaultListModel<String> m_dnsServersListModel = new DefaultListModel<>();
    /**
     * Stays null until refreshPanel or createInterfaces runs; doSelectButtonAction, the Select
     * dialog's state pass and the forwarding branch of syncValues all iterate it, so one of those
     * calls must come first.
     */
    private ForwardInterface[] m_availableInterfaces;


    /**
     * True when the configuration is not below the 119 level; it decides whether the forwarding
     * controls are laid out and whether the IP dialog accepts IPv6 as well as IPv4.
     */
    private Boolean m_isAboveVersion119;
    /**
     * True when the configuration is not below the 126 level; it decides whether the cache
     * checkbox is shown and how syncValues derives the cache flag.
     */
    private Boolean m_isAboveVersion126;


    static {
        // Defaults are set before the bundle is loaded, so a failure in either later step still
        // leaves readable English text for every string.
        try {
            resourceDefaults();
            // If this throws, initLocalization below is skipped and control goes straight to the
            // catch.
            res = WgResourceBundleLoader.getBundle(resourceFile);

            // Overlays the localised texts on the defaults just set.
            initLocalization();
        } catch (Throwable t) {
            // Throwable is caught so that a bundle problem is logged instead of failing class
            // initialisation, which would make the panel unusable.
            logger.error(t.getMessage(), t);
        }
    }

    // Define localizable message defaults
    private static void resourceDefaults() {
        // Each default here pairs with one bundle key in initLocalization; a string with no key
        // keeps its default for good.
        s_dnsTitleString = "DNS (Domain Name System)";
        s_domainNameString = "Domain Name:";
        s_dnsServerNameString = "DNS Servers:";
        s_addButtonString = "Add";
        s_editButtonString = "Edit...";
        s_moveUpButtonString = "Move Up";
        s_moveDownButtonString = "Move Down";
        s_removeButtonString = "Remove";
        s_addressTypeString = "(IPv4 or IPv6 address)";
        s_ipV4AddressTypeString = "(IPv4 address)";
        s_forwardConditionalForwardingString = "Conditional Forwarding";
        s_forwardCheckBoxEnableString = "Enable DNS Forwarding";
        s_forwardComboListenAllString = "Listen on all Trusted, Optional, and Custom interfaces";
        s_forwardComboListenSelectedString = "Listen on selected interfaces";
        s_forwardSelectButtonString = "Select...";
        s_forwardDomainHeaderString = "Domain";
        s_forwardDnsServerHeaderString = "DNS Server(s)";
        s_forwardCheckBoxEnableLoggingString = "Enable logging";
        s_winsTitleString = "WINS (Windows Internet Naming Service) Servers";
        s_winsServersString = "WINS Servers:";
        s_invalidWINSServerIP = "Invalid WINS server IP.";
        s_areYouSureToRemoveMsg = "Are you sure you want to remove?";
        s_ipEntryDialogTitle = "Enter IP Address for the DNS Server";
        s_forwardRuleDialogTitle = "DNS Forward Rule";
        s_selectInterfacesDialogTitle = "Select Interfaces";
        s_ipAddressString = "IP Address";
        s_missingDomainNameMsg = "Please enter a valid domain name.";
        // MessageFormat pattern: {0} is replaced by the entered domain name, and each doubled
        // single quote is the MessageFormat escape for one literal quote around it.
        s_invalidDomainNameLengthMessage = "Domain name ''{0}'' must be less than 63 character long.";
        // Java text block; the trailing backslashes join the source lines into one string, and the
        // <BR> tags make the line breaks when the HTML text is shown in a Swing dialog.
        s_invalidDomainNameSyntax = """
                <HTML>Domain name ''{0}'' has invalid syntax.<BR>\
                You must specify a domain name with the format [subdomain name].[root domain name],\
                <BR>such as example.com.</HTML>""";
        // Checkbox label; the widget itself is added to the layout only when both version flags
        // are true.
        s_enableDnsCacheString = "Enable DNS Cache (Only available with DNS Forwarding or DNS Watch enabled.)";
        // Used as the tooltip of the cache checkbox.
        s_enableDnsCacheToolTipString = "(Fireware OS 12.7 and higher)";

        s_domainalreadyExistsMsg = "A rule with the same domain name already exists.";
    }

    // if initLocalization raises an exception, any defaults
    // will apply
    private static void initLocalization() {
        // A null lookup result keeps the default for that one string; an exception stops the
        // remaining lookups, so strings after the failing key keep their defaults while earlier
        // ones stay localised.
        try {
            // Labels and section titles for the main DNS and WINS area.
            String text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.lblDomainText");
            if (text != null) s_domainNameString = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.lblDNSServersText");
            if (text != null) s_dnsServerNameString = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.lblWinsServersText");
            if (text != null) s_winsServersString = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.winsServersText");
            if (text != null) s_winsTitleString = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.dnsServersText");
            if (text != null) s_dnsTitleString = text;

            // The two address hints; the IP dialog picks one of them according to
            // m_isAboveVersion119.
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ipv4IPv6AddrNote");
            if (text != null) s_addressTypeString = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ipv4AddrNote");
            if (text != null) s_ipV4AddressTypeString = text;

            // Button texts shared by the main panel and the forward-rule dialog.
            text = LocalizeUtils.getResStr(res, "ui.removeTxt");
            if (text != null) s_removeButtonString = text;
            text = LocalizeUtils.getResStr(res, "ui.addTxt");
            if (text != null) s_addButtonString = text;
            text = LocalizeUtils.getResStr(res, "ui.editBtn");
            if (text != null) s_editButtonString = text;
            text = LocalizeUtils.getResStr(res, "ui.btnUpText");
            if (text != null) s_moveUpButtonString = text;
            text = LocalizeUtils.getResStr(res, "ui.btnDownText");
            if (text != null) s_moveDownButtonString = text;

            // Texts of the forwarding section, including the two combo entries whose exact values
            // guiComponentState compares against.
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.forwardCheckBoxEnableText.1");
            if (text != null) s_forwardCheckBoxEnableString = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.forwardCheckBoxEnableLoggingText");
            if (text != null) s_forwardCheckBoxEnableLoggingString = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.forwardHeaderDomainText");
            if (text != null) s_forwardDomainHeaderString = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.forwardHeaderDnsServerText");
            if (text != null) s_forwardDnsServerHeaderString = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.forwardButtonSelectText");
            if (text != null) s_forwardSelectButtonString = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.forwardComboListenAllText");
            if (text != null) s_forwardComboListenAllString = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.forwardComboListenSelectedText");
            if (text != null) s_forwardComboListenSelectedString = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.forwardLabelConditionText");
            if (text != null) s_forwardConditionalForwardingString = text;

            // Dialog titles and error messages used by the validation and removal code.
            text = LocalizeUtils.getResStr(res, "msg.areYouSureToRemoveMsg");
            if (text != null) s_areYouSureToRemoveMsg = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.missingDomainNameMsg");
            if (text != null) s_missingDomainNameMsg = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.addAddressDialogTitle");
            if (text != null) s_ipEntryDialogTitle = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.forwardRuleDialogTitle");
            if (text != null) s_forwardRuleDialogTitle = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.selectInterfacesDialogTitle");
            if (text != null) s_selectInterfacesDialogTitle = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.ui.ipAddressText");
            if (text != null) s_ipAddressString = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidWINSServerIP");
            if (text != null) s_invalidWINSServerIP = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidDomainNameLengthMessage");
            if (text != null) s_invalidDomainNameLengthMessage = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.invalidDomainNameSyntax");
            if (text != null) s_invalidDomainNameSyntax = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.enableDnsCacheString");
            if (text != null) s_enableDnsCacheString = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.enableDnsCacheToolTipString");
            if (text != null) s_enableDnsCacheToolTipString = text;
            text = LocalizeUtils.getResStr(res, "NetworkPropPane.msg.domainalreadyExistsMsg");
            if (text != null) s_domainalreadyExistsMsg = text;
        } catch (Throwable t) {
            // Reported both to standard error and the logger; the constructor goes on regardless.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Package-private; the call order matters: initData creates the models and the actions table
     * that the later steps touch, listeners are attached before populateValues sets widget values,
     * and the two state passes at the end run again after populateValues already ran them.
     */
    DnsWinsPane(IPropertyManager propertyManager, DnsWinsHelper dnsWinsHelper) {
        m_propertyManager = propertyManager;
        m_dnsWinsHelper = dnsWinsHelper;
        initData();
        createPanel();
        addListeners();
        addRenderers();
        populateValues();
        guiComponentState();
        guiComponentsStateDNSServers();
    }

    private void addListeners() {
        // Each handler runs its action and then recalculates the relevant button states, so
        // buttons reflect the new list contents.
        m_addButton.addActionListener(actionEvent -> doAddButtonAction());
        m_editButton.addActionListener(actionEvent -> doEditButtonAction());
        m_removeButton.addActionListener(actionEvent -> doRemoveButtonAction());
        m_selectButton.addActionListener(actionEvent -> doSelectButtonAction());
        m_forwardAddButton.addActionListener(actionEvent -> doForwardAddButtonAction());
        m_forwardEditButton.addActionListener(actionEvent -> doForwardEditButtonAction());
        m_forwardRemoveButton.addActionListener(actionEvent -> doForwardRemoveButtonAction());
        // JCheckBox.setSelected does not fire action events, so the programmatic selection in
        // populateValues does not reach this handler; the explicit state passes cover that case.
        m_enableDnsForwardCheckBox.addActionListener(actionEvent -> doForwardEnableCheckBoxAction());
        m_interfacesComboBox.addActionListener(actionEvent -> doInterfaceComboBoxAction());
        // Keeps the forward Edit and Remove buttons in step with whether a table row is selected.
        m_domainServersTable.getTable().getSelectionModel().addListSelectionListener(actionEvent -> doTableSelectionEvent());
        m_dnsServersList.addListSelectionListener(this::doListSelectionEvent);
        // Delete on the focused DNS server list goes through the same confirmed removal as the
        // Remove button.
        m_dnsServersList.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent event) {
                doListKeyEvent(event);
            }
        });

    }

    /**
     * Gives every table cell a renderer that follows the forwarding checkbox, so rules look
     * disabled while forwarding is off.
     */
    private void addRenderers() {
        m_domainServersTable.getTable().setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table,
                                                           Object value, boolean isSelected, boolean hasFocus, int row, int column) {

                // The renderer component is enabled or disabled per cell, which greys the text
                // when forwarding is off.
                setEnabled(m_enableDnsForwardCheckBox.isSelected());
                if (!m_enableDnsForwardCheckBox.isSelected()) {
                    // Clearing the selection fires doTableSelectionEvent, which switches Edit and
                    // Remove off, so no rule can be edited while forwarding is off; this runs
                    // every time a cell is painted.
                    m_domainServersTable.getTable().clearSelection();
                }

                return super.getTableCellRendererComponent(table,
                        value, isSelected, hasFocus, row, column);

            }
        });
    }

    /**
     * Copies the clone into the widgets; it expects initData to have run, since it reads the
     * normalised forwarding object and the table model built there.
     */
    private void populateValues() {
        // populate my GUI widgets with values
        m_enableLoggingCheckBox.setSelected(m_dnsForwardParametersObject.isDnsLogging());
        m_enableDnsForwardCheckBox.setSelected(m_dnsForwardParametersObject.isDnsEnabled());
        m_domainNameEntry.setText(m_clonedSystemParameterObject.getDNSParam().getDomainName());
        // Servers are appended in stored order, and that order is kept when syncValues writes them
        // back.
        for (String server : m_clonedSystemParameterObject.getDNSParam().getDNSServers()) {
            m_dnsServersListModel.addElement(server);
        }
        // Only the first two WINS entries reach a field; any further entries are passed over by
        // the switch, and an empty array leaves both fields untouched.
        String[] winsServers = m_clonedSystemParameterObject.getWinsServers();
        for (int i = 0; i < winsServers.length; i++) {
            switch (i) {
                // Each address goes through UIUtils.nonZeroIP before it is shown.
                case 0 -> m_winsAddressOneEntry.setText(UIUtils.nonZeroIP(winsServers[0]));
                case 1 -> m_winsAddressTwoEntry.setText(UIUtils.nonZeroIP(winsServers[1]));
            }
        }
        for (DNSParamObj dnsParam : m_dnsForwardParametersObject.getDnsServersList()) {
            String domainName = dnsParam.getDomainName();
            String servers = joinDnsServers(dnsParam.getDNSServers());
            m_forwardDnsTableModel.addRow(new String[]{domainName, servers});
        }
        // The cache checkbox is set even when it is not laid out, because syncValues reads it
        // whenever the 126 flag is set.
        m_enableDnsCacheCheckBox.setSelected(m_dnsSettingObject.isDnsCacheEnabled());


        // Recomputes enabled states now that the checkbox and list hold their loaded values.
        guiComponentState();
        guiComponentsStateDNSServers();
    }

    /**
     * Picks the combo entry from the interface flags: index 0 ("all") when every available
     * interface forwards, otherwise index 1 ("selected").
     */
    private void updateSelectInterfaceDropDownChoice() {
        // 'Listen on all' only when every available interface forwards DNS
        int sum = 0;
        for (ForwardInterface forwardInterface : m_availableInterfaces) {
            // A null flag counts as not forwarding, so the comparison never unboxes null.
            if (forwardInterface.isDnsForwardEnabled() != null && forwardInterface.isDnsForwardEnabled()) {
                sum++;
            }
        }
        // Example: five interfaces with four flagged gives 4 != 5 and selects index 1; an empty
        // array gives 0 == 0 and selects index 0.
        if (sum == m_availableInterfaces.length) {
            m_interfacesComboBox.setSelectedIndex(0);
        } else {
            m_interfacesComboBox.setSelectedIndex(1);
        }

    }

    /**
     * Reads the version flags and the clone, normalises the forwarding object and builds the
     * sortable forward-rule table; it must run before createPanel and addListeners.
     */
    private void initData() {
        m_isAboveVersion119 = !ConfigUtils.isBelowVersion119(m_propertyManager);
        m_isAboveVersion126 = !ConfigUtils.isBelowVersion126(m_propertyManager);
        // m_clonedSystemParameterObject always exists
        m_clonedSystemParameterObject = m_dnsWinsHelper.getCloneSystParamObj();
        // The rest of the panel reads the clone without null checks, so a missing clone is stopped
        // here.
        Assert.isTrue(m_clonedSystemParameterObject != null);
        // but m_dnsForwardingParametersObject and m_dnsLogging may not exist
        m_dnsForwardParametersObject = m_clonedSystemParameterObject.getDnsForwarding();
        // The substitute is not attached to the clone here; it reaches the clone only when
        // syncValues sets a newly built forwarding object.
        if (m_dnsForwardParametersObject == null) {
            m_dnsForwardParametersObject = new DNSForwardingParamObj();
        }
        m_dnsSettingObject = m_clonedSystemParameterObject.getDnsSettingObj();

        // Replaces a null logging flag with false so populateValues can pass it to setSelected
        // without unboxing null.
        m_dnsForwardParametersObject.setDnsLogging(m_dnsForwardParametersObject.isDnsLogging() == null ? false :
                m_dnsForwardParametersObject.isDnsLogging());
        // Replaces a null rule list with an empty one so the loop in populateValues has something
        // to iterate.
        m_dnsForwardParametersObject.setDnsServersList(m_dnsForwardParametersObject.getDnsServersList() == null ? new ArrayList<>()
                : m_dnsForwardParametersObject.getDnsServersList());

        // Header texts come from the localised strings, so the static initialiser has already set
        // them.
        String[] columns = new String[]{s_forwardDomainHeaderString, s_forwardDnsServerHeaderString};
        // Starts with zero rows; populateValues adds one row per rule.
        m_forwardDnsTableModel = new SortableTableModel(columns, 0);
        Object[] columnClasses = new Object[]{String.class, String.class};
        // Neither column is editable in place; changes go through the forward-rule dialog.
        boolean[] columnEditables = new boolean[]{false, false};
        // Column widths handed to TableWithActionsPanel, domain column first.
        int[] columnWidths = new int[]{35, 60};

        // The override returns the row built by _addDnsForwardServer, which is null when the
        // dialog is cancelled.
        m_domainServersTable = new TableWithActionsPanel(m_forwardDnsTableModel, columnClasses, columns,
                columnEditables, columnWidths, null, false) {
            @Override
            protected Object[] getAddedItem() {
                return _addDnsForwardServer();
            }
        };
        // The header gets a sort-aware renderer and a mouse listener sharing that renderer, so
        // header clicks sort the table.
        JTableHeader tableHeader = m_domainServersTable.getTable().getTableHeader();
        SortableTableCellRenderer renderer = new SortableTableCellRenderer();
        tableHeader.setDefaultRenderer(renderer);
        tableHeader.addMouseListener(new SortableTableHeaderListener(tableHeader, renderer));
    }

    /**
     * Builds the layout: winServerPanel holds the DNS controls under the DNS title, dnsPanel holds
     * the WINS fields under the WINS title, and the forwarding controls are added only for the 119
     * level.
     */
    private void createPanel() {
        JPanel leftCapPanel = new JPanel();
        JPanel forwardListActionsPanel = new JPanel();
        JPanel forwardListPanel = new JPanel();
        JPanel spacer4 = new JPanel(null);
        JPanel forwardCapPanel = new JPanel();
        JPanel winServerPanel = new JPanel();
        JPanel dnsServerPanel = new JPanel();

        m_conditionalForwardingLabel.setText(s_forwardConditionalForwardingString);
        m_dnsServersLabel.setText(s_dnsServerNameString);
        m_addressTypeLabel.setText(s_addressTypeString);
        m_domainNameLabel.setText(s_domainNameString);
        m_winsServerLabel.setText(s_winsServersString);
        m_addButton.setText(s_addButtonString);
        m_editButton.setText(s_editButtonString);
        m_removeButton.setText(s_removeButtonString);
        m_selectButton.setText(s_forwardSelectButtonString);
        m_forwardAddButton.setText(s_addButtonString);
        m_forwardEditButton.setText(s_editButtonString);
        m_forwardRemoveButton.setText(s_removeButtonString);
        m_enableLoggingCheckBox.setText(s_forwardCheckBoxEnableLoggingString);
        m_enableDnsForwardCheckBox.setText(s_forwardCheckBoxEnableString);
        m_enableDnsCacheCheckBox.setText(s_enableDnsCacheString);
        m_enableDnsCacheCheckBox.setToolTipText(s_enableDnsCacheToolTipString);
        // The combo model holds exactly two entries, "all" at index 0 and "selected" at index 1;
        // syncValues and updateSelectInterfaceDropDownChoice rely on those indexes.
        m_interfacesComboBox.setMaximumRowCount(2);
        m_interfacesComboBox.setModel(new DefaultComboBoxModel<>(new String[]{s_forwardComboListenAllString,
                s_forwardComboListenSelectedString}));
        // Despite its name this panel holds the Add, Edit and Remove buttons of the main DNS
        // server list.
        forwardListActionsPanel.setLayout(new GridLayout(0, 3));
        forwardListActionsPanel.add(m_addButton);
        forwardListActionsPanel.add(m_editButton);
        forwardListActionsPanel.add(m_removeButton);

        dnsServerPanel.setLayout(new GridBagLayout());

        // leftCapPanel takes all spare width (weightx 1.0), pushing the buttons to the right under
        // the list.
        dnsServerPanel.add(leftCapPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        dnsServerPanel.add(forwardListActionsPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // The Add, Edit and Remove buttons that act on forward rules sit in one row under the rule
        // table.
        forwardCapPanel.setLayout(new GridLayout(1, 3));
        forwardCapPanel.add(m_forwardAddButton);
        forwardCapPanel.add(m_forwardEditButton);
        forwardCapPanel.add(m_forwardRemoveButton);
        // Three visible rows match MAX_DNS_SERVERS, so a full list needs no scrolling.
        m_dnsServersList.setVisibleRowCount(3);
        // Single selection keeps edit and remove working on one server at a time.
        m_dnsServersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_dnsServersList.setModel(m_dnsServersListModel);
        m_dnsServerScrollPane.setPreferredSize(new Dimension(250, 50));
        m_dnsServerScrollPane.setMinimumSize(new Dimension(250, 50));
        m_dnsServerScrollPane.setViewportView(m_dnsServersList);
        // The table fills the scroll pane's height, so empty space below the rows still belongs to
        // the table.
        m_domainServersTable.getTable().setFillsViewportHeight(true);
        m_domainServersScrollPane.setPreferredSize(new Dimension(250, 70));
        m_domainServersScrollPane.setMinimumSize(new Dimension(250, 70));
        // The actions table's own JTable is placed in a separate scroll pane of this panel.
        m_domainServersScrollPane.setViewportView(m_domainServersTable.getTable());
        forwardListPanel.setLayout(new GridBagLayout());

        forwardListPanel.add(spacer4, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        forwardListPanel.add(forwardCapPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        m_dnsForwardPanel.setLayout(new GridBagLayout());
        m_dnsForwardPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        // Forwarding rows: 0 is the combo and Select button, 1 the label, 2 the rule table across
        // both columns, 3 the rule buttons, 4 the logging checkbox.
        m_dnsForwardPanel.add(m_interfacesComboBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
        m_dnsForwardPanel.add(m_selectButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));
        m_dnsForwardPanel.add(m_conditionalForwardingLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        m_dnsForwardPanel.add(m_domainServersScrollPane, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 0), 0, 0));
        m_dnsForwardPanel.add(forwardListPanel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        m_dnsForwardPanel.add(m_enableLoggingCheckBox, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        // Nested borders: an outer gap on the right, then the titled grey line, then inner padding
        // for the fields.
        winServerPanel.setBorder(new CompoundBorder(
                new CompoundBorder(
                        new EmptyBorder(0, 0, 0, 5), new TitledBorder(new LineBorder(Color.lightGray), s_dnsTitleString)),
                new EmptyBorder(5, 10, 10, 5)
        ));
        winServerPanel.setLayout(new GridBagLayout());

        winServerPanel.add(m_domainNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        winServerPanel.add(m_domainNameEntry, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        winServerPanel.add(m_dnsServersLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        winServerPanel.add(m_dnsServerScrollPane, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        winServerPanel.add(dnsServerPanel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        // Below the 119 level neither the forwarding checkbox nor its panel is added; they still
        // exist and are read in syncValues, where the unchecked box leads to all interfaces being
        // set to no forwarding.
        if (m_isAboveVersion119) {
            winServerPanel.add(m_enableDnsForwardCheckBox, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
                    , GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(5, 0, 5, 0), 0, 0));
            winServerPanel.add(m_dnsForwardPanel, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
                    , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            // Vertical glue in column 3 with weights 1 absorbs the spare space so the other cells
            // stay at the top left.
            winServerPanel.add(Box.createVerticalGlue(), new GridBagConstraints(3, 4, 1, 1, 1
                    , 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0),
                    0, 0));
            // The cache checkbox needs both version flags, since it is added only inside the 119
            // branch.
            if (m_isAboveVersion126) {
                winServerPanel.add(m_enableDnsCacheCheckBox, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0
                        , GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 5, 0), 0, 0));
            }
        } else {
            // Without forwarding, the glue sits beside row 1 instead.
            winServerPanel.add(Box.createVerticalGlue(), new GridBagConstraints(3, 1, 1, 1, 1
                    , 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0),
                    0, 0));
        }

        // This panel holds the two WINS fields under the WINS title.
        JPanel dnsPanel = new JPanel();
        dnsPanel.setBorder(
                new CompoundBorder(new EmptyBorder(0, 0, 10, 5),
                        new CompoundBorder(new TitledBorder(new LineBorder(Color.lightGray), s_winsTitleString),
                                new EmptyBorder(5, 5, 5, 5))));
        dnsPanel.setLayout(new GridBagLayout());
        dnsPanel.add(m_winsServerLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        dnsPanel.add(m_winsAddressOneEntry, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        dnsPanel.add(m_winsAddressTwoEntry, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        // Filler with weights 1 in column 2 keeps the WINS fields at their natural size on the
        // left.
        dnsPanel.add(new JPanel(), new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        // The DNS section sits on top, WINS below, and a weighted filler in row 2 takes the
        // remaining height.
        setLayout(new GridBagLayout());
        add(winServerPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        add(dnsPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**********************************================================*************************
     /**********************************  Methods for external use *************************
     /**********************************================================*************************
     */
    public void setTemplateMode() {
        // Only hides the forwarding widgets; their values are still read by syncValues.
        m_enableDnsForwardCheckBox.setVisible(false);
        m_dnsForwardPanel.setVisible(false);
    }

    /**
     * Reports whether any of the domain name, the DNS server list or the two WINS fields holds
     * something; forwarding, logging and cache settings do not count.
     */
    public boolean templateValsChanged() {
        String enteredDomainNameStr = m_domainNameEntry.getText().trim();
        int size = m_dnsServersList.getModel().getSize();
        String w1 = m_winsAddressOneEntry.getText();
        String w2 = m_winsAddressTwoEntry.getText();
        boolean changed = false;
        changed = changed || !enteredDomainNameStr.isEmpty();
        changed = changed || size > 0;
        // && binds tighter than ||, so this reads as changed || (w1 != null && !w1.isEmpty()), and
        // a null text counts as empty.
        changed = changed || w1 != null && !w1.isEmpty();
        changed = changed || w2 != null && !w2.isEmpty();
        return changed;
    }

    /**
     * Sync values with property
     */
    public void syncValues() {
        /*
         * Save values from GUI to the cloned objects
         *
         */
        m_clonedSystemParameterObject = m_dnsWinsHelper.getCloneSystParamObj();
        // System params
        DNSForwardingParamObj p = new DNSForwardingParamObj();
        // A fresh forwarding object is built from the widgets and replaces the clone's previous
        // one as a whole, so fields that these widgets do not cover are not carried over.
        p.setDnsLogging(m_enableLoggingCheckBox.isSelected());
        p.setDnsEnabled(m_enableDnsForwardCheckBox.isSelected());
        // Domain Servers list
        List<DNSParamObj> servers = new ArrayList<>();
        for (int i = 0; i < m_forwardDnsTableModel.getRowCount(); i++) {
            DNSParamObj dns = new DNSParamObj();
            dns.setDomainName((String) m_forwardDnsTableModel.getValueAt(i, 0));
            String servers_ = (String) m_forwardDnsTableModel.getValueAt(i, 1);
            dns.setDNSServerList(new ArrayList<>(Arrays.asList(splitDnsServers(servers_))));
            servers.add(dns);
        }
        p.setDnsServersList(servers);
        // From here on the clone's forwarding object is this new instance, not the one
        // populateValues read.
        m_clonedSystemParameterObject.setDnsForwarding(p);
        // DNS services
        // -----------------------------------------------------------------
        m_clonedSystemParameterObject.getDNSParam().setDomainName(m_domainNameEntry.getText().trim());
        // The server list is cleared and rebuilt in list order; an entry that passes neither the
        // host check nor the IPv6 check is dropped instead of stored.
        m_clonedSystemParameterObject.getDNSParam().clearDNSServers();
        // The cast depends on the list model being the DefaultListModel set in createPanel.
        Enumeration<String> elements = ((DefaultListModel<String>) m_dnsServersList.getModel()).elements();
        while (elements.hasMoreElements()) {
            String element = elements.nextElement();
            //This is an internal jlist populate with IPv4 or IPv6 address
            //so just need have one check at least.
            if (IpHelper.isValidHost(element) || IpHelper.isValidIPv6(element))
                m_clonedSystemParameterObject.getDNSParam().addDNSServer(element);
        }
        // WINS services
        // -----------------------------------------------------------------
        m_clonedSystemParameterObject.clearWinsServers();
        // Only a null text is skipped; whatever else the field returns is added, in field order,
        // after the list was cleared above.
        String a = m_winsAddressOneEntry.getText();
        if (a != null) {
            m_clonedSystemParameterObject.addWinsServer(a);
        }
        //
        a = m_winsAddressTwoEntry.getText();
        if (a != null) {
            m_clonedSystemParameterObject.addWinsServer(a);
        }
        //
        // Don't rely on the fact that the checkbox might be enabled.
        // We need to make sure every interface is set to False.
        boolean isDnsForwardEnabled = m_enableDnsForwardCheckBox.isSelected();
        // Every interface object in the property list is first set to no forwarding, so interfaces
        // that are not chosen, or all of them when forwarding is off, end up off whatever their
        // earlier state.
        InterfaceObj[] origInts = (InterfaceObj[]) m_propertyManager.getPropList("interface");
        // Default all interfaces to no DNS forwarding.
        Arrays.stream(origInts).forEach(i -> i.setEnableDnsForward(false));

        // if dns forward is enabled, enable only the selected interfaces
        if (isDnsForwardEnabled) {
            // Get <Name, Object> for available interfaces
            Map<String, Object> txInts = Arrays.stream(getAvailableInterfaces()).collect(
                    Collectors.toMap(ForwardInterface::getInterfaceName, ForwardInterface::getInterfaceObject));
            // if all are selected...
            if (m_interfacesComboBox.getSelectedIndex() == 0) {
                // With "all" chosen, every available interface's flag is forced true before
                // writing, overriding any per-interface choices made in the Select dialog; txInts,
                // built just above, maps each interface name to its object, and Collectors.toMap
                // throws on a duplicate name.
                Arrays.stream(m_availableInterfaces).forEach(f -> f.setDnsForwardEnabled(true));
            }
            // Maps the first item object of each non-physical interface entry to that entry;
            // entries without items are filtered out first so getItems()[0] cannot go out of
            // bounds, and a repeated item object would make toMap throw.
            Map<Object, InterfaceObj> objInts = Arrays.stream(
                            (InterfaceObj[]) m_propertyManager.getPropList("interface"))
                    .filter(i -> i.getItems().length > 0)
                    .filter(i -> !(i.getItems()[0].getItemObj() instanceof PhysicalIfObj))
                    .collect(Collectors.toMap(i -> i.getItems()[0].getItemObj(), i -> i));

            // For a plain interface object the flag is set on it directly; for a VLAN,
            // link-aggregation or bridge object the wrapping interface entry is found through
            // objInts and both it and the object's own flag are set.
            for (ForwardInterface fi : m_availableInterfaces) {
                Object obj = txInts.get(fi.getInterfaceName());
                if (obj instanceof InterfaceObj) {
                    // Physical interface
                    ((InterfaceObj) obj).setEnableDnsForward(fi.isDnsForwardEnabled());
                } else {
                    // Get the InterfaceObj from objInts.
                    InterfaceObj iobj = objInts.get(obj);

                    // When no interface entry wraps the object, nothing is written for it, so its
                    // entry stays at the false set above.
                    if (iobj != null) {
                        // Set InterfaceObj properly
                        iobj.setEnableDnsForward(fi.isDnsForwardEnabled());

                        // Set the object property enabled so we don't overwrite it if the property is disabled
                        if (obj instanceof VLANIfObj vlanIfObj) {
                            vlanIfObj.setDnsForwarding(fi.isDnsForwardEnabled());
                        } else if (obj instanceof LAIfObj laIfObj) {
                            laIfObj.setDnsForwarding(fi.isDnsForwardEnabled());
                        } else if (obj instanceof BridgeIfObj bridgeIfObj) {
                            bridgeIfObj.setDnsForwarding(fi.isDnsForwardEnabled());
                        }
                    }
                }
            }
        }

        // At the 126 level the cache is stored as on when the box is checked or when the box is
        // disabled; for example, with DNS Watch and forwarding both off the box is disabled and
        // the stored value is true whatever it shows.
        if (m_isAboveVersion126) {
            m_dnsSettingObject.setDnsCacheEnabled(m_enableDnsCacheCheckBox.isSelected() || !m_enableDnsCacheCheckBox.isEnabled());
        } else {
            // Below the 126 level the cache is always stored as on.
            m_dnsSettingObject.setDnsCacheEnabled(true);
        }

    }

    /**********************************================================*************************
     /**********************************  Getter Methods structure *************************
     /**********************************================================*************************
     */

    DefaultListModel<String> getDnsServersListModel() {
        // Returns the live model, so changes made by a caller show up in the list at once and are
        // picked up by syncValues.
        return m_dnsServersListModel;
    }

    /**
     * Wraps the helper's plain interfaces, bridges, VLANs and link aggregations, in that order,
     * and keeps only those that are enabled and in the Trusted, Custom or Optional zone; the
     * result order is the order the Select dialog shows.
     */
    private ForwardInterface[] getAvailableInterfaces() {
        // Only return active Trusted, Optional, or Custom interfaces

        List<ForwardInterface> ifList = new ArrayList<>();

        // 64 is only the starting capacity; the list grows as needed.
        List<Object> allInterfaces = new ArrayList<>(64);
        allInterfaces.addAll(m_dnsWinsHelper.getInterfaceObjs());
        allInterfaces.addAll(m_dnsWinsHelper.getCurrentBridgeList());
        allInterfaces.addAll(m_dnsWinsHelper.getCurrentVLANList());
        allInterfaces.addAll(m_dnsWinsHelper.getCurrentLAList());

        for (Object inte : allInterfaces) {
            ForwardInterface fi = new ForwardInterface(inte);
            // A plain interface entry whose first item is neither physical nor wireless never has
            // its enabled flag set, so it is dropped here.
            if (!fi.isInterfaceEnabled()) continue;

            String securityZone = fi.getSecurityZone();
            // Skip interfaces outside the Trusted, Custom and Optional zones
            if (!(ConfigConst.IF_PROP_TRUSTED.equals(securityZone) ||
                    ConfigConst.IF_PROP_CUSTOM.equals(securityZone) ||
                    ConfigConst.IF_PROP_OPTIONAL.equals(securityZone))) continue;

            ifList.add(fi);
        }

        return ifList.toArray(new ForwardInterface[ifList.size()]);
    }

    /***************************************************************************
     * validates the contents of the dialog
     **/
    public boolean validateValues() {
        // Checks the domain name only when the field is not empty, then each non-empty WINS field;
        // the first failure shows an error and returns false, so later fields go unchecked.
        String domainNameStr = m_domainNameEntry.getText();
        if (!domainNameStr.isEmpty()) {
            // Example: a 64-character name fails here before the syntax check runs.
            if (domainNameStr.length() > 63) {
                UtilDialog.error(this, MessageFormat.format(s_invalidDomainNameLengthMessage, domainNameStr),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                m_domainNameEntry.grabFocus();
                return false;
            }
            // The syntax check runs only on names of 63 characters or fewer; its message embeds
            // the name through MessageFormat.
            if (!IpHelper.isValidFqdnDomainName(domainNameStr, false)) {
                UtilDialog.error(this, MessageFormat.format(s_invalidDomainNameSyntax, domainNameStr),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                m_domainNameEntry.grabFocus();
                return false;
            }
        }
        String errorMsg;
        // isUsableHostIP returns null for a usable address and an error text otherwise.
        if (!m_winsAddressOneEntry.isEmpty()) {
            errorMsg = IpHelper.isUsableHostIP(m_winsAddressOneEntry.getText());
            if (errorMsg != null) {
                // When the field's text is null, the generic WINS message is shown instead of the
                // helper's text.
                if (m_winsAddressOneEntry.getText() == null) {
                    errorMsg = s_invalidWINSServerIP;
                }
                // Unlike the domain checks, focus is not moved to the WINS field, and the dialog
                // is parented on the top-level window.
                UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        if (!m_winsAddressTwoEntry.isEmpty()) {
            errorMsg = IpHelper.isUsableHostIP(m_winsAddressTwoEntry.getText());
            if (errorMsg != null) {
                if (m_winsAddressTwoEntry.getText() == null) {
                    errorMsg = s_invalidWINSServerIP;
                }
                UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }


        return true;
    }

    void refreshPanel() {
        // Rebuilds the wrappers from the helper; the Select dialog also writes its choices onto
        // the underlying objects, so a rebuild reads those choices back.
        m_availableInterfaces = getAvailableInterfaces();
        // The combo then follows the refreshed flags.
        updateSelectInterfaceDropDownChoice();
    }

    /**
     * Sets the enabled state on every descendant; Swing components are Containers too, so the
     * recursion also reaches the inner parts of composite widgets.
     */
    private void setPanelEnabled(Container container, boolean enable) {
        Component[] components = container.getComponents();
        for (Component component : components) {
            component.setEnabled(enable);
            if (component instanceof Container) {
                setPanelEnabled((Container) component, enable);
            }
        }
    }

    /***************************************************************************
     * updates the component states
     **/
    private void guiComponentState() {
        // With forwarding on, Select is usable only when "selected" is chosen, and rule Edit and
        // Remove are forced off while no row is selected; this branch never enables the whole
        // panel, which doForwardEnableCheckBoxAction does before calling here.
        if (m_enableDnsForwardCheckBox.isSelected()) {
            // The combo entry is compared with the localised string itself, so the model must hold
            // exactly the strings set in createPanel.
            m_selectButton.setEnabled(m_interfacesComboBox.getSelectedItem().equals(s_forwardComboListenSelectedString));
            if (m_domainServersTable.getTable().getSelectedRow() == -1) {
                m_forwardEditButton.setEnabled(false);
                m_forwardRemoveButton.setEnabled(false);
            }
        } else {
            // With forwarding off, every widget in the forwarding panel is disabled, including the
            // table.
            setPanelEnabled(m_dnsForwardPanel, false);
        }
        // A null DNS Watch flag counts as off.
        boolean isDnsWatchEnabled = m_clonedSystemParameterObject.getDNSWatchEnabled() != null
                && m_clonedSystemParameterObject.getDNSWatchEnabled();
        // The cache box is usable only when DNS Watch or forwarding is on; syncValues treats a
        // disabled box as cache on.
        m_enableDnsCacheCheckBox.setEnabled(isDnsWatchEnabled || m_enableDnsForwardCheckBox.isSelected());

    }

    /**
     * Updates the DNS servers component states
     */
    private void guiComponentsStateDNSServers() {
        // Example: with three servers listed Add is off; after one is removed the next pass turns
        // it back on.
        if (m_dnsServersList.getModel().getSize() >= MAX_DNS_SERVERS) {
            m_addButton.setEnabled(false);
        } else {
            m_addButton.setEnabled(true);
        }
        // Edit and Remove need a selected server.
        boolean b_doesListHaveSelection = m_dnsServersList.getSelectedValuesList().toArray().length > 0;
        m_removeButton.setEnabled(b_doesListHaveSelection);
        m_editButton.setEnabled(b_doesListHaveSelection);
    }

    // DNS servers functions
    private void removeDnsServer() {
        // Returns without change when nothing is selected or the user does not answer yes; any
        // exception is logged instead of reaching the event thread.
        try {
            if (m_dnsServersList.getSelectedValuesList().toArray().length == 0) {
                return;
            }
            if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), s_areYouSureToRemoveMsg, ConfigConst.GENERIC_DIALOG_TITLE)
                    != JOptionPane.YES_OPTION) {
                return;
            }
            // The actual removal is left to CommonUtils; the caller then refreshes the button
            // states.
            CommonUtils.removeSelectedFromList(m_dnsServersList);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /***************************************************************************
     * launches edit server dialog
     **/
    private void editDnsServer() {
        // Opens the IP dialog pre-filled with the selected address and writes the result back at
        // the same index, so the list order is kept; the Edit button is enabled only while a
        // server is selected.
        String oldAddress = m_dnsServersList.getSelectedValue();

        // The cast requires the panel to sit in a Dialog window; any other top-level container
        // makes it throw a ClassCastException.
        AddOrEditIpAddressDialog dlg = new AddOrEditIpAddressDialog((Dialog) getTopLevelAncestor(),
                s_ipEntryDialogTitle, m_isAboveVersion119, oldAddress);
        dlg.setVisible(true);

        int rc = dlg.getReturnCode();
        // 2 means the dialog was cancelled
        if (rc == 2) {
            return;
        }

        String address = dlg.getIpAddress();

        // The comparison ignores case, so changing only the letter case of an address leaves the
        // list untouched.
        if (oldAddress.equalsIgnoreCase(address)) {
            return;
        }

        DefaultListModel<String> model = (DefaultListModel<String>) m_dnsServersList.getModel();
        // setElementAt replaces the entry in place instead of removing and re-adding it.
        model.setElementAt(address, m_dnsServersList.getSelectedIndex());
    }

    /***************************************************************************
     * launches add server dialog
     **/
    private void addDnsServer() {
        // Adds one address from the IP dialog unless the list is already full or already holds the
        // same address; exceptions are logged.
        try {
            // Repeats the cap that guiComponentsStateDNSServers applies to the button.
            if (m_dnsServersList.getModel().getSize() >= MAX_DNS_SERVERS) {
                return;
            }
            AddOrEditIpAddressDialog dlg = new AddOrEditIpAddressDialog((Dialog) getTopLevelAncestor(),
                    s_ipEntryDialogTitle, m_isAboveVersion119);
            dlg.setVisible(true);

            int rc = dlg.getReturnCode();
            if (rc == 2) {
                return;
            }

            String address = dlg.getIpAddress();

            DefaultListModel<String> model = (DefaultListModel<String>) m_dnsServersList.getModel();

            // A match is an identical string or a pair that IpHelper.isSameIPv6Addr reports as the
            // same IPv6 address.
            boolean found = false;
            Enumeration<String> e = model.elements();
            while (e.hasMoreElements()) {
                String t = e.nextElement();
                if (address.equals(t) || IpHelper.isSameIPv6Addr(address, t)) {
                    found = true;
                    break;
                }
            }

            // A duplicate is dropped silently, without any message.
            if (!found) {
                model.addElement(address);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }

    /**
     * Used by the panel's own forward Add button; the actions table reaches the same dialog
     * through getAddedItem.
     */
    private void addDnsForwardServer() {
        Object[] rowData = _addDnsForwardServer();
        if (rowData != null) {
            DefaultTableModel model = (DefaultTableModel) m_domainServersTable.getTable().getModel();
            model.addRow(rowData);
        }
    }

    /**
     * Collects the domain names already in column 0 so the dialog can reject a duplicate, then
     * returns {domain, joined servers}, or null when cancelled.
     */
    private Object[] _addDnsForwardServer() {
        List<String> domainNames = ((DefaultTableModel) m_domainServersTable.getTable().getModel()).getDataVector().stream()
                .map(rowData -> ((Vector<?>) rowData).get(0).toString()).collect(Collectors.toList());

        AddOrEditForwardRulesDialog dlg = new AddOrEditForwardRulesDialog(
                (Dialog) getTopLevelAncestor(), s_forwardRuleDialogTitle, domainNames);
        dlg.setVisible(true);

        int rc = dlg.getReturnCode();
        if (rc == 2) {
            return null;
        }

        String domainName = dlg.getDomainName();
        String servers = joinDnsServers(dlg.getDnsServers());
        return new Object[]{domainName, servers};
    }

    /**
     * Trims each entry and joins with ", "; an empty array gives "", and a null array is stopped
     * by the assertion.
     */
    private String joinDnsServers(String[] dnsServers) {
        Assert.isTrue(dnsServers != null);
        if (dnsServers.length == 0) return "";
        return Arrays.stream(dnsServers).map(String::trim).collect(Collectors.joining(", "));
    }

    private String[] splitDnsServers(String dnsServers) {
        Assert.isTrue(dnsServers != null);
        return Arrays.stream(dnsServers.split(",")).map(String::trim).toArray(String[]::new);
    }

    /**
     * Reads the selected rule, opens the rule dialog pre-filled with it, and on OK writes both
     * columns back into the same row.
     */
    private void editDnsForwardServer() {
        int row = m_domainServersTable.getTable().getSelectedRow();
        String domainName = (String) m_domainServersTable.getTable().getModel().getValueAt(row, 0);
        String[] dnsServers = splitDnsServers((String) m_domainServersTable.getTable().getModel().getValueAt(row, 1));
        List<String> domainNames = ((DefaultTableModel) m_domainServersTable.getTable().getModel()).getDataVector().stream()
                .map(rowData -> ((Vector<?>) rowData).get(0).toString()).collect(Collectors.toList());
        // List.remove(int) removes by position, so the rule's own name leaves the duplicate list
        // and saving it unchanged is not rejected as a duplicate.
        domainNames.remove(row);
        AddOrEditForwardRulesDialog dlg = new AddOrEditForwardRulesDialog(
                (Dialog) getTopLevelAncestor(), s_forwardRuleDialogTitle, domainName, dnsServers, domainNames);
        dlg.setVisible(true);
        int rc = dlg.getReturnCode();
        if (rc == 2) {
            return;
        }
        domainName = dlg.getDomainName();
        String servers = joinDnsServers(dlg.getDnsServers());
        // Both columns are overwritten even when nothing changed.
        m_domainServersTable.getTable().getModel().setValueAt(domainName, row, 0);
        m_domainServersTable.getTable().getModel().setValueAt(servers, row, 1);
    }

    private void doListKeyEvent(KeyEvent event) {
        // Only the Delete key does anything; other keys fall through the switch.
        switch (event.getKeyCode()) {
            case KeyEvent.VK_DELETE -> doRemoveButtonAction();
        }
    }

    private void doListSelectionEvent(ListSelectionEvent event) {
        // The button states are refreshed only for selection events whose valueIsAdjusting flag is
        // set.
        if (event.getValueIsAdjusting()) {
            guiComponentsStateDNSServers();
        }
    }

    /**
     * Enables or disables the whole forwarding panel first and then lets guiComponentState switch
     * off the parts that still should not be usable, so the order of the two calls matters.
     */
    private void doForwardEnableCheckBoxAction() {
        boolean enabled = m_enableDnsForwardCheckBox.isSelected();
        setPanelEnabled(m_dnsForwardPanel, enabled);
        guiComponentState();
    }

    /**
     * The Select button follows the combo, then the full state pass reapplies the forwarding and
     * cache rules.
     */
    private void doInterfaceComboBoxAction() {
        m_selectButton.setEnabled(
                m_interfacesComboBox.getSelectedItem().equals(s_forwardComboListenSelectedString));
        guiComponentState();
    }

    /**
     * Shows the Select dialog on clones so that cancelling leaves the master list untouched; on OK
     * each flag is copied back by index, which relies on the dialog returning the same array in
     * the same order.
     */
    private void doSelectButtonAction() {
        // Open the select interfaces dialog
        Container parent = getTopLevelAncestor();
        // Pass a CLONE interface list to dialog
        ForwardInterface[] fwdInts = new ForwardInterface[m_availableInterfaces.length];

        for (int i = 0; i < m_availableInterfaces.length; i++) {
            // Each clone wraps the same interface object but carries its own forwarding flag, so
            // ticking boxes in the dialog does not change the master flags.
            fwdInts[i] = (ForwardInterface) m_availableInterfaces[i].clone();
        }

        SelectInterfacesDialog dlg = new SelectInterfacesDialog(
                (Dialog) parent, s_selectInterfacesDialogTitle, fwdInts);
        dlg.setVisible(true);

        int rc = dlg.getReturnCode();
        if (rc == 2) {
            return;
        }

        // Get copies from the select dialog
        ForwardInterface[] fwdList = dlg.getForwardInterfacesArray();

        // Update the master list
        for (int i = 0; i < fwdList.length; i++) {
            // The master wrapper's flag is updated first; the lines below also write it onto the
            // underlying object so a later refreshPanel reads the same choice.
            m_availableInterfaces[i].setDnsForwardEnabled(fwdList[i].isDnsForwardEnabled());
            //
            Object obj = m_availableInterfaces[i].getInterfaceObject();
            // These checks are independent ifs, so each one that matches the object's type writes
            // its own flag.
            if (obj instanceof InterfaceObj) {
                ((InterfaceObj) obj).setEnableDnsForward(fwdList[i].isDnsForwardEnabled());
            }

            if (obj instanceof VLANIfObj) {
                ((VLANIfObj) obj).setDnsForwarding(fwdList[i].isDnsForwardEnabled());
            }

            if (obj instanceof LAIfObj) {
                ((LAIfObj) obj).setDnsForwarding(fwdList[i].isDnsForwardEnabled());
            }

            if (obj instanceof BridgeIfObj) {
                ((BridgeIfObj) obj).setDnsForwarding(fwdList[i].isDnsForwardEnabled());
            }
        }
        // Keep the combo choice in line with the selection
        updateSelectInterfaceDropDownChoice();
    }

    /**
     * Each of these handlers performs one list or table action and then recalculates the DNS
     * server buttons.
     */
    private void doAddButtonAction() {
        addDnsServer();
        guiComponentsStateDNSServers();
    }

    private void doEditButtonAction() {
        editDnsServer();
        guiComponentsStateDNSServers();
    }

    private void doRemoveButtonAction() {
        removeDnsServer();
        guiComponentsStateDNSServers();
    }

    private void doForwardAddButtonAction() {
        addDnsForwardServer();
        guiComponentsStateDNSServers();
    }

    private void doForwardEditButtonAction() {
        editDnsForwardServer();
    }

    /**
     * Removes the selected rule after a yes answer and then selects the row now at the same index,
     * or the new last row.
     */
    private void doForwardRemoveButtonAction() {
        // The contract is that the selected index should be
        // the next lowest item after removing

        // Get the row and column
        int row = m_domainServersTable.getTable().getSelectedRow();

        // Validate
        if (row == -1) return;

        // Removal comfirmation
        if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), s_areYouSureToRemoveMsg, ConfigConst.GENERIC_DIALOG_TITLE)
                != JOptionPane.YES_OPTION) {
            return;
        }

        DefaultTableModel model = (DefaultTableModel) m_domainServersTable.getTable().getModel();
        model.removeRow(row);

        // Select the same row if possible
        int next = Math.min(row, m_domainServersTable.getTable().getModel().getRowCount() - 1);

        if (next >= 0) {
            m_domainServersTable.getTable().setRowSelectionInterval(next, next);
        }
    }

    /**
     * Edit and Remove are usable exactly while a rule row is selected.
     */
    private void doTableSelectionEvent() {
        if (m_domainServersTable.getTable().getSelectedRow() == -1) {
            m_forwardEditButton.setEnabled(false);
            m_forwardRemoveButton.setEnabled(false);
        } else {
            m_forwardEditButton.setEnabled(true);
            m_forwardRemoveButton.setEnabled(true);
        }
    }

    public void createInterfaces() {
        // Same effect as refreshPanel.
        refreshPanel();
    }

    @Override
    public String toString() {
        // Gives the simple class name, for example in lists or logs that print the pane.
        return getClass().getSimpleName();
    }

    /**
     * Source of the data the pane edits: the cloned parameters and the current interface lists
     * that getAvailableInterfaces combines.
     */
    public interface DnsWinsHelper {
        SystemParamsObj getCloneSystParamObj();

        ArrayList<InterfaceObj> getInterfaceObjs();

        ArrayList<BridgeIfObj> getCurrentBridgeList();

        ArrayList<VLANIfObj> getCurrentVLANList();

        ArrayList<LAIfObj> getCurrentLAList();
    }

    /**
     * Wraps one interface of any of the four kinds with a common name, zone, enabled state and
     * forwarding flag, plus the object it came from.
     */
    private static class ForwardInterface {
        private String m_interfaceName;
        /**
         * Starts as true and keeps that value only when the constructor does not recognise the
         * object's type.
         */
        private Boolean m_dnsForwardEnabled = true;
        private Object m_interfaceObject;
        private String m_securityZone;
        /**
         * Starts false; only a physical or wireless first item, or the VLAN, link-aggregation and
         * bridge branches, set it.
         */
        private boolean m_interfaceEnabled = false;

        /**
         * Plain interface objects take zone and enabled state from their first item when that item
         * is physical or wireless; VLAN, link-aggregation and bridge objects are always treated as
         * enabled.
         */
        public ForwardInterface(Object interObj) {
            if (interObj instanceof InterfaceObj) {
                InterfaceObj interfaceObj = (InterfaceObj) interObj;
                if (interfaceObj.getItems().length > 0) {
                    InterfaceObj.Item item = interfaceObj.getItems()[0];
                    // Check physical interface
                    if (item.getItemObj() instanceof PhysicalIfObj) {
                        PhysicalIfObj iobj = (PhysicalIfObj) item.getItemObj();
                        m_securityZone = iobj.getIfProp();
                        m_interfaceEnabled = iobj.getEnabled();
                    }
                    // Check Wireless interface
                    if (item.getItemObj() instanceof WirelessIfObj) {
                        WirelessIfObj witfc = (WirelessIfObj) item.getItemObj();
                        m_securityZone = witfc.getIfProp();
                        m_interfaceEnabled = witfc.getEnabled();
                    }
                }
                m_interfaceName = interfaceObj.getName();
                m_interfaceObject = interfaceObj;
                // May be null; callers treat null as not forwarding.
                m_dnsForwardEnabled = interfaceObj.isDnsForwardEnabled();
            }
            //
            if (interObj instanceof VLANIfObj) {
                VLANIfObj vlanIfObj = (VLANIfObj) interObj;
                m_interfaceName = vlanIfObj.getName();
                m_securityZone = vlanIfObj.getIfProp();
                m_interfaceEnabled = true;
                m_interfaceObject = vlanIfObj;
                m_dnsForwardEnabled = vlanIfObj.isDnsForwardingEnabled();
            }
            //
            if (interObj instanceof LAIfObj) {
                LAIfObj laIfObj = (LAIfObj) interObj;
                m_securityZone = laIfObj.getIfProp();
                m_interfaceName = laIfObj.getName();
                m_interfaceEnabled = true;
                m_interfaceObject = laIfObj;
                m_dnsForwardEnabled = laIfObj.isDnsForwardingEnabled();
            }
            //
            if (interObj instanceof BridgeIfObj) {
                BridgeIfObj bridgeIfObj = (BridgeIfObj) interObj;
                // Bridges give their zone through getSecurityZone, where the other kinds use
                // getIfProp.
                m_securityZone = bridgeIfObj.getSecurityZone();
                m_interfaceName = bridgeIfObj.getName();
                m_interfaceEnabled = true;
                m_interfaceObject = bridgeIfObj;
                m_dnsForwardEnabled = bridgeIfObj.isDnsForwardingEnabled();
            }
        }

        Object getInterfaceObject() {
            return m_interfaceObject;
        }

        public String getInterfaceName() {
            return m_interfaceName;
        }

        Boolean isDnsForwardEnabled() {
            return m_dnsForwardEnabled;
        }

        void setDnsForwardEnabled(Boolean enable) {
            m_dnsForwardEnabled = enable;
        }

        public String getSecurityZone() {
            return m_securityZone;
        }

        public boolean isInterfaceEnabled() {
            return m_interfaceEnabled;
        }

        /**
         * Rebuilds a wrapper from the same interface object, which is shared rather than copied,
         * and copies the current flag, so the copy's flag can change without touching this one.
         */
        public Object clone() {
            ForwardInterface result = new ForwardInterface(m_interfaceObject);
            result.setDnsForwardEnabled(isDnsForwardEnabled());
            return result;
        }
    }

    /**********************************================================*************************
     /**********************************        Inner Classes    *************************
     /**********************************================================*************************
     */

    private class AddOrEditIpAddressDialog extends CommonPropDialog {
        /**
         * Modal dialog for entering or editing one DNS server address; the caller reads
         * getReturnCode and getIpAddress after setVisible returns.
         */
        private UtilButtonPanel panelButton = new UtilButtonPanel(3);
        /**
         * Copied from the constructor argument; it hides the outer field of the same name inside
         * this dialog.
         */
        private final boolean m_isAboveVersion119;
        private JLabel m_ipAddressLabel = new JLabel();
        private JLabel m_addressTypeLabel = new JLabel();
        private DualIPv4IPv6HostField m_ipAddressEntry = new DualIPv4IPv6HostField();
        private JPanel m_spacerPanel = new JPanel(null);
        //
        private AbstractPropPane m_dialogPanel = new AbstractPropPane() {
            // Returns 0 when the address is accepted and 1 after showing the error.
            @Override
            public int ok() {
                return validateIpAddress();
            }
        };

        /**
         * Add variant: the field starts empty.
         */
        private AddOrEditIpAddressDialog(Dialog parent, String title, boolean isAboveVersion119) {
            super(parent, title, true);
            m_isAboveVersion119 = isAboveVersion119;
            createDialogPanel();
            super.initialize(m_dialogPanel, panelButton, false);
            addListeners();
            setLocationRelativeTo(parent);
        }

        /**
         * Edit variant: the current address is placed in the field before the layout is built.
         */
        private AddOrEditIpAddressDialog(Dialog parent, String title, boolean isAboveVersion119, String ipAddress) {
            super(parent, title, true);
            m_isAboveVersion119 = isAboveVersion119;
            m_ipAddressEntry.setText(ipAddress);
            createDialogPanel();
            super.initialize(m_dialogPanel, panelButton, false);
            addListeners();
            setLocationRelativeTo(parent);
        }

        private void createDialogPanel() {

            m_ipAddressLabel.setText(s_ipAddressString);
            // The hint under the field says IPv4 only below the 119 level, matching the check that
            // validateIpAddress applies.
            if (m_isAboveVersion119) {
                m_addressTypeLabel.setText(s_addressTypeString);
            } else {
                m_addressTypeLabel.setText(s_ipV4AddressTypeString);
            }

            // Width is fixed at 240 while the height stays the field's own preferred height.
            int preferredWidth = 240;
            m_ipAddressEntry.setPreferredSize(new Dimension(preferredWidth,
                    m_ipAddressEntry.getPreferredSize().height));

            m_dialogPanel.setLayout(new GridBagLayout());
            m_dialogPanel.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5)));

            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(m_dialogPanel, BorderLayout.CENTER);

            m_dialogPanel.add(m_ipAddressLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            m_dialogPanel.add(m_ipAddressEntry, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

            m_dialogPanel.add(m_addressTypeLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));

            // The spacer takes all spare space (weights 1.0) so the label and field stay at the
            // top left.
            m_dialogPanel.add(m_spacerPanel, new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }

        private void addListeners() {
            // Escape anywhere in the window cancels the dialog.
            rootPane.registerKeyboardAction(actionEvent -> notifyCancelAction(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }

        public String getIpAddress() {
            return m_ipAddressEntry.getText();
        }

        /**
         * At the 119 level the field must hold an IPv4 or IPv6 host; below it, the field's
         * validateContent decides. A null error text means valid.
         */
        private int validateIpAddress() {
            String errorMsg;
            if (m_isAboveVersion119) {
                errorMsg = m_ipAddressEntry.validateIPv4IPv6Host();
            } else {
                errorMsg = m_ipAddressEntry.validateContent();
            }
            if (errorMsg == null) return 0;

            UtilDialog.error(this, errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return 1;
        }

        /**
         * Widens the dialog so the title fits: the title's width in the Label.font is measured and
         * 110 added, and the width is replaced when the current width plus 10 does not exceed
         * that.
         */
        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();

            String title = getTitle();
            if (title != null) {
                Font font = UIManager.getDefaults().getFont("Label.font");
                JLabel jLabel = new JLabel();
                FontMetrics fontMetrics = jLabel.getFontMetrics(font);
                int w = SwingUtilities.computeStringWidth(fontMetrics, title);
                w = w + 110;
                // Example: a 300-pixel title gives w = 410; a 350-wide dialog gives 360 <= 410, so
                // the width becomes 410 with the height unchanged.
                if ((size.getWidth() + 10) <= w) size = new Dimension(w, (int) size.getHeight());
            }

            return size;
        }
    }

    /**
     * Modal dialog for one conditional forward rule: a domain name plus an ordered list of DNS
     * servers, with add, remove and move controls.
     */
    private class AddOrEditForwardRulesDialog extends CommonPropDialog {
        /**
         * At this many servers guiComponentState switches the Add button off.
         */
        private static final int MAX_FORWARD_DNS_SERVERS = 4;
        private JPanel m_domainPanel = new JPanel();
        private JPanel m_moveButtonPanel = new JPanel();
        private JPanel m_buttonSpacer = new JPanel();
        private JPanel m_addServerPanel = new JPanel();
        private JPanel m_spacerPanel = new JPanel();
        private JPanel m_addButtonPanel = new JPanel();
        private JScrollPane m_serversScrollPane = new JScrollPane();
        /**
         * Backs the server list; getDnsServers returns its entries in display order, which becomes
         * the order stored in the rule.
         */
        private DefaultListModel<String> m_serversListModel = new DefaultListModel<>();
        private JList<String> m_serversList = new JList<>(m_serversListModel);
        private JLabel m_domainLabel = new JLabel();
        private JLabel m_dnsServersLabel = new JLabel();
        private JLabel m_addressTypeLabel = new JLabel();
        private JTextField m_domainEntry = new JTextField();
        private DualIPv4IPv6HostField m_serverEntry = new DualIPv4IPv6HostField();
        private JButton m_moveUpButton = new JButton();
        private JButton m_moveDownButton = new JButton();
        private JButton m_addServerButton = new JButton();
        private JButton m_removeServerButton = new JButton();
        private UtilButtonPanel m_buttonPanel = new UtilButtonPanel(3);
        private AbstractPropPane m_dialogPanel = new AbstractPropPane() {
            @Override
            public int ok() {
                return validateForwardDialog();
            }
        };
        /**
         * Domain names of the other rules, used only by the duplicate check in
         * validateForwardDialog.
         */
        private List<String> domainNames;

        /**
         * Edit variant: builds the empty dialog through the other constructor, then fills the
         * domain and servers and recomputes OK and Add before packing again for the new content.
         */
        private AddOrEditForwardRulesDialog(Dialog parent, String title, String domainName, String[] dnsServers, List<String> domainNames) {
            this(parent, title, domainNames);
            m_domainEntry.setText(domainName);
            for (String server : dnsServers) {
                m_serversListModel.addElement(server);
            }
            // Recalibrate the buttons
            guiComponentState();
            pack();
        }

        /**
         * Add variant: layout, then initialize, then listeners, then the first state passes, so
         * that the OK button from initialize exists before guiComponentState touches it.
         */
        private AddOrEditForwardRulesDialog(Dialog parent, String title, List<String> domainNames) {
            super(parent, title, true);
            this.domainNames = domainNames;
            createDialogPanel();
            super.initialize(m_dialogPanel, m_buttonPanel, false);

            addListeners();

            // Enable components
            guiComponentAddressState();
            guiComponentServersState();

            // Recalibrate the buttons
            guiComponentState();
            pack();

            setLocationRelativeTo(parent);
        }

        private void createDialogPanel() {

            // Grid layout of the rule dialog: domain row, servers label, list with move buttons
            // beside it, entry field with Add and Remove, then the address hint.
            m_dialogPanel.setLayout(new GridBagLayout());
            m_dialogPanel.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5)));

            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(m_dialogPanel, BorderLayout.CENTER);

            m_domainLabel.setText(s_domainNameString);
            m_dnsServersLabel.setText(s_dnsServerNameString);
            m_addressTypeLabel.setText(s_addressTypeString);
            m_moveUpButton.setText(s_moveUpButtonString);
            m_moveDownButton.setText(s_moveDownButtonString);
            m_addServerButton.setText(s_addButtonString);
            m_removeServerButton.setText(s_removeButtonString);

            int preferredWidth = 240;

            m_serverEntry.setPreferredSize(new Dimension(preferredWidth,
                    m_serverEntry.getPreferredSize().height));

            m_serverEntry.setMinimumSize(new Dimension(preferredWidth,
                    m_serverEntry.getPreferredSize().height));

            // Five visible rows leave room for the four-server cap.
            m_serversList.setVisibleRowCount(5);
            m_serversScrollPane.setViewportView(m_serversList);

            m_addButtonPanel.setBorder(new EmptyBorder(0, 3, 0, 0));
            // Add and Remove sit side by side with a 2-pixel gap.
            m_addButtonPanel.setLayout(new GridLayout(0, 2, 2, 0));
            m_addButtonPanel.add(m_addServerButton);
            m_addButtonPanel.add(m_removeServerButton);

            m_addServerPanel.setLayout(new GridBagLayout());
            m_addServerPanel.add(m_serverEntry, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
            m_addServerPanel.add(m_addButtonPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            m_moveButtonPanel.setLayout(new GridLayout(3, 1));
            m_moveButtonPanel.add(m_moveUpButton);
            m_moveButtonPanel.add(m_moveDownButton);
            m_moveButtonPanel.add(m_buttonSpacer);

            m_domainPanel.setLayout(new GridBagLayout());
            m_domainPanel.add(m_domainLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
            m_domainPanel.add(m_domainEntry, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

            m_dialogPanel.add(m_domainPanel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
            m_dialogPanel.add(m_dnsServersLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
            // The list is the only part with weights 1, so it takes spare space; the extra ipadx
            // of 5 widens it slightly.
            m_dialogPanel.add(m_serversScrollPane, new GridBagConstraints(0, 2, 2, 1, 1, 1,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 15, 5, 5), 5, 0));
            m_dialogPanel.add(m_addServerPanel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
            m_dialogPanel.add(m_addressTypeLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 15, 0, 5), 0, 0));
            m_dialogPanel.add(m_spacerPanel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
            // The move buttons sit in column 2 beside the list; the third grid cell holds a spacer
            // so the two buttons keep their size.
            m_dialogPanel.add(m_moveButtonPanel, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }

        private void addListeners() {
            m_addServerButton.addActionListener(actionEvent -> doAddButtonAction());
            m_removeServerButton.addActionListener(actionEvent -> doRemoveButtonAction());
            m_moveUpButton.addActionListener(actionEvent -> doMoveUpButtonAction());
            m_moveDownButton.addActionListener(actionEvent -> doMoveDownButtonAction());

            // Updates the Add button on every insert or removal in the server field; changedUpdate
            // reports attribute changes, which do not affect the text.
            m_serverEntry.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    guiComponentAddressState();
                }

                public void removeUpdate(DocumentEvent e) {
                    guiComponentAddressState();
                }

                public void changedUpdate(DocumentEvent e) {
                    // ignore
                }
            });

            // The field's own action event also triggers the add, so the same validation and
            // duplicate check apply.
            m_serverEntry.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    doAddButtonAction();
                }
            });

            // Move and Remove states follow the list selection.
            m_serversList.addListSelectionListener(this::doListSelectionEvent);

            // Allow the dialog to be cancelled.
            rootPane.registerKeyboardAction(actionEvent -> notifyCancelAction(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }

        /**
         * Rejects an empty domain, one over 63 characters, bad syntax, or a name already used by
         * another rule; each case shows an error, focuses the domain field and returns 1,
         * otherwise 0.
         */
        private int validateForwardDialog() {
            // Check domain name
            String domainNameStr = m_domainEntry.getText();
            if (domainNameStr.isEmpty()) {
                UtilDialog.error(this, s_missingDomainNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                m_domainEntry.grabFocus();
                return 1;
            }
            if (domainNameStr.length() > 63) {
                UtilDialog.error(this, MessageFormat.format(s_invalidDomainNameLengthMessage, domainNameStr),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                m_domainEntry.grabFocus();
                return 1;
            }
            if (!IpHelper.isValidFqdnDomainName(domainNameStr, false)) {
                UtilDialog.error(this, MessageFormat.format(s_invalidDomainNameSyntax, domainNameStr),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                m_domainEntry.grabFocus();
                return 1;
            }
            // Check domain name duplication
            for (String d : domainNames) {
                // The comparison uses String.equals, so it is exact and case-sensitive.
                if (d.equals(getDomainName())) {
                    UtilDialog.error(this, s_domainalreadyExistsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    m_domainEntry.grabFocus();
                    return 1;
                }
            }
            return 0;
        }

        public String getDomainName() {
            return m_domainEntry.getText();
        }

        public void setDomainName(String domainName) {
            m_domainEntry.setText(domainName);
        }

        /**
         * Copies the list model into a String[] in display order.
         */
        public String[] getDnsServers() {
            Object[] objects = m_serversListModel.toArray();
            return Arrays.copyOf(objects, objects.length, String[].class);
        }

        public void setDnsServers(String[] dnsServers) {
            m_dnsServersListModel.clear();
            for (String dnsServer : dnsServers) {
                m_dnsServersListModel.addElement(dnsServer);
            }
        }

        /**
         * Validates the entry first and shows the helper's error text if it fails; a valid address
         * is added unless it is already listed, and the field is cleared either way.
         */
        private void doAddButtonAction() {
            String host = m_serverEntry.validateIPv4IPv6Host();
            if (host != null) {
                UtilDialog.error(this, host, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }
            host = m_serverEntry.getText();
            boolean found = false;
            Enumeration<String> e = m_serversListModel.elements();
            while (e.hasMoreElements()) {
                String t = e.nextElement();
                // Same duplicate rule as the main list: identical text or the same IPv6 address
                // according to IpHelper.isSameIPv6Addr.
                if (host.equals(t) || IpHelper.isSameIPv6Addr(host, t)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                m_serversListModel.addElement(host);
            }
            m_serverEntry.setText("");
            // update the action buttons
            guiComponentServersState();
        }

        /**
         * Removes the selected server and keeps a selection: the same index, or the previous one
         * when the last entry was removed.
         */
        private void doRemoveButtonAction() {
            int index = m_serversList.getSelectedIndex();
            m_serversListModel.removeElementAt(index);
            int size = m_serversListModel.size();
            if (size > 0) {
                // Example: three servers with index 2 removed leaves a size of 2, so index == size
                // and the selection moves to 1.
                if (index == size) index--;
                m_serversList.setSelectedIndex(index);
            }
            guiComponentServersState();
            guiComponentState();
        }

        /**
         * Swaps the selected server with the one above and keeps it selected and visible; Up is
         * disabled at the top, so index - 1 is never below 0.
         */
        private void doMoveUpButtonAction() {
            int index = m_serversList.getSelectedIndex();
            swap(index, index - 1);
            m_serversList.setSelectedIndex(index - 1);
            m_serversList.ensureIndexIsVisible(index - 1);
            guiComponentServersState();
        }

        /**
         * Mirror of move up; Down is disabled on the last entry, so index + 1 stays inside the
         * list.
         */
        private void doMoveDownButtonAction() {
            int index = m_serversList.getSelectedIndex();
            swap(index, index + 1);
            m_serversList.setSelectedIndex(index + 1);
            m_serversList.ensureIndexIsVisible(index + 1);
            guiComponentServersState();
        }

        // the servers scroller has been updated, ensure button availability
        // is updated
        private void guiComponentServersState() {
            // domain name or dns servers list has changed
            guiComponentState();

            // m_serverEntry
            guiComponentAddressState();

            // m_serverActions
            int size = m_serversListModel.size();
            // Move and Remove rules by selection: none selected turns all three off, and a single
            // entry allows Remove only.
            int index = m_serversList.getSelectedIndex();

            if (index == -1) {
                m_moveUpButton.setEnabled(false);
                m_moveDownButton.setEnabled(false);
                m_removeServerButton.setEnabled(false);
            } else {
                m_removeServerButton.setEnabled(true);
                if (size == 1) {
                    m_moveUpButton.setEnabled(false);
                    m_moveDownButton.setEnabled(false);
                } else {
                    // size now holds the last index; example with three entries: index 0 gives Up
                    // off and Down on, index 2 gives Up on and Down off, index 1 gives both on.
                    size--;

                    if (index == 0) {
                        m_moveUpButton.setEnabled(false);
                        m_moveDownButton.setEnabled(true);
                    } else {
                        if (index == size) {
                            m_moveUpButton.setEnabled(true);
                            m_moveDownButton.setEnabled(false);
                        } else {
                            m_moveUpButton.setEnabled(true);
                            m_moveDownButton.setEnabled(true);
                        }
                    }
                }
            }
        }

        // the server entry has been updated, ensure button availability
        // is updated
        private void guiComponentAddressState() {
            // Add follows whether the field has text; guiComponentState then runs last so the
            // four-server cap can still switch Add off.
            if (m_serverEntry.getText().isEmpty()) {
                m_addServerButton.setEnabled(false);
            } else {
                m_addServerButton.setEnabled(true);
            }
            guiComponentState();
        }

        // component state
        private void guiComponentState() {
            // OK is enabled only when the domain field and the server list are both non-empty.
            String argStr = m_domainEntry.getText();
            if (argStr.isEmpty() || m_serversListModel.isEmpty()) {
                m_buttonPanel.getOkButton().setEnabled(false);
            }
            if (!argStr.isEmpty() && !m_serversListModel.isEmpty()) {
                m_buttonPanel.getOkButton().setEnabled(true);
            }
            // At exactly the cap Add is switched off; this check runs after any enabling in
            // guiComponentAddressState, so the cap wins.
            if (m_serversListModel.size() == MAX_FORWARD_DNS_SERVERS) {
                m_addServerButton.setEnabled(false);
            }
        }

        private void doListSelectionEvent(ListSelectionEvent event) {
            // The buttons are refreshed only for events whose valueIsAdjusting flag is set.
            if (event.getValueIsAdjusting()) guiComponentServersState();
        }

        /**
         * Exchanges two entries in place; both indexes must be inside the list.
         */
        private void swap(int a, int b) {
            String tmp = m_serversListModel.getElementAt(a);
            String tmp1 = m_serversListModel.getElementAt(b);
            m_serversListModel.set(a, tmp1);
            m_serversListModel.set(b, tmp);
        }

    }

    /**
     * Modal dialog that shows one row per interface with a checkbox for forwarding; it edits the
     * flags of the array it is given, and the caller reads that same array back.
     */
    private class SelectInterfacesDialog extends CommonPropDialog {
        private final ForwardInterface[] m_interfaceList;
        private final JTable m_interfacesTable = new JTable();
        private final SelectedInterfacesModel m_interfacesModel;
        private JPanel m_buttonPanel = new JPanel();
        private JPanel m_buttonSpacer = new JPanel();
        private JPanel m_spacerPanel = new JPanel();
        private JScrollPane m_interfacesScrollPane = new JScrollPane();
        private JButton m_selectAllButton = new JButton();
        private JButton m_unselectAllButton = new JButton();
        private JLabel m_selectInterfacesLabel = new JLabel();
        private UtilButtonPanel m_bottomButtonPanel = new UtilButtonPanel(3);
        private AbstractPropPane m_dialogPanel = new AbstractPropPane() {
            @Override
            public int ok() {
                return validateForwardDialog();
            }
        };

        /**
         * The array passed here is the clone array from doSelectButtonAction, so edits stay off
         * the master list until the caller copies them.
         */
        private SelectInterfacesDialog(Dialog parent, String title, ForwardInterface[] aliases) {
            super(parent, title, true);

            // Work with a clone
            m_interfaceList = aliases;
            m_interfacesModel = new SelectedInterfacesModel(aliases);

            createDialogPanel();
            addListeners();
            super.initialize(m_dialogPanel, m_bottomButtonPanel, false);
            setLocationRelativeTo(parent);
            // Sets the Select All and Unselect All states for the initial flags before packing.
            guiDialogState();
            pack();
        }

        /**
         * Counts checked rows: Select All is enabled unless all are checked and Unselect All
         * unless none are; example, 3 of 5 checked enables both.
         */
        private void guiDialogState() {
            int sum = 0;
            // The loop bound is the outer m_availableInterfaces length, which equals this dialog's
            // array length when the dialog is opened from doSelectButtonAction.
            for (int row = 0; row < m_availableInterfaces.length; row++) {
                Boolean checked = (Boolean) m_interfacesModel.getValueAt(row, 0);

                if (checked != null && checked) {
                    sum++;
                }
            }

            m_selectAllButton.setEnabled(sum < m_availableInterfaces.length);
            m_unselectAllButton.setEnabled(sum > 0);
        }

        private void createDialogPanel() {
            setResizable(false);
            m_selectInterfacesLabel.setText("Select interfaces");
            m_selectAllButton.setText("Select All");
            m_unselectAllButton.setText("Unselect All");
            m_interfacesTable.setModel(m_interfacesModel);
            m_interfacesTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

            TableColumnModel tcm = m_interfacesTable.getColumnModel();
            // The checkbox column is capped at 60 pixels; the name column takes the rest.
            tcm.getColumn(0).setMaxWidth(60);

            m_interfacesScrollPane.setViewportView(m_interfacesTable);
            // Minimum, maximum and preferred sizes keep the table's height at 150.
            m_interfacesScrollPane.setMinimumSize(new Dimension(151, 150));
            m_interfacesScrollPane.setMaximumSize(new Dimension(351, 150));
            m_interfacesScrollPane.setPreferredSize(new Dimension(200, 150));

            m_spacerPanel.setLayout(null);
            m_buttonPanel.setLayout(new GridBagLayout());
            m_buttonPanel.add(m_selectAllButton, new GridBagConstraints(0, 0, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            m_buttonPanel.add(m_unselectAllButton, new GridBagConstraints(0, 1, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));
            m_buttonPanel.add(m_buttonSpacer, new GridBagConstraints(2, 2, 1, 1, 0.0,
                    1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 0), 0, 0));

            m_dialogPanel.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 0, 5)));
            m_dialogPanel.setLayout(new GridBagLayout());
            m_dialogPanel.add(m_selectInterfacesLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));
            m_dialogPanel.add(m_interfacesScrollPane, new GridBagConstraints(0, 1, 1, 1, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 5), 0, 0));
            m_dialogPanel.add(m_buttonPanel, new GridBagConstraints(1, 1, 1, 1, 0.0,
                    0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                    new Insets(0, 0, 5, 0), 0, 0));
            m_dialogPanel.add(m_spacerPanel, new GridBagConstraints(1, 2, 1, 1, 1.0,
                    1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(0, 0, 0, 5), 0, 0));

            Container contentPane = getContentPane();
            contentPane.setLayout(new BorderLayout());
            contentPane.add(m_dialogPanel, BorderLayout.CENTER);
        }

        /**
         * There is nothing to check, so OK always accepts.
         */
        private int validateForwardDialog() {
            return 0;
        }

        private void addListeners() {
            m_selectAllButton.addActionListener(actionEvent -> doSetAllButtonAction(true));

            m_unselectAllButton.addActionListener(actionEvent -> doSetAllButtonAction(false));

            // Ticking a box reaches the array through this model listener.
            m_interfacesModel.addTableModelListener(this::doInterfaceTableModelEvent);

            // Allow the dialog to be cancelled.
            rootPane.registerKeyboardAction(actionEvent -> notifyCancelAction(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }

        /**
         * The table writes an edited checkbox into DefaultTableModel's own storage, but getValueAt
         * reads the array, so this handler toggles the array flag to make the edit visible; a null
         * flag becomes true.
         */
        private void doInterfaceTableModelEvent(TableModelEvent event) {
            // only care about some
            if (event.getColumn() != 0) return;

            int first = event.getFirstRow();

            ForwardInterface fi = m_interfaceList[first];
            Boolean t = fi.isDnsForwardEnabled();
            fi.setDnsForwardEnabled(t == null || !t);
            guiDialogState();
        }

        /**
         * Sets every flag, then tells the table to repaint all rows; the resulting event is
         * ignored by the toggle handler.
         */
        private void doSetAllButtonAction(boolean enable) {
            for (ForwardInterface f : m_interfaceList) {
                f.setDnsForwardEnabled(enable);
            }
            m_interfacesModel.fireTableDataChanged();
            guiDialogState();
        }

        /**
         * Returns the same array the dialog was given, with the user's edits applied.
         */
        ForwardInterface[] getForwardInterfacesArray() {
            return m_interfaceList;
        }


        /**
         * Table model that reads each cell from the wrapper array instead of its own storage.
         */
        private class SelectedInterfacesModel extends DefaultTableModel {
            /**
             * Holds the same array as the enclosing dialog's field.
             */
            private ForwardInterface[] m_interfaceList;

            public SelectedInterfacesModel(ForwardInterface[] list) {
                // The super call sizes the model's own row data so getRowCount matches the array
                // length.
                super(list.length, INTERFACE_TABLE_COLUMN_NAMES.length);
                m_interfaceList = list;
            }

            @Override
            public String getColumnName(int columnIndex) {
                return INTERFACE_TABLE_COLUMN_NAMES[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // Only the checkbox column can be edited; interface names are read-only.
                return columnIndex == 0;
            }

            @Override
            public int getColumnCount() {
                return INTERFACE_TABLE_COLUMN_NAMES.length;
            }

            @Override
            public Class getColumnClass(int columnIndex) {
                // Reporting Boolean for column 0 makes JTable use its checkbox renderer and editor
                // there.
                if (columnIndex == 0) {
                    return Boolean.class;
                } else {
                    return String.class;
                }
            }

            @Override
            public Object getValueAt(int row, int col) {
                if (col == 0) {
                    // A null flag is returned as is, and the toggle handler treats it as
                    // unchecked.
                    return m_interfaceList[row].isDnsForwardEnabled();
                } else {
                    return m_interfaceList[row].getInterfaceName();
                }
            }
        }
    }
}
