/*
 * Builds and runs the Swing form that adds, edits or clones one SD-WAN action: its name,
 * description, ordered included interfaces, loss/latency/jitter failover thresholds and failback
 * mode. The constructor builds the layout, loads one table row per interface wrapper, copies any
 * existing action into the widgets and reorders rows to its saved order, then sets row heights,
 * listeners and enabled state. Table edits update shared fields (m_isVifIncluded,
 * m_vifIncludedRow, m_nonVifInterfacesRowsIncluded) that the checkbox renderer reads to grey out
 * rows, and guiComponentsState reads the same rows to enable or disable the metrics and failback
 * panels. ok() validates, then writes the widgets into the action object that getUserObject hands
 * back.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.SdWanActionObj;
import com.oblato.vpm.data.wrapper.FilterableInterfaceUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class SdWanAddEditPanel extends AbstractPropPane {

    private static final Logger LOGGER = Logger.getLogger(SdWanAddEditPanel.class);

    /**
     * Only shown in the name-length error when ConfigUtils.supportsUnicodeNames() is false; the
     * length check itself compares against ConfigUtils.getMaxNameLenUI().
     */
    private static final int MAX_ACTION_NAME_LENGTH = 47;
    private static final int MAX_DESCRIPTION_LENGTH = 127;
    /**
     * Upper bounds of the three spinners, whose lower bound is 0 and step 1; the DEFAULT_ values
     * below are what a spinner shows when the stored metric is -1 (unset).
     */
    private static final int MAX_LOSS_VALUE = 100;
    private static final int MAX_LATENCY_VALUE = 2000;
    private static final int MAX_JITTER_VALUE = 10000;

    private static final int DEFAULT_LOSS_VALUE = 5;
    private static final int DEFAULT_LATENCY_VALUE = 400;
    private static final int DEFAULT_JITTER_VALUE = 100;

    private static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    /**
     * Logical-operation code written when the "all measurements" checkbox is checked; ok() writes
     * 1 when at least one metric is checked without it and 0 when none is.
     */
    private static final int AND_OPERATION = 2;
    /**
     * Return codes shared by ok() and validateValues(); ok() passes ERROR straight through, so the
     * caller sees which one happened.
     */
    private static final int OK = 0;
    private static final int ERROR = 1;
    private static final String ERROR_TITLE = "Error";

    static {
        // Defaults are set before the bundle is read, so if getBundle throws, the catch skips
        // initLocalization and every text keeps its English default.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * These statics are filled by the static block above, which runs first in textual order; the
     * declarations have no initializer, so they keep those values, whereas adding "= null" here
     * would wipe them when the class loads.
     */
    private static String s_includeHeaderText;
    private static String s_interfaceHeaderText;
    private static String s_targetsHeaderText;
    private static String s_lossCheckboxText;
    private static String s_latencyCheckboxText;
    private static String s_jitterCheckboxText;
    private static String s_failoverCheckboxText;
    private static String s_nameLabelText;
    private static String s_interfacesDescriptionLabelText;
    private static String s_fallbackDescriptionLabelText;
    private static String s_descriptionLabelText;
    private static String s_failbackTitleText;
    private static String s_metricsSettingsTitleText;
    private static String s_interfacesTitleText;
    private static String s_percentText;
    private static String s_msText;
    private static String s_failbackImmediateChoiceText;
    private static String s_failbackGradualChoiceText;
    private static String s_failbackNeverText;
    private static String s_descriptionLengthErrorMessage;
    private static String s_nameLengthErrorMessage;
    private static String s_interfaceCountErrorMessage;
    private static String s_nameNotUniqueErrorMessage;
    private static String s_noInterfaceSelectedErrorMessage;
    private static String s_globalNameReservedErrorMessage;

    private static String s_defaultGatewayMessage;
    private static String s_notMonitoredMessage;
    private static String s_metricsSettingDescriptionLabelText;
    private static String s_virtualPeerIpText;
    private static String s_nextHopMessage;

    /**
     * Built per instance from the already-loaded static texts; the three entries give the table
     * its three columns (include checkbox, interface name, targets).
     */
    private String[] s_columnNames = {s_includeHeaderText, s_interfaceHeaderText, s_targetsHeaderText};
    /**
     * Index order matters: ok() maps combo index 0, 1, 2 to grace periods 0, -1, 1, and
     * populateValues maps them back, so reordering this array changes what gets saved.
     */
    private String[] s_failbackOptions = {s_failbackImmediateChoiceText, s_failbackGradualChoiceText,
                                          s_failbackNeverText};

    private final JPanel m_interfacesPanel = new JPanel(new GridBagLayout());
    private final JPanel m_failoverPanel = new JPanel(new GridBagLayout());
    private final JPanel m_fallbackPanel = new JPanel(new GridBagLayout());

    /**
     * Must stay below s_columnNames: the model copies s_columnNames into HEADERS when it is built,
     * and instance initializers run in textual order, so moving this line up would leave HEADERS
     * null.
     */
    private IncludedInterfaceTableModel m_interfaceTableModel = new IncludedInterfaceTableModel();
    private JTable m_interfaceTable;

    private final JComboBox<String> m_fallbackComboBox = new JComboBox<>();
    private final JButton m_moveUpButton = new JButton();
    private final JButton m_moveDownButton = new JButton();

    private final JLabel m_nameLabel = new JLabel();
    private final JLabel m_descriptionLabel = new JLabel();
    private final JLabel m_interfacesDescriptionLabel = new JLabel();
    private final JLabel m_fallbackDescriptionLabel = new JLabel();
    private final JLabel m_lossPercentLabel = new JLabel();
    private final JLabel m_latencyMsLabel = new JLabel();
    private final JLabel m_jitterMsLabel = new JLabel();
    private final JLabel m_metricsSettingDescriptionLabel = new JLabel();

    private final JCheckBox m_lossRateCheckBox = new JCheckBox();
    private final JCheckBox m_latencyCheckBox = new JCheckBox();
    private final JCheckBox m_jitterCheckBox = new JCheckBox();
    private final JCheckBox m_failoverCheckBox = new JCheckBox();

    private final JTextField m_nameEntry = new JTextField();
    private final JTextField m_descriptionEntry = new JTextField();

    private final IntSpinner m_lossSpinner = new IntSpinner(DEFAULT_LOSS_VALUE, 0, MAX_LOSS_VALUE, 1);
    private final IntSpinner m_latencySpinner = new IntSpinner(DEFAULT_LATENCY_VALUE, 0, MAX_LATENCY_VALUE, 1);
    private final IntSpinner m_jitterSpinner = new IntSpinner(DEFAULT_JITTER_VALUE, 0, MAX_JITTER_VALUE, 1);

    /**
     * Source of the table rows; initializeData turns each wrapper into one SdWanInterface row in
     * this list's order.
     */
    private final List<SdWanPanel.SdWanActionWrapper> m_externalInterfaceList;
    /**
     * Names of existing actions, checked by validateValues so a new or renamed action cannot reuse
     * one.
     */
    private final Set<String> m_actionNamesSet;
    /**
     * Null when adding; in add mode ok() replaces it with a new entry wrapping the new action,
     * which getUserObject then returns.
     */
    private SdWanPanel.ActionEntry m_actionEntry;
    private final boolean m_isClone;
    /**
     * Set only by populateValues, so it is non-null only when an existing entry was passed in;
     * validateValues compares it with the edited name.
     */
    private String m_originalName;

    /**
     * Model row of the included VIF row, or -1 when none; the move buttons shift it so it follows
     * that row when rows are swapped.
     */
    private int m_vifIncludedRow = -1;
    /**
     * Count of included rows used by the checkbox renderer: while it is non-zero and no VIF row is
     * included, unmonitored VIF rows are drawn disabled.
     */
    private int m_nonVifInterfacesRowsIncluded = 0;

    /**
     * True whenever an entry was passed to the constructor, which includes cloning; m_isClone
     * separately keeps the name field editable for a clone.
     */
    private boolean m_editMode;
    private boolean m_isVifIncluded;
    private FilterableInterfaceUI m_selectedInterface;

    /**
     * Stays null if getBundle throws in the static block; initLocalization is then not called.
     */
    static ResourceBundle res;

    /**
     * Each key overrides its default only when LocalizeUtils returns non-null, so a key missing
     * from the bundle keeps the English text set by resourceDefaults.
     */
    private static void initLocalization() {
        String str;
        try {
            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.includeHeaderText");
            if (str != null) {
                s_includeHeaderText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.interfaceHeaderText");
            if (str != null) {
                s_interfaceHeaderText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.targetsHeaderText");
            if (str != null) {
                s_targetsHeaderText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.lossCheckboxText");
            if (str != null) {
                s_lossCheckboxText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.latencyCheckboxText");
            if (str != null) {
                s_latencyCheckboxText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.jitterCheckboxText");
            if (str != null) {
                s_jitterCheckboxText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.failoverCheckboxText");
            if (str != null) {
                s_failoverCheckboxText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.nameLabelText");
            if (str != null) {
                s_nameLabelText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.interfacesDescriptionLabelText");
            if (str != null) {
                s_interfacesDescriptionLabelText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.failbackDescriptionLabelText");
            if (str != null) {
                s_fallbackDescriptionLabelText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.descriptionLabelText");
            if (str != null) {
                s_descriptionLabelText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.failbackTitleText");
            if (str != null) {
                s_failbackTitleText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.metricsSettingsTitleText");
            if (str != null) {
                s_metricsSettingsTitleText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.interfacesTitleText");
            if (str != null) {
                s_interfacesTitleText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.percentText");
            if (str != null) {
                s_percentText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.msText");
            if (str != null) {
                s_msText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.failbackImmediateChoiceText");
            if (str != null) {
                s_failbackImmediateChoiceText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.failbackGradualChoiceText");
            if (str != null) {
                s_failbackGradualChoiceText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.failbackNeverText");
            if (str != null) {
                s_failbackNeverText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.descriptionLengthErrorMessage");
            if (str != null) {
                s_descriptionLengthErrorMessage = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.nameLengthErrorMessage.2");
            if (str != null) {
                s_nameLengthErrorMessage = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.interfaceCountErrorMessage");
            if (str != null) {
                s_interfaceCountErrorMessage = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.defaultGatewayMessage");
            if (str != null) {
                s_defaultGatewayMessage = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.notMonitoredMessage");
            if (str != null) {
                s_notMonitoredMessage = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.nameNotUniqueErrorMessage");
            if (str != null) {
                s_nameNotUniqueErrorMessage = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.noInterfaceSelectedErrorMessage");
            if (str != null) {
                s_noInterfaceSelectedErrorMessage = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.globalNameReservedErrorMessage");
            if (str != null) {
                s_globalNameReservedErrorMessage = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.metricsSettingDescriptionLabelText");
            if (str != null) {
                s_metricsSettingDescriptionLabelText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.virtualPeerIpText");
            if (str != null) {
                s_virtualPeerIpText = str;
            }

            str = LocalizeUtils.getResStr(res, "SdWanAddEditPanel.ui.nextHopMessage");
            if (str != null) {
                s_nextHopMessage = str;
            }

        } catch (Throwable t) {
            // An exception part way through stops the remaining lookups, leaving earlier texts
            // localized and later ones at their defaults.
            t.printStackTrace();
            LOGGER.error(t.getMessage(), t);
        }
    }

    /**
     * English fallbacks used when the bundle or a key is missing; keys and fields are matched by
     * name in initLocalization.
     */
    private static void resourceDefaults() {
        s_includeHeaderText = "Include";
        s_interfaceHeaderText = "Interface";
        s_targetsHeaderText = "Targets";
        s_nameLabelText = "Name: ";
        s_descriptionLabelText = "Description: ";
        s_interfacesDescriptionLabelText = "<HTML>Select the interfaces to include in this SD-WAN action. " +
                "For useful loss, latency, and jitter metrics, we recommend that you specify targets other than " +
                "the default gateway. To change a target, edit the Link Monitor configuration.</HTML>";
        s_fallbackDescriptionLabelText = "<HTML>Select how the Firebox handles failback for active and new connections.</HTML>";
        s_metricsSettingDescriptionLabelText = "<HTML>Select measurements and specify values that determine when failover occurs to another SD-WAN interface. " +
                "Failover occurs if the value for any selected measurement is exceeded.</HTML>";
        s_lossCheckboxText = "Loss Rate";
        s_latencyCheckboxText = "Latency";
        s_jitterCheckboxText = "Jitter";
        s_failoverCheckboxText = "Fail over if values for all selected measurements are exceeded.";
        s_metricsSettingsTitleText = "Metrics Settings";
        s_interfacesTitleText = " SD-WAN Interfaces ";
        s_failbackTitleText = " Failback for Active Connections ";
        s_failbackNeverText = "<HTML><B>No failback: </B>Active and new connections use the failover interface</HTML>";
        s_failbackImmediateChoiceText = "<HTML><B>Immediate failback:</B> Active and new connections use the failback (original) interface</HTML>";
        s_failbackGradualChoiceText = "<HTML><B>Gradual failback:</B> Active connections use the failover interface; new connections use the failback interface</HTML>";
        s_percentText = "%";
        s_msText = "ms";
        s_descriptionLengthErrorMessage = "Description must be less than 128 characters.";
        // The {0} placeholder is filled by MessageFormat.format in validateValues with the maximum
        // name length, for example 47 when Unicode names are not supported.
        s_nameLengthErrorMessage = "The name is required and must be less than {0} characters.";
        s_interfaceCountErrorMessage = "Only 100 Interfaces may be selected.";
        s_defaultGatewayMessage = "Ping (Default gateway)";
        s_notMonitoredMessage = "Not Monitored";
        // This text goes through MessageFormat, where '' yields one apostrophe, so the user sees
        // the name in single quotes; a single ' here would start a quoted section and hide {0}.
        s_nameNotUniqueErrorMessage = "The SD-WAN Action name ''{0}'' already exists.";
        s_noInterfaceSelectedErrorMessage = "Must specify at least one interface for a SD-WAN Action";
        // Shown directly without MessageFormat, so its single quotes appear as typed.
        s_globalNameReservedErrorMessage = "You cannot specify the name 'Global' because it is a reserved name.";
        s_virtualPeerIpText = "Ping (Virtual Peer IP)";
        s_nextHopMessage = "Ping (Next Hop)";
    }


    /**
     * Call order matters: the table must exist before rows are added, rows must exist before
     * populateValues marks and reorders them, and guiComponentsState runs last so enabled states
     * reflect the loaded values.
     */
    SdWanAddEditPanel(List<SdWanPanel.SdWanActionWrapper> externalInterfaceList, Set<String> actionNamesSet,
                      SdWanPanel.ActionEntry actionEntry, boolean isClone) {
        m_actionNamesSet = actionNamesSet;
        // Clone calls also pass an entry, so they run in edit mode too; ok() then writes into that
        // entry's action object rather than creating a new one.
        m_editMode = actionEntry != null;
        m_externalInterfaceList = externalInterfaceList;
        m_actionEntry = actionEntry;
        m_isClone = isClone;
        this.jbInit();

        initializeData();

        // If we have data, fill in the panel, otherwise just use the defaults we set
        if (m_actionEntry != null) {
            // Loads the action's thresholds, name, failback mode and included interfaces into the
            // widgets, then puts its saved interfaces first in the table.
            populateValues();
        }

        // Per-row heights depend on how many target lines each row has, so they are computed once
        // the rows are loaded and ordered.
        updateRowHeights();
        createListeners();
        guiComponentsState();
    }


    /**
     * Only the three metric checkboxes re-run guiComponentsState, since their state decides which
     * spinners are enabled and whether the "all" checkbox can be used.
     */
    private void createListeners() {
        m_lossRateCheckBox.addActionListener(e -> guiComponentsState());
        m_latencyCheckBox.addActionListener(e -> guiComponentsState());
        m_jitterCheckBox.addActionListener(e -> guiComponentsState());
    }

    private void populateValues() {
        // Each metric uses -1 to mean "not used": the spinner then shows the default and the
        // checkbox is cleared, e.g. latency -1 gives spinner 400 and unchecked Latency.
        SdWanActionObj actionObj = m_actionEntry.getActionObject();

        m_originalName = actionObj.getName();

        m_lossSpinner.setValue(actionObj.getLoss() == -1 ? DEFAULT_LOSS_VALUE : actionObj.getLoss());
        m_latencySpinner.setValue(actionObj.getLatency() == -1 ? DEFAULT_LATENCY_VALUE : actionObj.getLatency());
        m_jitterSpinner.setValue(actionObj.getJitter() == -1 ? DEFAULT_JITTER_VALUE : actionObj.getJitter());
        m_latencyCheckBox.setSelected(actionObj.getLatency() != -1);
        m_lossRateCheckBox.setSelected(actionObj.getLoss() != -1);
        m_jitterCheckBox.setSelected(actionObj.getJitter() != -1);
        // Checks the "all measurements" box only for logical operation 2; codes 0 and 1 leave it
        // cleared.
        m_failoverCheckBox.setSelected(actionObj.getLogicalOperation() == AND_OPERATION);
        m_nameEntry.setText(actionObj.getName());
        m_descriptionEntry.setText(actionObj.getDescription());

        // Maps grace period 0 to immediate, -1 to gradual and 1 to never; any other value leaves
        // the immediate choice selected by jbInit.
        switch (actionObj.getFailbackGracePeriod()) {
            case 0:
                m_fallbackComboBox.setSelectedItem(s_failbackImmediateChoiceText);
                break;
            case -1:
                m_fallbackComboBox.setSelectedItem(s_failbackGradualChoiceText);
                break;
            case 1:
                m_fallbackComboBox.setSelectedItem(s_failbackNeverText);
                break;
            default:
                break;
        }

        // A set gives fast membership tests; setValueAt on column 0 marks each matching row
        // included and updates the shared VIF state, enabled panels and row heights as a side
        // effect.
        Set<String> interfaceNames = new HashSet<>(actionObj.getInterfaceList());
        for (int i = 0; i < m_interfaceTableModel.m_interfaceList.size(); i++) {
            if (interfaceNames.contains(m_interfaceTableModel.m_interfaceList.get(i).getInterfaceName())) {
                m_interfaceTableModel.setValueAt(true, i, 0);
            }
        }

        List<SdWanInterface> sortedSdWanInterfaces = new ArrayList<>();
        // Collectors.toMap throws IllegalStateException on a duplicate key, so interface names
        // across the table rows must be unique.
        Map<String, SdWanInterface> sdWanInterfaceMap =
                m_interfaceTableModel.getInterfaceList().stream().collect(Collectors.toMap(SdWanInterface::getInterfaceName, i -> i));


        // Add the items in the order of m_actionEntry.getActionObject().getInterfaceList()
        for (String interfaceName : m_actionEntry.getActionObject().getInterfaceList()) {
            // This keeps the saved order of the action's interfaces first. A name with no matching
            // table row is skipped.
            if (sdWanInterfaceMap.containsKey(interfaceName))
                sortedSdWanInterfaces.add(sdWanInterfaceMap.remove(interfaceName));
        }

        // Add the remaining interfaces
        sortedSdWanInterfaces.addAll(sdWanInterfaceMap.values());
        // Interfaces not in the saved action follow the map's iteration order, which need not
        // match m_externalInterfaceList; the table is not sent a change event here, and the
        // constructor recomputes row heights afterwards.
        m_interfaceTableModel.m_interfaceList = sortedSdWanInterfaces;

        // The earlier setValueAt calls recorded the VIF row under the old order, so the row is
        // found again in the reordered list; the first included VIF row wins.
        if (m_isVifIncluded) {
            for (int i = 0; i < m_interfaceTableModel.m_interfaceList.size(); i++) {
                SdWanInterface sdWanInterface = m_interfaceTableModel.m_interfaceList.get(i);
                if(sdWanInterface.isVif() && sdWanInterface.m_included) {
                    m_vifIncludedRow = i;
                    break;
                }
            }
        }
    }


    /**
     * Builds all widgets and layout from the static texts; it only adds the table model, not rows,
     * so it must run before initializeData fills the model.
     */
    private void jbInit() {
        setLayout(new GridBagLayout());

        m_interfacesDescriptionLabel.setText(s_interfacesDescriptionLabelText);
        m_fallbackDescriptionLabel.setText(s_fallbackDescriptionLabelText);
        m_nameLabel.setText(s_nameLabelText);
        m_descriptionLabel.setText(s_descriptionLabelText);
        m_lossPercentLabel.setText(s_percentText);
        m_latencyMsLabel.setText(s_msText);
        m_jitterMsLabel.setText(s_msText);
        m_metricsSettingDescriptionLabel.setText(s_metricsSettingDescriptionLabelText);
        m_lossRateCheckBox.setText(s_lossCheckboxText);
        m_latencyCheckBox.setText(s_latencyCheckboxText);
        m_jitterCheckBox.setText(s_jitterCheckboxText);
        m_failoverCheckBox.setText(s_failoverCheckboxText);

        ((JSpinner.DefaultEditor) m_lossSpinner.getEditor()).getTextField().setColumns(5);
        ((JSpinner.DefaultEditor) m_latencySpinner.getEditor()).getTextField().setColumns(5);
        ((JSpinner.DefaultEditor) m_jitterSpinner.getEditor()).getTextField().setColumns(5);

        // The combo model copies s_failbackOptions, and the immediate choice is the starting
        // selection that add mode keeps unless the user changes it.
        m_fallbackComboBox.setModel(new DefaultComboBoxModel<>(s_failbackOptions));
        m_fallbackComboBox.setSelectedItem(s_failbackImmediateChoiceText);

        // The two-row button array from createButtonPanel adds the move up and move down controls
        // next to the table.
        TableWithActionsPanel tablePanel =
                new TableWithActionsPanel(m_interfaceTableModel, null, s_columnNames, new boolean[] {false, false}, null,
                                          null, null, createButtonPanel(), 0, -1, -1, true);

        m_interfaceTable = tablePanel.getTable();
        m_interfaceTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        m_interfaceTable.getColumnModel().getColumn(0).setPreferredWidth(70);
        m_interfaceTable.getColumnModel().getColumn(1).setPreferredWidth(200);
        m_interfaceTable.getColumnModel().getColumn(2).setPreferredWidth(300);
        // Column 2 values are String[] from SdWanInterface.getTargets, so a JList renderer draws
        // one line per target.
        m_interfaceTable.getColumnModel().getColumn(2).setCellRenderer(new MultiLineTableCellRenderer());
        // Column 0 reports Boolean.class, so wrapping the default Boolean renderer lets each row's
        // checkbox be drawn enabled or disabled by the VIF rules.
        m_interfaceTable.setDefaultRenderer(Boolean.class,
                                            new EnableWrapperTableCellRenderer(m_interfaceTable.getDefaultRenderer(
                                                    Boolean.class)));

        m_interfacesPanel.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)),
                                 s_interfacesTitleText), BorderFactory.createEmptyBorder(0, 5, 5, 5)));

        m_interfacesPanel.add(m_interfacesDescriptionLabel,
                              new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                     GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));

        m_interfacesPanel.add(tablePanel,
                              new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                                     GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));

        m_failoverPanel.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)),
                                 s_metricsSettingsTitleText), BorderFactory.createEmptyBorder(0, 5, 5, 5)));

        // The description spans four grid columns, and the glue in column 3 with weight 1 takes
        // spare width so checkboxes, spinners and unit labels stay packed to the left.
        m_failoverPanel.add(m_metricsSettingDescriptionLabel,
                            new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));

        m_failoverPanel.add(m_lossRateCheckBox,
                            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        m_failoverPanel.add(m_lossSpinner,
                            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        m_failoverPanel.add(m_lossPercentLabel,
                            new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

        m_failoverPanel.add(m_latencyCheckBox,
                            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        m_failoverPanel.add(m_latencySpinner,
                            new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        m_failoverPanel.add(m_latencyMsLabel,
                            new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

        m_failoverPanel.add(m_jitterCheckBox,
                            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

        m_failoverPanel.add(m_jitterSpinner,
                            new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        m_failoverPanel.add(m_jitterMsLabel,
                            new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));

        m_failoverPanel.add(m_failoverCheckBox,
                            new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        m_failoverPanel.add(Box.createGlue(),
                            new GridBagConstraints(3, 0, 1, 3, 1.0, 1.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));

        m_fallbackPanel.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158)),
                                 s_failbackTitleText), BorderFactory.createEmptyBorder(0, 5, 5, 5)));

        // Glue in row 3 with both weights 1 absorbs extra height so the label and combo stay at
        // the top of the failback box.
        m_fallbackPanel.add(m_fallbackDescriptionLabel,
                            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));

        m_fallbackPanel.add(m_fallbackComboBox,
                            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        m_fallbackPanel.add(Box.createGlue(),
                            new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));


        // Name and description are rows 0 and 1; the interfaces box in row 2 is the only one with
        // weight, so it alone grows when the dialog is resized.
        this.add(m_nameLabel,
                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                        new Insets(0, 7, 5, 0), 0, 0));
        this.add(m_nameEntry,
                 new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 3), 0, 0));

        this.add(m_descriptionLabel,
                 new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                                        new Insets(0, 7, 5, 0), 0, 0));
        this.add(m_descriptionEntry,
                 new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                        GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 3), 0, 0));

        this.add(m_interfacesPanel,
                 new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                        new Insets(0, 5, 0, 0), 0, 0));

        this.add(m_failoverPanel,
                 new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                        new Insets(0, 5, 0, 0), 0, 0));

        this.add(m_fallbackPanel,
                 new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                        new Insets(0, 5, 0, 0), 0, 0));
    }

    /**
     * Each call appends one row per wrapper, so calling it again would duplicate every interface
     * name and make the toMap in populateValues throw.
     */
    public void initializeData() {
        m_externalInterfaceList.forEach(
                sdWanActionWrapper -> m_interfaceTableModel.addInterface(new SdWanInterface(sdWanActionWrapper)));

        List<SdWanInterface> interfaces = m_interfaceTableModel.m_interfaceList;

        // Scans rows already marked included: an unmonitored VIF row sets the VIF fields, and any
        // other included row increments the non-VIF count.
        for (int i = 0; i < interfaces.size(); i++) {
            SdWanInterface sdWanInterface = interfaces.get(i);
            if (sdWanInterface.isIncluded()) {
                if (sdWanInterface.m_isVif && !sdWanInterface.m_monitored) {
                    m_vifIncludedRow = i;
                    m_isVifIncluded = true;
                } else {
                    m_nonVifInterfacesRowsIncluded++;
                }
            }
        }
    }

    /**
     * Each of the two rows holds the button, its TableWithActionsPanel command, two null entries
     * and the listener that moves the selected row.
     */
    private Object[][] createButtonPanel() {

        Object[][] buttonInfo = new Object[2][5];

        buttonInfo[0][0] = m_moveUpButton;
        buttonInfo[0][1] = TableWithActionsPanel.UP_CMD;
        buttonInfo[0][2] = null;
        buttonInfo[0][3] = null;
        buttonInfo[0][4] = (ActionListener) e -> doMoveUpEvent();

        buttonInfo[1][0] = m_moveDownButton;
        buttonInfo[1][1] = TableWithActionsPanel.DOWN_CMD;
        buttonInfo[1][2] = null;
        buttonInfo[1][3] = null;
        buttonInfo[1][4] = (ActionListener) e -> doMoveDownEvent();

        return buttonInfo;
    }

    /**
     * Needs a selected row with a row below it: with no selection (-1) or the last row selected,
     * Collections.swap throws IndexOutOfBoundsException; the view row is used directly as the
     * model index.
     */
    private void doMoveDownEvent() {
        int selectedRow = m_interfaceTable.getSelectedRow();
        // This swaps the model rows directly, which changes the saved interface order.
        // m_vifIncludedRow follows the VIF row when it is either of the two swapped rows.
        Collections.swap(m_interfaceTableModel.getInterfaceList(), selectedRow, selectedRow + 1);
        if (m_vifIncludedRow == selectedRow) {
            m_vifIncludedRow++;
        } else if (m_vifIncludedRow == selectedRow + 1) {
            m_vifIncludedRow--;
        }
        // The selection is moved with the row so repeated clicks keep moving the same interface,
        // and heights are recomputed because per-row heights stay with the row index, not the
        // swapped content.
        m_interfaceTableModel.fireTableRowsUpdated(selectedRow, selectedRow + 1);
        m_interfaceTable.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
        updateRowHeights();
    }

    /**
     * Mirror of doMoveDownEvent: a selected row above row 0 is needed, e.g. moving row 3 up swaps
     * rows 3 and 2, and a VIF at 2 moves to 3.
     */
    private void doMoveUpEvent() {
        int selectedRow = m_interfaceTable.getSelectedRow();
        Collections.swap(m_interfaceTableModel.getInterfaceList(), selectedRow, selectedRow - 1);
        if (m_vifIncludedRow == selectedRow) {
            m_vifIncludedRow--;
        } else if (m_vifIncludedRow == selectedRow - 1) {
            m_vifIncludedRow++;
        }
        m_interfaceTableModel.fireTableRowsUpdated(selectedRow, selectedRow - 1);
        m_interfaceTable.setRowSelectionInterval(selectedRow - 1, selectedRow - 1);
        updateRowHeights();
    }

    /**
     * One shared JList instance draws every targets cell; it is returned for each call after being
     * loaded with that cell's lines.
     */
    private class MultiLineTableCellRenderer extends JList<String> implements TableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {

            // Values other than String[] leave the list data from the previous cell in place.
            if (value instanceof String[]) {
                setListData((String[]) value);
            }

            // Background follows the look-and-feel table colors so a selected row looks selected
            // across all columns.
            if (isSelected) {
                setBackground(UIManager.getColor("Table.selectionBackground"));
            } else {
                setBackground(UIManager.getColor("Table.background"));
            }

            return this;
        }

    }

    /**
     * For every row, takes the largest preferred height among its rendered cells, e.g. a row whose
     * targets list has three lines grows to fit them.
     */
    private void updateRowHeights() {

        for (int row = 0; row < m_interfaceTable.getRowCount(); row++) {
            // Starting from the table's default row height keeps single-line rows at that height.
            int rowHeight = m_interfaceTable.getRowHeight();

            for (int column = 0; column < m_interfaceTable.getColumnCount(); column++) {
                Component comp =
                        m_interfaceTable.prepareRenderer(m_interfaceTable.getCellRenderer(row, column), row, column);
                rowHeight = Math.max(rowHeight, comp.getPreferredSize().height);
            }

            m_interfaceTable.setRowHeight(row, rowHeight);
        }
    }

    /**
     * Validation runs first; on ERROR nothing is written to the action, so the caller can keep the
     * dialog open.
     */
    @Override
    public int ok() {
        if (validateValues() == ERROR) {
            return ERROR;
        }

        SdWanActionObj action;
        // Edit mode writes into the existing action object and sets the entry's allowNameChange to
        // false before setting the name; here the name text is not trimmed, unlike in add mode.
        if (m_editMode) {
            action = m_actionEntry.getActionObject();
            m_actionEntry.setAllowNameChange(false);
            action.setName(m_nameEntry.getText());
        } else {
            // Add mode creates the action from the trimmed name and a new entry, which
            // getUserObject returns.
            action = new SdWanActionObj(m_nameEntry.getText().trim());
            m_actionEntry = new SdWanPanel.ActionEntry(action, "");
        }

        action.setDescription(m_descriptionEntry.getText());

        // The loss checkbox stands for the whole metrics panel, whose children guiComponentsState
        // enables or disables together.
        if (m_lossRateCheckBox.isEnabled()) {
            action.setLoss(m_lossRateCheckBox.isSelected() ? m_lossSpinner.getLegalValue() : -1);
            action.setLatency(m_latencyCheckBox.isSelected() ? m_latencySpinner.getLegalValue() : -1);
            action.setJitter(m_jitterCheckBox.isSelected() ? m_jitterSpinner.getLegalValue() : -1);

            // With no metric checked the operation is 0; otherwise the "all" box picks 2 and its
            // absence picks 1, e.g. loss and jitter checked with "all" cleared gives loss and
            // jitter values, latency -1, operation 1.
            if (!m_lossRateCheckBox.isSelected() && !m_latencyCheckBox.isSelected() && !m_jitterCheckBox.isSelected()) {
                action.setLogicalOperation(0);
            } else {
                action.setLogicalOperation(m_failoverCheckBox.isSelected() ? AND_OPERATION : 1);
            }

            // The combo index maps to grace periods 0, -1 and 1 in the order of s_failbackOptions.
            switch (m_fallbackComboBox.getSelectedIndex()) {
                case 0:
                    action.setFailbackGracePeriod(0);
                    break;
                case 1:
                    action.setFailbackGracePeriod(-1);
                    break;
                case 2:
                    action.setFailbackGracePeriod(1);
                    break;
                default:
                    break;
            }
        } else {
            // When the panel is disabled every metric is cleared and the operation set to 0; the
            // failback grace period is left as it was.
            action.setLoss(-1);
            action.setLatency(-1);
            action.setJitter(-1);
            action.setLogicalOperation(0);
        }

        // The interface list is rebuilt in current table order, so the move buttons decide the
        // saved order and only checked rows are kept.
        action.getInterfaceList().clear();
        m_interfaceTableModel.getInterfaceList().stream().filter(SdWanInterface::isIncluded).forEach(i -> action.getInterfaceList().add(i.getInterfaceName()));

        return OK;
    }

    /**
     * Checks run in order and stop at the first failure, which is shown in an error dialog; name
     * checks use the trimmed text.
     */
    private int validateValues() {
        String name = m_nameEntry.getText().trim();

        // Rejects a blank name or one whose ConfigUtils.strLen exceeds
        // ConfigUtils.getMaxNameLenUI().
        if (name.isEmpty() || ConfigUtils.strLen(name) > ConfigUtils.getMaxNameLenUI()) {
            // Only picks the number shown in the message; with Unicode names unsupported the
            // message reports 47 even though the check used the ConfigUtils limit.
            int nameLen = ConfigUtils.supportsUnicodeNames() ? ConfigUtils.getMaxNameLenUI() : MAX_ACTION_NAME_LENGTH;
            JOptionPane.showMessageDialog(this, MessageFormat.format(s_nameLengthErrorMessage, nameLen),
                                          ERROR_TITLE,
                                          JOptionPane.ERROR_MESSAGE);
            return ERROR;
        }

        // The comparison ignores case, so "global" and "GLOBAL" are rejected as well.
        if ("Global".equalsIgnoreCase(name)) {
            JOptionPane.showMessageDialog(this, s_globalNameReservedErrorMessage,
                                          ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
            return ERROR;
        }

        // In edit mode uniqueness is checked only when renaming is allowed and the name differs
        // from the original by String.equals, so keeping the action's own name passes.
        if (m_editMode) {
            if (m_actionEntry.allowNameChange() && !m_originalName.equals(name)) {
                if (m_actionNamesSet.contains(name)) {

                    JOptionPane.showMessageDialog(this, MessageFormat.format(s_nameNotUniqueErrorMessage, name), ERROR_TITLE,
                                                  JOptionPane.ERROR_MESSAGE);
                    return ERROR;
                }
            }
        } else if (m_actionNamesSet.contains(name)) {
            JOptionPane.showMessageDialog(this, MessageFormat.format(s_nameNotUniqueErrorMessage, name), ERROR_TITLE,
                                          JOptionPane.ERROR_MESSAGE);
            return ERROR;
        }

        // Measures the raw, untrimmed description; 127 characters pass and 128 fail, matching the
        // "less than 128" message.
        if (m_descriptionEntry.getText().length() > MAX_DESCRIPTION_LENGTH) {
            JOptionPane.showMessageDialog(this, s_descriptionLengthErrorMessage, ERROR_TITLE,
                                          JOptionPane.ERROR_MESSAGE);
            return ERROR;
        }

        // At least one and at most 100 included rows are required, e.g. 101 checked rows show the
        // interface-count error.
        long count = m_interfaceTableModel.getInterfaceList().stream().filter(SdWanInterface::isIncluded).count();

        if (count == 0) {
            JOptionPane.showMessageDialog(this, s_noInterfaceSelectedErrorMessage, ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
            return ERROR;
        }

        if (count > 100) {
            JOptionPane.showMessageDialog(this, s_interfaceCountErrorMessage, ERROR_TITLE,
                                          JOptionPane.ERROR_MESSAGE);
            return ERROR;
        }

        return OK;
    }

    /**
     * Returns the entry passed in, or in add mode the one created by a successful ok(); before
     * that in add mode it is null.
     */
    @Override
    public Object getUserObject() {
        return m_actionEntry;
    }

    /**
     * The metrics and failback panels are enabled only when no VIF row is included, the table has
     * more than one row and every included row is monitored.
     */
    private void guiComponentsState() {

        // Counts included rows that are monitored; allMonitored holds when that equals the count
        // of included rows, which is also true when no row is included (0 equals 0).
        long count = m_interfaceTableModel.getInterfaceList().stream()
                .filter(i -> i.m_included)
                .filter(i -> i.m_monitored)
                .count();
        boolean allMonitored =
                m_interfaceTableModel.getInterfaceList().stream().filter(i -> i.m_included).count() == count;

        // Example: three rows with two monitored ones included enables the panels; including an
        // unmonitored row, or having only one row in the table, disables them.
        boolean enabled = m_isVifIncluded || m_interfaceTableModel.getInterfaceList().size() <= 1 || !allMonitored ? false : true ;

        m_failoverPanel.setEnabled(enabled);
        m_fallbackPanel.setEnabled(enabled);
        // setEnabled on a panel does not reach its children, so the recursive call disables or
        // enables each nested control as well.
        setPanelEnabled(m_failoverPanel, enabled);
        setPanelEnabled(m_fallbackPanel, enabled);

        // For a plain edit the name field follows the entry's allowNameChange; clones and new
        // actions keep it editable.
        if (m_editMode && !m_isClone) {
            m_nameEntry.setEnabled(m_actionEntry.allowNameChange());
        }

        // Runs after setPanelEnabled has enabled every child, so it re-disables the spinners of
        // unchecked metrics; when disabled, all children are already off and these rules are
        // skipped.
        if (enabled) {
            m_latencySpinner.setEnabled(m_latencyCheckBox.isSelected());
            m_lossSpinner.setEnabled(m_lossRateCheckBox.isSelected());
            m_jitterSpinner.setEnabled(m_jitterCheckBox.isSelected());

            // With no metric checked, the "all" option has no meaning, so it is disabled and
            // cleared, and ok() then writes operation 0.
            if (!(m_lossRateCheckBox.isSelected() || m_latencyCheckBox.isSelected() || m_jitterCheckBox.isSelected())) {
                m_failoverCheckBox.setEnabled(false);
                m_failoverCheckBox.setSelected(false);
            } else {
                m_failoverCheckBox.setEnabled(true);
            }
        }

    }

    /**
     * Walks the component tree depth first, so composite widgets such as the spinners also have
     * their inner editor fields switched.
     */
    private void setPanelEnabled(Container c, boolean enabled) {
        for (Component child : c.getComponents()) {

            child.setEnabled(enabled);

            // Every Swing component is a Container, so this recurses into each child, including
            // leaf controls with no children.
            if (child instanceof Container) {
                setPanelEnabled((Container) child, enabled);
            }
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    /**
     * Counts every included row, VIF rows included; setValueAt stores it as the non-VIF count
     * after a non-VIF row is toggled.
     */
    private int getIncludedCount() {
        return (int) m_interfaceTableModel.m_interfaceList.stream().filter(i -> i.m_included).count();
    }

    /**
     * Holds the rows in display order; the move buttons and populateValues reorder m_interfaceList
     * directly, and view rows are used as list indexes throughout.
     */
    private class IncludedInterfaceTableModel extends AbstractTableModel {

        /**
         * Copied from the outer s_columnNames when the model is created, giving three columns.
         */
        private String[] HEADERS = s_columnNames;

        private List<SdWanInterface> m_interfaceList = new ArrayList<>();

        @Override
        public int getRowCount() {
            return m_interfaceList.size();
        }

        @Override
        public int getColumnCount() {
            return HEADERS.length;
        }

        @Override
        public String getColumnName(int column) {
            return HEADERS[column];
        }

        /**
         * Column 0 reports Boolean so JTable uses checkbox rendering and editing; the other
         * columns take the class of row 0's value, String for names and String[] for targets.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return Boolean.class;
            }

            return getValueAt(0, columnIndex).getClass();
        }

        @Override
        public Object getValueAt(int row, int column) {
            SdWanInterface sdWanInterface = m_interfaceList.get(row);
            // A null row yields an empty string in every column.
            if (sdWanInterface == null) {
                return "";
            }

            switch (column) {
                case 0:
                    return sdWanInterface.isIncluded();
                case 1:
                    return sdWanInterface.getInterfaceName();
                case 2:
                    return sdWanInterface.getTargets();
                default:
                    return "";
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {

            SdWanInterface sdWanInterface = m_interfaceList.get(row);
            switch (column) {
                case 0:
                    // Only column 0 accepts edits, and only Boolean values; after updating the
                    // include flag it refreshes the shared VIF state before repainting.
                    if (value instanceof Boolean) {
                        boolean selected = (Boolean) value;
                        sdWanInterface.setIncluded(selected);

                        // Checking an unmonitored VIF row records it, e.g. row 4 sets
                        // m_isVifIncluded true and m_vifIncludedRow 4; unchecking it resets them
                        // to false and -1.
                        if (sdWanInterface.isVif() && !sdWanInterface.m_monitored) {
                            m_isVifIncluded = selected ? true : false;
                            m_vifIncludedRow = m_isVifIncluded ? row : -1;
                        } else {
                            // Toggling any other row clears the VIF flag and stores the current
                            // total of included rows.
                            m_isVifIncluded = false;
                            m_nonVifInterfacesRowsIncluded = getIncludedCount();
                        }

                        // The full-table change makes the renderer recompute each row's enabled
                        // state and drops JTable's per-row heights, so guiComponentsState and
                        // updateRowHeights must follow.
                        m_interfaceTableModel.fireTableDataChanged();
                        guiComponentsState();
                        updateRowHeights();
                    }
                    break;
            }
        }

        /**
         * A row's enabled flag is written by EnableWrapperTableCellRenderer while painting and
         * starts false, so a checkbox only becomes editable after its row has been drawn.
         */
        @Override
        public boolean isCellEditable(int row, int column) {
            SdWanInterface sdWanInterface = m_interfaceList.get(row);
            return (column == 0 && sdWanInterface.isEnabled());
        }

        /**
         * Appends without checking for duplicate names.
         */
        void addInterface(SdWanInterface sdWanInterface) {
            m_interfaceList.add(sdWanInterface);
        }

        public List<SdWanInterface> getInterfaceList() {
            return m_interfaceList;
        }
    }

    /**
     * One table row: interface name, display lines for its monitor targets, VIF and monitored
     * flags, the include flag set through column 0 and the enabled flag set by the renderer.
     */
    private static class SdWanInterface {
        private String m_interfaceName;
        private String[] m_targets;
        private boolean m_isVif;
        private boolean m_included;
        private boolean m_linkMonitorEnabled;
        private boolean m_enabled;
        private boolean m_monitored;

        /**
         * Builds one display line per link-monitor target; with no targets, one line names the
         * fallback: virtual peer for a monitored VIF, next hop for a monitored internal interface,
         * default gateway for another monitored one, or not monitored.
         */
        SdWanInterface(SdWanPanel.SdWanActionWrapper action) {
            List<String> targets = new ArrayList<>();
            m_interfaceName = action.getInterfaceName();

            StringBuilder sb = new StringBuilder();
            List<LinkMonitorObj.Target> targetList = action.getTargetList();

            if (targetList.isEmpty()) {
                if (action.isMonitored()) {
                    if (action.isVif()) {
                        sb.append(s_virtualPeerIpText);
                    } else if (action.isInternal()) {
                        sb.append(s_nextHopMessage);
                    } else {
                        sb.append(s_defaultGatewayMessage);
                    }
                } else {
                    sb.append(s_notMonitoredMessage);
                }

                targets.add(sb.toString());
            } else {
                // Each line is the probe type text then its details in parentheses: TCP adds
                // target:port, PING adds the target, DNS adds the target and query domain, e.g. a
                // TCP target on port 443 ends with ":443)".
                for (LinkMonitorObj.Target target : targetList) {
                    LinkMonitorObj.ProbeType type = target.getType();
                    sb.append(type.toString()).append(" (");
                    switch (type) {
                        case TCP:
                            sb.append(target.getTarget()).append(':').append(target.getPort()).append(')');
                            break;
                        case PING:
                            sb.append(target.getTarget()).append(')');
                            break;
                        case DNS:
                            sb.append(target.getTarget()).append(", ").append(target.getQueryDomain()).append(')');
                            break;
                        default:
                            break;
                    }
                    targets.add(sb.toString());
                    // Clearing the builder after each target keeps every line separate instead of
                    // accumulating earlier targets.
                    sb.setLength(0);
                }
            }

            // The array is what column 2 returns and what the multi-line renderer shows, one line
            // per entry.
            m_targets = targets.toArray(new String[0]);
            m_isVif = action.isVif();
            m_monitored = action.isMonitored();

        }

        public boolean isVif() {
            return m_isVif;
        }

        public String getInterfaceName() {
            return m_interfaceName;
        }

        public void setInterfaceName(String interfaceName) {
            m_interfaceName = interfaceName;
        }

        public boolean isIncluded() {
            return m_included;
        }

        public void setIncluded(boolean included) {
            m_included = included;
        }

        public String[] getTargets() {
            return m_targets;
        }

        public void setTargets(String[] targets) {
            m_targets = targets;
        }

        public boolean isLinkMonitorEnabled() {
            return m_linkMonitorEnabled;
        }

        public void setLinkMonitorEnabled(boolean linkMonitorEnabled) {
            m_linkMonitorEnabled = linkMonitorEnabled;
        }

        public boolean isMonitored() {
            return m_monitored;
        }

        public void setMonitored(boolean monitored) {
            m_monitored = monitored;
        }

        public boolean isEnabled() {
            return m_enabled;
        }

        public void setEnabled(boolean enabled) {
            m_enabled = enabled;
        }
    }

    /**
     * Wraps the Boolean checkbox renderer so each row's checkbox is greyed out by the VIF rules,
     * and records the result on the row for isCellEditable.
     */
    public class EnableWrapperTableCellRenderer implements TableCellRenderer {
        TableCellRenderer m_delegate;

        EnableWrapperTableCellRenderer(TableCellRenderer delegate) {
            m_delegate = delegate;
        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column
        ) {

            // The view row is used directly as the model index, which holds as long as the table
            // is not sorted or filtered.
            SdWanInterface sdWanInterface = m_interfaceTableModel.getInterfaceList().get(row);

            boolean enabled = true;

            // If the VIF interface is selected, all others are disabled
            if (m_isVifIncluded) {
                enabled = row == m_vifIncludedRow ? true : false;
            } else {
                // If some other interfaces have been selected, disable unmonitored VIF interfaces
                if (m_nonVifInterfacesRowsIncluded != 0) {
                    enabled = sdWanInterface.m_isVif && !sdWanInterface.m_monitored ? false : true;
                }
            }

            // Stored so isCellEditable refuses clicks on a row drawn as disabled, e.g. once row 2,
            // an unmonitored VIF, is included, every other row becomes read-only.
            sdWanInterface.setEnabled(enabled);

            Component c = m_delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Set after the delegate returns because the delegate may reuse one component for all
            // cells, so each cell gets its own enabled state.
            c.setEnabled(enabled);

            return c;
        }
    }
}
