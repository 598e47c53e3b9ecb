/*
 * Builds the Swing pane that switches multicast routing on or off and chooses which interfaces
 * take part, then writes those choices into the configuration when ok() runs. On construction it
 * splits eligible interfaces into two lists: candidates whose stored multicast flag is off,
 * offered by the Add dialog, and those with it on, shown in the table. Add and Remove move wrapper
 * objects between the lists. The table model reads the enabled list directly, so each move is
 * followed by a data-changed event and a call to guiState, which recomputes which controls are
 * enabled. ok() sets a compatibility version if none exists, rewrites each interface's multicast
 * object and updates multicast policies.
 */
package com.oblato.vpm.ui.config.multicast;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.MulticastIfObj;
import com.oblato.vpm.data.MulticastObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.table.CenterLabelTableCellRenderer;
import com.oblato.vpm.util.Assert;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class MulticastPane extends AbstractPropPane {
    private static final Logger LOGGER = Logger.getLogger(MulticastDialog.class);

    private static final String resourceFile = "com.oblato.vpm.ui.config.multicast.Resource";
    private static ResourceBundle s_resourceBundle = null;

    private static String s_enableMulticastCheckboxString;
    private static String s_multicastBorderTitle;
    private static String s_addButtonString;
    private static String s_removeButtonString;
    private static String s_nameHeaderString;
    private static String s_rpCandidateHeaderString;

    private final IPropertyManager  m_propManager;
    private final Dialog            m_parent;

    private JPanel                                  m_interfacePanels                = new JPanel();
    private JPanel                                  m_multicastButtonPanel           = new JPanel();
    private JScrollPane                             m_interfacesScrollPane           = new JScrollPane();
    private JCheckBox                               m_enableMulticastCheckbox        = new JCheckBox();
    private JButton                                 m_removeButton                   = new JButton();
    private JButton                                 m_addButton                      = new JButton();
    private JTable                                  m_multicastInterfacesTable;
    private SystemParamsObj                         m_systemParameterObject;
    /**
     * Interfaces that can still be added because their multicast flag is off. The Add dialog draws
     * from this list, and Remove returns entries to it.
     */
    private List<MulticastInterface>                m_originalInterfaceList;
    /**
     * Interfaces shown in the table with multicast on. The table model holds this same list
     * instance.
     */
    private List<MulticastInterface>                m_multicastInterfaceList;
    /**
     * Preferred widths for the Name and RP columns, in column order.
     */
    private int[]                                   m_interfaceTableColumnWidths     = { 60, 60 };


    static {
        // Runs once when the class loads. English defaults are assigned first, so a failure
        // loading the bundle or a key still leaves usable labels. Errors are logged rather than
        // thrown, so the class still loads.
        try {
            resourceDefaults();
            s_resourceBundle = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            LOGGER.error(t.getMessage(), t);
        }
    }

    private static void resourceDefaults() {
        s_enableMulticastCheckboxString = "Enable Multicast Routing (Fireware OS v12.0 and higher)";
        s_multicastBorderTitle         = "Multicast Interfaces";
        s_addButtonString    = "Add...";
        s_removeButtonString         = "Remove";
        s_nameHeaderString   = "Name";
        s_rpCandidateHeaderString="RP Candidate";
    }

    private static void initLocalization() {
        try {
            String str;
            str = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.enableMulticastCheckbox");
            // A key missing from the bundle returns null and leaves the default in place. No key
            // is looked up for the RP candidate header, so it always keeps its default text.
            if (str != null)                 s_enableMulticastCheckboxString = str;
            str = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.addButton");
            if (str != null)                    s_addButtonString = str;
            str = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.removeButton");
            if (str != null)                    s_removeButtonString = str;
            str = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.multicastBorderTitle");
            if (str != null)                    s_multicastBorderTitle = str;
            str = LocalizeUtils.getResStr(s_resourceBundle, "MulticastDialog.ui.nameHeaderString");
            if (str != null)                    s_nameHeaderString = str;

        } catch (Throwable t) {
            t.printStackTrace();
            LOGGER.error(t.getMessage(), t);
        }
    }

    MulticastPane(Dialog parent, IPropertyManager properties) {
        // The order of the calls below matters. initData creates the table that createPanel places
        // in the scroll pane and that addListeners attaches to. guiState runs last, so the
        // controls reflect the loaded checkbox state.
        Assert.isTrue(properties != null);
        m_parent      = parent;
        m_propManager = properties;

        initData();
        createPanel();
        addListeners();
        guiState();
    }

    private void createPanel() {
        m_addButton.setText(s_addButtonString);
        m_removeButton.setText(s_removeButtonString);
        m_enableMulticastCheckbox.setText(s_enableMulticastCheckboxString);

        m_interfacePanels.setLayout(new GridBagLayout());
        // Relies on m_multicastInterfacesTable, which exists only after initData has run.
        m_interfacesScrollPane.setViewportView(m_multicastInterfacesTable);
        m_multicastInterfacesTable.setFillsViewportHeight(true);

        // Places Add above Remove in a two-row grid.
        m_multicastButtonPanel.setLayout(new GridLayout(2, 1));
        m_multicastButtonPanel.add(m_addButton);
        m_multicastButtonPanel.add(m_removeButton);

        // Nests three borders: a 5-pixel side margin outside a light-grey titled line, with
        // 5-pixel padding on the sides and bottom inside it.
        m_interfacePanels.setBorder(
            new CompoundBorder(
                new CompoundBorder(
                    new EmptyBorder(0, 5, 0, 5),
                    new TitledBorder(new LineBorder(Color.lightGray), s_multicastBorderTitle)),
                    new EmptyBorder(0, 5, 5, 5)
            ));

        m_interfacePanels.setLayout(new GridBagLayout());
        // The table sits at cell 0,0 and takes all extra space, with weights 1.0 and fill BOTH.
        // The buttons keep their natural size to its right, 5 pixels apart.
        m_interfacePanels.add(
            m_interfacesScrollPane,
            new GridBagConstraints(
                0,
                0,
                1,
                1,
                1.0,
                1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0),
                0,
                0
            ));
        m_interfacePanels.add(
            m_multicastButtonPanel,
            new GridBagConstraints(
                1,
                0,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 5, 0, 0),
                0,
                0
            ));

        setLayout(new GridBagLayout());
        // The checkbox sits at row 0 without growing, and the interface panel below it at row 1
        // absorbs all extra space.
        add(
            m_enableMulticastCheckbox,
            new GridBagConstraints(
                0,
                0,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0),
                0,
                0
            ));
        add(
            m_interfacePanels,
            new GridBagConstraints(
                0,
                1,
                1,
                1,
                1.0,
                1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0),
                0,
                0
            ));
    }

    private void guiState() {
        // The whole interface panel is enabled or disabled first to follow the checkbox. The
        // button calls after it then override what it set for Remove and, while multicast is on,
        // for Add.
        setPanelEnabled(m_interfacePanels, m_enableMulticastCheckbox.isSelected());
        final boolean itemSelected = m_multicastInterfacesTable.getSelectedRow() != -1;
        m_removeButton.setEnabled(itemSelected);
        if (m_enableMulticastCheckbox.isSelected()) {
            // Add needs at least one candidate left. For example, once every candidate has been
            // added the list size is 0 and Add greys out.
            m_addButton.setEnabled(m_originalInterfaceList.size() > 0);
        }
    }

    private void initData() {

        // The property manager must hold a SystemParamsObj under this name. A missing multicast
        // object is created and attached, so later code can assume one exists.
        m_systemParameterObject  = (SystemParamsObj)m_propManager.getProp("system-parameters", "");
        MulticastObj multicastObject = m_systemParameterObject.getMulticastObject();
        if (multicastObject == null) {
            multicastObject = new MulticastObj();
            m_systemParameterObject.setMulticastObject(multicastObject);
        }

        // Interfaces whose stored multicast flag is false become Add candidates, and those with it
        // true fill the table. Interfaces with no multicast object or a null flag appear in
        // neither list.
        m_originalInterfaceList      = getAvailableInterfaces(false);
        m_multicastInterfaceList     = getAvailableInterfaces(true);

        final String[] headers = new String[] { s_nameHeaderString, s_rpCandidateHeaderString };
        // The model keeps a reference to m_multicastInterfaceList rather than a copy. Changes to
        // that list show up in the table once fireTableDataChanged is called.
        ShowInterfaceTableModel multicastTableModel = new ShowInterfaceTableModel(headers, m_multicastInterfaceList);
        m_multicastInterfacesTable = new JTable(multicastTableModel);
        m_multicastInterfacesTable.getTableHeader().setDefaultRenderer(
                new CenterLabelTableCellRenderer(
                        true,
                        true,
                        true));

        // Sets one preferred width per column. The array must not be longer than the model's two
        // columns, or getColumn throws.
        for (int i = 0; i < m_interfaceTableColumnWidths.length; i++) {
            m_multicastInterfacesTable.getColumnModel().getColumn(i).setPreferredWidth(m_interfaceTableColumnWidths[i]);
        }

        // With sorting enabled, view row indices can differ from list indices, so the remove
        // action converts them first.
        m_multicastInterfacesTable.setAutoCreateRowSorter(true);
        m_multicastInterfacesTable.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer());
        // getColumn looks the column up by its header text, so this expects the two headers to
        // differ. DefaultCellEditor uses the JCheckBox subclass as its editing component for the
        // RP column.
        m_multicastInterfacesTable.getColumn(multicastTableModel.getColumnName(1)).setCellEditor(new DefaultCellEditor(new CheckBoxCellRenderer()));
        m_multicastInterfacesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        m_enableMulticastCheckbox.setSelected(multicastObject.isEnabled());
        // Add starts enabled only if multicast is already on, and guiState refines this
        // afterwards.
        m_addButton.setEnabled(multicastObject.isEnabled());
    }

    private void addListeners() {
        m_enableMulticastCheckbox.addActionListener(event -> doEnableCheckboxAction());
        m_addButton.addActionListener(event -> doAddMulticastInterfaceAction());
        m_removeButton.addActionListener(event -> doRemoveMulticastInterfaceAction());
        m_multicastInterfacesTable.getSelectionModel().addListSelectionListener(event -> doMulticastTableSelectionEvent());
    }

    private void doMulticastTableSelectionEvent() {
        guiState();
    }

    private void doAddMulticastInterfaceAction() {
        // The dialog is given the candidate list, so only interfaces not yet enabled can be
        // picked.
        final AddMulticastInterfaceDialog dialog = new AddMulticastInterfaceDialog(this, m_originalInterfaceList);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setVisible(true);

        // A return code of 2 leaves both lists untouched. Any other code is treated as a confirmed
        // choice.
        if (dialog.getReturnCode() == 2) {
            return;
        }

        MulticastInterface newInterface = dialog.getSelectedInterface();
        // The chosen wrapper is marked enabled with the dialog's RP choice before it moves into
        // the table list.
        newInterface.setRpEnabled(dialog.isRpCandidateSet());
        newInterface.setMulticastEnabled(true);

        m_multicastInterfaceList.add(newInterface);
        // remove matches by equals, which MulticastInterface does not override. The entry is
        // dropped only if the dialog returned the same instance that is in the candidate list.
        m_originalInterfaceList.remove(newInterface);

        ((DefaultTableModel)m_multicastInterfacesTable.getModel()).fireTableDataChanged();
        guiState();
    }


    private void doRemoveMulticastInterfaceAction() {
        // The table can be sorted, so map the view row to the list index
        final int selectedRow = m_multicastInterfacesTable.convertRowIndexToModel(m_multicastInterfacesTable.getSelectedRow());
        // Depends on a row being selected, and guiState enables Remove only then. The removed
        // wrapper keeps its RP flag but has its multicast flag cleared, so it can be added again.
        final MulticastInterface multicastInterface = m_multicastInterfaceList.remove(selectedRow);
        multicastInterface.setMulticastEnabled(false);
        m_originalInterfaceList.add(multicastInterface);
        // Clearing the selection fires the selection listener, which runs guiState before the
        // table is refreshed.
        m_multicastInterfacesTable.clearSelection();
        ((DefaultTableModel)m_multicastInterfacesTable.getModel()).fireTableDataChanged();
        guiState();
    }

    /**
     * A JCheckBox that can also act as a renderer. It is centred, and a null value shows as
     * unchecked.
     */
    private class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {

        CheckBoxCellRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
            // Uses the table's selection colours for selected rows, so the cell blends with its
            // row.
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            setSelected((value != null && ((Boolean) value)));
            return this;
        }
    }

    /**
     * Backs the table with the live list of enabled interfaces instead of DefaultTableModel's own
     * row storage. Only the RP column can be edited.
     */
    private class ShowInterfaceTableModel  extends DefaultTableModel {
        private final String[]                        m_columnNames;
        private final List<MulticastInterface>        m_interfaceObjects;

        ShowInterfaceTableModel(String[] headers, List<MulticastInterface> interfaceObjects) {
            m_columnNames = headers;
            m_interfaceObjects = interfaceObjects;
        }

        @Override
        public int getColumnCount() {
            return m_columnNames.length;
        }

        @Override
        public String getColumnName(int column) {
            return m_columnNames[column];
        }

        @Override
        public int getRowCount() {
            // A null list yields an empty table.
            return m_interfaceObjects == null ? 0 : m_interfaceObjects.size();
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            switch (columnIndex) {
                // Column 1 reports Boolean, so JTable renders it as a checkbox. Every other column
                // is treated as text.
                case 1: return Boolean.class;
                default: return  String.class;
            }
        }

        @Override
        public Object getValueAt(final int rowIndex, final int columnIndex) {
            // Reads the pane's list rather than m_interfaceObjects. In this pane both refer to the
            // same list, and rowIndex is already a model index, because JTable converts view rows
            // before calling.
            final MulticastInterface   multicastInterface = m_multicastInterfaceList.get(rowIndex);

            switch (columnIndex) {
                case 0: return multicastInterface.getInterfaceName();
                case 1: return m_multicastInterfaceList.get(rowIndex).isRpEnabled();
            }
            return null;
        }

        @Override
        public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
            MulticastInterface multicastInterfacesObject = m_multicastInterfaceList.get(rowIndex);
            // Writes straight into the wrapper, and the change reaches the configuration only when
            // ok() runs. The column index is ignored, because isCellEditable allows only column 1.
            multicastInterfacesObject.setRpEnabled((Boolean)value);
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return columnIndex == 1;
        }
    }

    private void doEnableCheckboxAction() {
        // Toggling greys out or restores the interface panel at once. Nothing is stored until
        // ok().
        final boolean checked = m_enableMulticastCheckbox.isSelected();
        MulticastPane.this.setPanelEnabled(m_interfacePanels, checked);
        guiState();
    }

    /**
     * Recurses because every Swing component is a Container. This reaches nested children such as
     * the table inside the scroll pane's viewport and the buttons in their panel.
     */
    private void setPanelEnabled(final Container container, final boolean enabled) {
        container.setEnabled(enabled);
        for (final Component component : container.getComponents()) {
            component.setEnabled(enabled);
            if (component instanceof Container) {
                setPanelEnabled((Container)component, enabled);
            }
        }
    }

    private List<MulticastInterface> getAvailableInterfaces(boolean isEnabled) {
        // Collects enabled physical interfaces with one of four zone properties, then appends
        // interfaces of five other types. With property names passed, the first list comes from
        // the stream path, which is what addAll is applied to.
        List<InterfaceObj> interfaceObjects = getInterfacesFilteredByProperty(
                true,
                ConfigConst.IF_PROP_EXTERNAL,
                ConfigConst.IF_PROP_OPTIONAL,
                ConfigConst.IF_PROP_TRUSTED,
                ConfigConst.IF_PROP_CUSTOM);
        interfaceObjects.addAll(getInterfacesFilteredByType(
                "BOVPN Interface Group",
                "Wireless",
                "Bridge",
                "VLAN",
                "Link Aggregation"));

        List <InterfaceObj> multicastInterfaces = new ArrayList<>(interfaceObjects.size());
        // Keeps only interfaces whose stored flag equals isEnabled. For example, with isEnabled
        // false an interface flagged false is kept, while one flagged true or null is skipped.
        interfaceObjects.forEach(object -> {
            final MulticastIfObj multicastIfObject = object.getMulticastIfObj();
            if (multicastIfObject != null
             && multicastIfObject.isEnabled() != null
             && multicastIfObject.isEnabled() == isEnabled) {
                multicastInterfaces.add(object);
            }
        });

        interfaceObjects.clear();

        List<MulticastInterface> uiObjects = new ArrayList<>(multicastInterfaces.size());

        // Wraps each remaining interface and drops any the wrapper could not classify.
        multicastInterfaces.forEach(interfaceObject -> {
            MulticastInterface multicastInterface = new MulticastInterface(interfaceObject);
            if (multicastInterface.isValid()) {
                uiObjects.add(multicastInterface);
            }
        });

        return uiObjects;
    }

    private List<InterfaceObj> getInterfacesFilteredByProperty(boolean isEnabled, String...propertyNames) {
        // With no property names this returns every physical interface as a fixed-size
        // Arrays.asList view. Otherwise each first item must be a PhysicalIfObj, or the cast
        // throws. Matching interfaces are kept, and when isEnabled is true only those flagged
        // enabled remain.
        final InterfaceObj[] allInterfaces = InterfaceObj.getPhysicalIfList(m_propManager);
        if (propertyNames.length == 0 ) {
            return Arrays.asList(allInterfaces);
        }

        final Set<String> propertySet = new HashSet<>(16);
        propertySet.addAll(Arrays.asList(propertyNames));
        List <InterfaceObj> intObjs = Arrays.stream(allInterfaces)
                .filter(interfaceObject ->      propertySet.contains(((PhysicalIfObj)interfaceObject.getItems()[0].getItemObj()).getIfProp()))
                .collect(Collectors.toList());

        if (isEnabled) {
            intObjs = intObjs.stream()
                     .filter(interfaceObject -> ((PhysicalIfObj)interfaceObject.getItems()[0].getItemObj()).getEnabled())
                     .collect(Collectors.toList());
        }

        return intObjs;
    }

    private List<InterfaceObj> getInterfacesFilteredByType(String...interfaceTypes) {
        final InterfaceObj[] allInterfaces      = InterfaceObj.toClassArray(m_propManager.getPropList("interface"));
        // If the property manager yields no interface array, an empty list is returned.
        if (allInterfaces == null) {
            return new ArrayList<>(0);
        }

        final Set<String> interfaceTypeSet      =  new HashSet<>(16);
        interfaceTypeSet.addAll(Arrays.asList(interfaceTypes));

        // Skips interfaces with no items before indexing item 0, then matches the first item's
        // type string against the set. Wireless entries must also be switched on.
        List <InterfaceObj> filteredInterfaces = Arrays.stream(allInterfaces)
                .filter(object -> object.getItems().length > 0)
                .filter(interfaceObject -> interfaceTypeSet.contains(interfaceObject.getItems()[0].getType()))
                .filter(interfaceObject -> isInterfaceEnabled(interfaceObject.getItems()[0].getItemObj()))
                .collect(Collectors.toList());

        return filteredInterfaces;
    }

    private boolean isInterfaceEnabled(Object itemObj) {
        // Only wireless interfaces are checked for an on/off flag here. Every other kind counts as
        // enabled.
        if (itemObj instanceof WirelessIfObj) {
            return ((WirelessIfObj)itemObj).isEnable();
        }
        return true;
    }

    Dialog getMulticastDialogParent() {
        return m_parent;
    }

    @Override
    public int ok() {

        // When no compatibility version is set and multicast is off, ok() returns 0 at once. It
        // then changes no interfaces, multicast object or policies, and does not call super.ok().
        if ("".equals(((VPMPropertyManager) m_propManager).getCompatVersion())) {
            if (!m_enableMulticastCheckbox.isSelected()) {
                return 0;
            }

            // No compat version set yet; set one before the configuration is saved
            ((VPMPropertyManager) m_propManager).setCompatVersion("12.0");
        }

        // Candidates keep their existing multicast object with the flag cleared. Each table entry
        // gets a fresh object with enabled set to true and its RP choice, replacing whatever it
        // held.
        m_originalInterfaceList.forEach(multicastInterface -> multicastInterface.getInterfaceObject().getMulticastIfObj().setEnabled(false));
        m_multicastInterfaceList.forEach(multicastInterface -> {
            MulticastIfObj multicastIfObj = new MulticastIfObj();
            multicastIfObj.setEnabled(true);
            multicastIfObj.setRpCandidate(multicastInterface.isRpEnabled());
            multicastInterface.getInterfaceObject().setMulticastIfObj(multicastIfObj);
        });

        MulticastObj multicastObject = m_systemParameterObject.getMulticastObject();
        if (multicastObject == null) {
            multicastObject = new MulticastObj();
            m_systemParameterObject.setMulticastObject(multicastObject);
        }

        // The global flag follows the checkbox. The per-interface flags above are written whatever
        // its state.
        multicastObject.setEnabled(m_enableMulticastCheckbox.isSelected());

        if (m_enableMulticastCheckbox.isSelected()) {
            // Make sure the multicast service, alias and interface objects exist
            PreBuiltObjs.verifyMulticastServiceObj(m_propManager);
            PolicyUtils.createMulticastAliasAndInterface(m_propManager);
        }

        // Policies are checked whether multicast is on or off, and the checkbox state is passed
        // through.
        configureMulticastPolicies(m_enableMulticastCheckbox.isSelected());
        return super.ok();
    }

    private void configureMulticastPolicies(boolean isCheck) {
        // Passes this pane along with the property manager, then posts the policy.modify.done UI
        // event through the manager.
        PolicyUtils.checkMulticastRoutingPolicies(this, m_propManager, isCheck);
        m_propManager.notifyUIEvent(this, "policy.modify.done", null);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
