/*
 * Shows a modal dialog for picking one multicast interface from a list the caller supplies, in a
 * table whose first row acts as a filter row (a name text field plus type and zone combo boxes)
 * and whose later rows are the interfaces that pass the filters. Editing any filter control calls
 * filterInterfaces, which rebuilds a filtered copy of the list that the table model reads
 * directly, then tells the table to refresh. The OK button is enabled only while a real interface
 * row is selected. When OK is pressed, validateSelectDialog stores the matching interface, and the
 * caller then reads it through getSelectedInterface.
 */
package com.oblato.vpm.ui.config.multicast;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.table.CenterLabelTableCellRenderer;
import com.oblato.vpm.ui.util.table.ComboBoxTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

class SelectMulticastInterfaceDialog extends CommonPropDialog {
    private final static Logger LOGGER = Logger.getLogger(SelectMulticastInterfaceDialog.class);
    /**
     * Set once by the static initializer; left null if loading the bundle throws, in which case
     * initLocalization is not reached and the English defaults stay in effect.
     */
    private static ResourceBundle s_resourceBundle = null;
    private static final String resourceFile = "com.oblato.vpm.ui.config.multicast.Resource";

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

    /**
     * Built when each dialog is created, so it picks up whatever header strings the static
     * initializer left in place, localized or default.
     */
    private final String[] INTERFACE_TABLE_HEADERS = new String[]{s_nameHeaderString, s_typeHeaderString, s_zoneHeaderString};
    /**
     * The full list passed in by the caller; this class only reads it.
     */
    private final List<MulticastInterface> m_availableInterfaceList;
    /**
     * Working copy that the table model holds by reference, so clearing and refilling it here
     * changes what the table shows without replacing the model.
     */
    private final List<MulticastInterface> m_filteredInterfaceList;

    private JComboBox<String> m_typeFilterComboBox;
    private JComboBox<String> m_zoneFilterComboBox;
    private JTextField m_nameEntry;

    private JTable m_interfaceTable;

    private AbstractPropPane m_dialogPanel;
    private UtilButtonPanel m_bottomButtonPanel;

    /**
     * Null until OK is accepted through validateSelectDialog.
     */
    private MulticastInterface m_selectedInterface;


    static {
        // Defaults are assigned before the bundle is loaded, so every label has a value even when
        // loading or lookup fails part way.
        s_resourceBundle = null;
        try {
            resourceDefaults();
            s_resourceBundle = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            LOGGER.error(e.getMessage(), e);
        }
    }


    //------------------------- resource methods ---------------------------------------------------------------------

    private static void resourceDefaults() {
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
        s_bovpnTypeString = "BOVPN Virtual Interface";
        s_allString = "All";
    }



    /**
     * Overrides each default only when the bundle returns a non-null value for its key, so missing
     * keys keep the English text.
     */
    private static void initLocalization() {
        try {
            String resStr;

            if ((resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.typeHeader")) != null) {
                s_typeHeaderString = resStr;
            }
            if ((resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.zoneHeader")) != null) {
                s_zoneHeaderString = resStr;
            }
            if ((resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.nameHeader")) != null) {
                s_nameHeaderString = resStr;
            }
            if ((resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.trustedZone")) != null) {
                s_trustedZoneString = resStr;
            }
            if ((resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.externalZone")) != null) {
                s_externalZoneString = resStr;
            }
            if ((resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.optionalZone")) != null) {
                s_optionalZoneString = resStr;
            }
            if ((resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.customZone")) != null) {
                s_customZoneString = resStr;
            }
            if ((resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.physicalType")) != null) {
                s_physicalTypeString = resStr;
            }
            if ((resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.vlanType")) != null) {
                s_vlanTypeString = resStr;
            }
            if ((resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.bridgeType")) != null) {
                s_bridgeTypeString = resStr;
            }
            if ((resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.linkAggregationType")) != null) {
                s_linkAggregationTypeString = resStr;
            }
            if ((resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.wirelessType")) != null) {
                s_wirelessTypeString = resStr;
            }
            if ((resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.bovpnType")) != null) {
                s_bovpnTypeString = resStr;
            }
            if ((resStr = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.all")) != null) {
                s_allString = resStr;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LOGGER.error(e.getMessage(), e);
        }
    }

    /**
     * Component creation must come before addListeners, because the listeners attach to the table,
     * combo boxes and text field built in createDialogPanel. guiDialogState runs last so OK starts
     * disabled, since no row is selected yet and getSelectedRow returns -1.
     */
    SelectMulticastInterfaceDialog(Dialog dialog, String title, List<MulticastInterface> availableInterfaces) {
        super(dialog, title, true);
        m_dialogPanel = new AbstractPropPane() {
            public int ok() {
                return validateSelectDialog();
            }
        };
        m_bottomButtonPanel = new UtilButtonPanel(3);

        m_availableInterfaceList = availableInterfaces;
        // The filtered list starts as a full copy, so the table first shows every interface under
        // the "All" filters and an empty name.
        m_filteredInterfaceList = new ArrayList<>(m_availableInterfaceList);
        createDialogPanel();

        addListeners();
        super.initialize(m_dialogPanel, m_bottomButtonPanel, false);
        setLocationRelativeTo(dialog);

        guiDialogState();
    }

    private void createDialogPanel() {
        // Filter choices
        String[] typeItems = new String[]{s_allString, s_physicalTypeString, s_vlanTypeString, s_linkAggregationTypeString,
                s_bridgeTypeString, s_bovpnTypeString, s_wirelessTypeString};
        // Both arrays put s_allString first, and filterInterfaces relies on the combo items being
        // that same string object.
        String[] zoneItems = new String[]{s_allString, s_trustedZoneString, s_customZoneString, s_externalZoneString, s_optionalZoneString};

        m_typeFilterComboBox = new JComboBox<>(typeItems);
        m_zoneFilterComboBox = new JComboBox<>(zoneItems);
        m_nameEntry = new JTextField(15);

        //editors for the type and zone cells of the filter row
        DefaultCellEditor OneEdit = new DefaultCellEditor(m_typeFilterComboBox);
        // These editors wrap the same combo boxes that filterInterfaces and the model read, so a
        // choice made in the filter row fires the item listeners directly.
        DefaultCellEditor TwoEdit = new DefaultCellEditor(m_zoneFilterComboBox);

        //this changes the displayed list into a combo box, instead of a string
        ComboBoxTableCellRenderer typeCellRender = new ComboBoxTableCellRenderer(typeItems);
        ComboBoxTableCellRenderer zoneCellRender = new ComboBoxTableCellRenderer(zoneItems);

        //this will display the renderer as a text component
        DefaultTableCellRenderer nameCellRenderer = new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(
                    JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                // Passing false for isSelected keeps the name filter cell from drawing the row
                // selection highlight.
                return super.getTableCellRendererComponent(table, value, false,
                        hasFocus, row, column);
            }
        };

        //this will display text component for editing
        DefaultCellEditor nameCellEditor = new DefaultCellEditor(m_nameEntry) {
            @Override
            public Component getTableCellEditorComponent(JTable table, Object value,
                                                         boolean isSelected,
                                                         int row, int column) {
                // Passing false for isSelected gives the name editor the same unselected look as
                // its renderer.
                return super.getTableCellEditorComponent(table, value, false,
                        row, column);
            }
        };

        // Create a table model and table
        setResizable(true);
        m_dialogPanel.setLayout(new BorderLayout());
        m_dialogPanel.setBorder(new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 8, 8)));

        //Our main renderer for the column headers
        CenterLabelTableCellRenderer renderer2 = new CenterLabelTableCellRenderer(true, true, true);
        // Only row 0, the filter row, gets the custom renderers and editors; columns outside 0 to
        // 2 on that row fall through to the defaults.
        m_interfaceTable = new JTable() {
            public TableCellRenderer getCellRenderer(int row, int column) {
                //rows below the filter row use the default renderers
                if (row > 0) {
                    return super.getCellRenderer(row, column);
                }
                switch (column) {
                    case 0:
                        //return the default cell renderer
                        return (DefaultTableCellRenderer) nameCellRenderer;
                    case 1:
                        return (ComboBoxTableCellRenderer) typeCellRender;
                    case 2:
                        return (ComboBoxTableCellRenderer) zoneCellRender;
                    default:
                        ;
                }
                //the method didn't need our renderers, so returns the default one
                return super.getCellRenderer(row, column);
            }

            public TableCellEditor getCellEditor(int row, int column) {
                //rows below the filter row use the default editors
                if (row > 0) {
                    return super.getCellEditor(row, column);
                }

                switch (column) {
                    case 0:
                        //we need the default one
                        return (DefaultCellEditor) nameCellEditor;
                    case 1:
                        return OneEdit;
                    case 2:
                        return TwoEdit;
                    default:
                        ;
                }
                //the method didn't need our editors, so returns the default one
                return super.getCellEditor(row, column);
            }
        };

        m_interfaceTable.setFillsViewportHeight(true);
        m_interfaceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The model receives the filtered list and the two filter combo boxes, so row 0 echoes the
        // current combo choices and later rows read straight from the list.
        m_interfaceTable.setModel(new InterfaceTableModel(INTERFACE_TABLE_HEADERS, m_filteredInterfaceList, m_typeFilterComboBox, m_zoneFilterComboBox));
        m_interfaceTable.getTableHeader().setDefaultRenderer(renderer2);

        // The filter row is set to the combo box's preferred height so the combo renderer and
        // editor fit. Other rows keep the default height.
        double height = m_typeFilterComboBox.getPreferredSize().getHeight();
        m_interfaceTable.setRowHeight(0, (int) height);

        JScrollPane pane = new JScrollPane(m_interfaceTable);
        m_dialogPanel.add(pane, BorderLayout.CENTER);

        getContentPane().add(m_dialogPanel, BorderLayout.CENTER);
    }

    private void addListeners() {
        // Every selection change re-evaluates whether OK may be enabled.
        m_interfaceTable.getSelectionModel().addListSelectionListener(event -> doInterfaceTableSelectionEvent());
        // Escape anywhere in the focused window triggers the same path as Cancel.
        rootPane.registerKeyboardAction(event -> notifyCancelAction(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Both combo handlers act only on SELECTED events. A change fires DESELECTED for the old
        // item and SELECTED for the new one, so the list is filtered once per change.
        m_typeFilterComboBox.addItemListener(this::doTypeFilterAction);
        m_zoneFilterComboBox.addItemListener(this::doZoneFilterAction);
        // Each insert or removal in the name editor refilters, so the table narrows while the user
        // types, before the cell edit is committed.
        m_nameEntry.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent documentEvent) {
                filterInterfaces(m_nameEntry, m_typeFilterComboBox, m_zoneFilterComboBox);
            }

            @Override
            public void removeUpdate(DocumentEvent documentEvent) {
                filterInterfaces(m_nameEntry, m_typeFilterComboBox, m_zoneFilterComboBox);
            }

            @Override
            public void changedUpdate(DocumentEvent documentEvent) {
                filterInterfaces(m_nameEntry, m_typeFilterComboBox, m_zoneFilterComboBox);
            }
        });
    }

    private void doInterfaceTableSelectionEvent() {
        guiDialogState();
    }

    /**
     * Row 0 is the filter row and -1 means no selection, so only rows 1 and above count as a
     * chosen interface.
     */
    private void guiDialogState() {
        boolean z = m_interfaceTable.getSelectedRow() > 0;
        m_bottomButtonPanel.getOkButton().setEnabled(z);
    }

    private void doZoneFilterAction(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            filterInterfaces(m_nameEntry, m_typeFilterComboBox, m_zoneFilterComboBox);
        }
    }

    private void doTypeFilterAction(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            filterInterfaces(m_nameEntry, m_typeFilterComboBox, m_zoneFilterComboBox);
        }
    }

    /**
     * Each active filter narrows the list further with retainAll against the matching members of
     * the full list, so the filters combine as AND. For example, with type VLAN and name text
     * "eth", an interface is kept only if its type string equals the shown label "VLAN" and its
     * name contains "eth" (case-sensitive).
     */
    private void filterInterfaces(JTextField nameField, JComboBox<String> typeBox, JComboBox<String> zoneBox) {
        m_filteredInterfaceList.clear();
        m_filteredInterfaceList.addAll(m_availableInterfaceList);

        // The comparison is by identity, which works because the combo items are the s_allString
        // object itself. A combo holding an equal but different string would not be recognized as
        // "All" here.
        if (typeBox.getSelectedItem() != s_allString) {
            // The interface type must match the displayed, possibly localized, combo label exactly
            // for the interface to be kept.
            m_filteredInterfaceList.retainAll(m_availableInterfaceList.stream()
                    .filter(mi -> mi.getInterfaceType().equals(typeBox.getSelectedItem()))
                    .collect(Collectors.toList()));
        }
        if (zoneBox.getSelectedItem() != s_allString) {
            // Zone matching compares the interface's security zone string with the shown zone
            // label, in the same way as the type filter.
            String selectedItem = (String) zoneBox.getSelectedItem();
            m_filteredInterfaceList.retainAll(m_availableInterfaceList.stream()
                    .filter(mi -> mi.getSecurityZone().equals(selectedItem))
                    .collect(Collectors.toList()));
        }

        String text = nameField.getText();
        // An empty name field applies no name filter.
        if (text.length() > 0) {
            m_filteredInterfaceList.retainAll(m_availableInterfaceList.stream()
                    .filter(mi -> mi.getInterfaceName().contains(text))
                    .collect(Collectors.toList()));
        }
        // Rows come straight from m_filteredInterfaceList; the model announces the change so the
        // table picks up the new row count and contents. That resets row heights, so the filter
        // row height is set again.
        ((InterfaceTableModel) m_interfaceTable.getModel()).fireTableDataChanged();
        // The data-changed event also clears the table selection, and the selection listener then
        // disables OK until a new row is picked.
        m_interfaceTable.setRowHeight(0, (int) m_typeFilterComboBox.getPreferredSize().getHeight());
        repaint();
    }


    /**
     * Table rows are offset by one from the list because of the filter row. For example, selected
     * row 3 maps to index 2 of the filtered list. The OK button is enabled only for rows above 0,
     * so the index is not negative when reached through OK.
     */
    private int validateSelectDialog() {
        m_selectedInterface = m_filteredInterfaceList.get(m_interfaceTable.getSelectedRow() - 1);
        return 0;
    }

    /**
     * Returns null if OK was never accepted, for example after Cancel or Escape.
     */
    MulticastInterface getSelectedInterface() {
        return m_selectedInterface;
    }

    /**
     * Shows the filter row plus one row per filtered interface, with name, type and zone columns.
     * Only row 0 can be edited.
     */
    private class InterfaceTableModel extends DefaultTableModel {
        private String[] m_headers;
        private List<MulticastInterface> m_interfaceList;
        private JComboBox<String> m_typeComboBox;
        private JComboBox<String> m_zoneComboBox;

        /**
         * Separate from the dialog's name editor field. It receives the committed name text
         * through setValueAt, and row 0, column 0 displays from it.
         */
        private JTextField m_nameEntryField = new JTextField(10);

        private InterfaceTableModel(String[] headers, List<MulticastInterface> interfaceList, JComboBox<String> typeComboBox, JComboBox<String> zoneComboBox) {
            // The row count given to the superclass is not used for display, because getRowCount
            // and getValueAt are overridden to read the interface list.
            super(headers, 5);
            m_headers = headers;
            m_interfaceList = interfaceList;
            m_typeComboBox = typeComboBox;
            m_zoneComboBox = zoneComboBox;
        }

        public boolean isCellEditable(int row, int column) {
            if (row == 0) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public int getRowCount() {
            // The extra 1 is the filter row. The field is null only until the constructor assigns
            // it after the superclass constructor runs, and zero rows are reported in that case.
            return (m_interfaceList == null ? 0 : m_interfaceList.size() + 1);
        }

        @Override
        public Object getValueAt(int row, int column) {
            if (row == 0) {
                switch (column) {
                    case 0:
                        return m_nameEntryField.getText();
                    case 1:
                        // The filter row reads the live combo selections, so it always shows what
                        // filterInterfaces is using.
                        return m_typeComboBox.getSelectedItem();
                    case 2:
                        return m_zoneComboBox.getSelectedItem();
                    default:
                        break;

                }
            }

            // Rows from 1 up map to list index row minus 1.
            MulticastInterface mi = m_interfaceList.get(row - 1);

            switch (column) {

                case 0:
                    return mi.getInterfaceName();
                case 1:
                    return mi.getInterfaceType();
                case 2:
                    return mi.getSecurityZone();
                default:
                    return "Missing";
            }

        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Writes to interface rows are ignored; only filter row values are stored.
            if (row > 0) {
                return;
            }

            switch (column) {
                case 0:
                    m_nameEntryField.setText((String) value);
                    return;
                // Column 1 leaves the switch and reaches the type combo update after it. Column 2
                // sets the zone combo and then returns through the default branch.
                case 1:
                    break;
                case 2:
                    m_zoneComboBox.setSelectedItem(value);
                default:
                    return;
            }
            // Setting the combo's selection fires its item listener, which refilters the list.
            m_typeComboBox.setSelectedItem(value);
        }

        @Override
        public String getColumnName(int column) {
            // Header text comes from the array given at construction, indexed by column from 0 to
            // 2.
            return m_headers[column];
        }
    }

}
