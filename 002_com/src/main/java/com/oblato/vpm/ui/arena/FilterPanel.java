/*
 * Shows a policy tag filter selector: a combo box listing None, Custom and then the saved policy
 * filters in sorted order, plus buttons to save the custom filter and to manage filters. Choosing
 * an entry sets currentFilterObj, stores its name in PolicyFilterObj's static slot for this
 * panel's FilterType, and notifies registered FilterChangeListeners. The panel also listens to the
 * property manager for "policy-filter" changes and keeps the combo list in step on the event
 * thread by rebuilding it or by inserting, removing or replacing single entries. Access to the
 * combo model is synchronized on cbxModel, and access to the listener list on listeners.
 */
package com.oblato.vpm.ui.arena;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.event.PropertyManagerEvent;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.JOptionPaneWithLink;

import java.awt.BorderLayout;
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
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class FilterPanel extends JPanel implements PropertyManagerListener, CheckPermission {

    static Logger logger = Logger.getLogger(FilterPanel.class);

    /**
     * Bundle base name read by the static initializer; its strings override the English defaults
     * set in resourceDefaults.
     */
    final static String resourceFile = "com.oblato.vpm.ui.arena.Resource";
    static ResourceBundle res = null;
    private static String strFilter = "";
    private static String strNone = "";
    private static String strCustom = "";
    private static String strSaveFilter = "";
    private static String strManageFilters = "";
    private static String strFilterHowto0 = "";
    private static String strFilterHowto1 = "";
    private static String strFilterHowto2 = "";
    private static String strFilterHowtoLink = "";
    private static String strFilterTooltip = "";

    static {
        try {
            // Defaults are set before the bundle is loaded, so if loading or lookup throws, the
            // panel still has English text; the catch only logs.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private static void resourceDefaults() {
        strFilter = "Filter:";
        strNone = "None";
        strCustom = "Custom";
        strSaveFilter = "Save changes to the current filter";
        strManageFilters = "Manage Filters";
        strFilterHowto0 = "<html>Before you can manage filters, you must create at least one policy filter.<ol>" +
                "<li>Add one or more tags to your policies.</li>" +
                "<li>Define the filter criteria.</li>" +
                "<li>Save the filter.</li></ol><p></html>";
        strFilterHowto1 = "For more information, see&nbsp;";
        strFilterHowtoLink = "Policy Tags and Filters";
        strFilterHowto2 = "<html>&nbsp;in the <i>OblaTo System Manager Help</i>.</html>";
        strFilterTooltip = "Policy Tag Filters";
    }

    /**
     * Replaces each default with the bundle value for its key and keeps the default wherever
     * LocalizeUtils returns null; an exception part way through leaves the remaining defaults in
     * place.
     */
    private static void initLocalization() {
        try {
            String str = LocalizeUtils.getResStr(res, "FilterPanel.ui.strFilter");
            if (str != null) {
                strFilter = str;
            }
            str = LocalizeUtils.getResStr(res, "FilterPanel.ui.strNone");
            if (str != null) {
                strNone = str;
            }
            str = LocalizeUtils.getResStr(res, "FilterPanel.ui.strCustom");
            if (str != null) {
                strCustom = str;
            }
            str = LocalizeUtils.getResStr(res, "FilterPanel.ui.tooltip.strSaveFilter");
            if (str != null) {
                strSaveFilter = str;
            }
            str = LocalizeUtils.getResStr(res, "FilterPanel.ui.tooltip.strManageFilters");
            if (str != null) {
                strManageFilters = str;
            }
            str = LocalizeUtils.getResStr(res, "FilterPanel.ui.strFilterHowto0");
            if (str != null) {
                strFilterHowto0 = str;
            }
            str = LocalizeUtils.getResStr(res, "FilterPanel.ui.strFilterHowto1");
            if (str != null) {
                strFilterHowto1 = str;
            }
            str = LocalizeUtils.getResStr(res, "FilterPanel.ui.strFilterHowto2");
            if (str != null) {
                strFilterHowto2 = str;
            }
            str = LocalizeUtils.getResStr(res, "FilterPanel.ui.strFilterHowtoLink");
            if (str != null) {
                strFilterHowtoLink = str;
            }
            str = LocalizeUtils.getResStr(res, "FilterPanel.ui.strFilterTooltip");
            if (str != null) {
                strFilterTooltip = str;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Chooses which saved current-filter name in PolicyFilterObj this panel reads and writes: the
     * Fw getter and setter pair or the Muvpn pair.
     */
    public enum FilterType {
        FW, MUVPN
    }

    private IPropertyManager propMgr;
    private Vector<FilterChangeListener> listeners;
    /**
     * Filter the panel applies: null for None, otherwise the object chosen through the combo (a
     * clone or a new object) or the one passed to setFilter or filterChanged.
     */
    private PolicyFilterObj currentFilterObj;
    private JComboBox cbxFilters;
    private DefaultComboBoxModel cbxModel;
    private JButton btnSaveFilter;
    private JButton btnManageFilters;
    private FilterType filterType;

    /**
     * Fixed model layout: index 0 is None, index 1 is Custom, and saved filters start at SEP_INDEX
     * (2), the row the renderer draws its separator above.
     */
    private static final int NONE_INDEX = 0;
    private static final int CUSTOM_INDEX = 1;
    private static final int SEP_INDEX = 2;

    interface FilterChangeListener {
        public void filterChanged(FilterChangeEvent e);
    }

    /**
     * For events built by cbxFilters_actionPerformed, exactly one of isNone, isCustom and
     * isUserDefined is true, and filterObj is null only for None.
     */
    class FilterChangeEvent {
        private boolean isNone;
        private boolean isCustom;
        private PolicyFilterObj filterObj;

        public FilterChangeEvent(boolean isNone, boolean isCustom, PolicyFilterObj filterObj) {
            this.isNone = isNone;
            this.isCustom = isCustom;
            this.filterObj = filterObj;
        }

        public boolean isNone() {
            return isNone;
        }

        public boolean isCustom() {
            return isCustom;
        }

        public boolean isUserDefined() {
            return !isNone && !isCustom;
        }

        public PolicyFilterObj getFilterObj() {
            return filterObj;
        }
    }


    /**
     * The model is filled before the combo box is created and listeners are wired, and
     * registration with the property manager comes last, once every field an event handler touches
     * exists.
     */
    public FilterPanel(IPropertyManager propMgr, FilterType filterType) {
        listeners = new Vector<FilterChangeListener>();
        currentFilterObj = null;

        this.propMgr = propMgr;

        this.filterType = filterType;

        setLayout(new GridBagLayout());

        cbxModel = new DefaultComboBoxModel();
        populateFilterModel();

        cbxFilters = new JComboBox(cbxModel);
        // Wraps the look-and-feel renderer so that a separator line is drawn between Custom and
        // the saved filters.
        cbxFilters.setRenderer(new ComboSeparatorRenderer(cbxFilters.getRenderer(), SEP_INDEX));
        cbxFilters.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cbxFilters_actionPerformed(e);
            }
        });
        // Fixes the preferred width at 165 pixels while keeping the combo's natural height.
        int width = 138 + 27;
        cbxFilters.setPreferredSize(new Dimension(width, cbxFilters.getPreferredSize().height));
        cbxFilters.setToolTipText(strFilterTooltip);

        JLabel filterLabel = new JLabel(strFilter);
        ImageIcon enabledImgIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/SaveFilterEnabled.png");
        ImageIcon disabledImgIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/SaveFilterDisabled.png");
        ImageIcon manageFilterImgIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/ManageFilters.png");

        JToolBar saveToolBar = new JToolBar();
        saveToolBar.setFloatable(false);
        saveToolBar.setRollover(true);
        btnSaveFilter = new JButton(enabledImgIcon);
        btnSaveFilter.setDisabledIcon(disabledImgIcon);
        btnSaveFilter.setToolTipText(strSaveFilter);
        btnSaveFilter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnSaveFilter_actionPerformed(e);
            }
        });

        btnManageFilters = new JButton(manageFilterImgIcon);
        btnManageFilters.setToolTipText(strManageFilters);
        btnManageFilters.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnManageFilters_actionPerformed(e);
            }
        });

        saveToolBar.add(btnSaveFilter);
        saveToolBar.add(btnManageFilters);

        // The strut in column 0 has weightx 1.0 and horizontal fill, so it takes all extra width
        // and keeps the label, combo and toolbar pushed to the right.
        add(Box.createHorizontalStrut(1), new GridBagConstraints(0, 0, 1, 1, 1.0, 0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(filterLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(cbxFilters, new GridBagConstraints(2, 0, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
        add(saveToolBar, new GridBagConstraints(3, 0, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));

        this.propMgr.addPropertyListener(this);
    }

    /**
     * Selects None for null, Custom for an empty name, and otherwise the saved entry whose
     * toString equals the name; if no saved entry matches, the selection is left unchanged.
     * Selection changes go through the combo's action listener, so cbxFilters_actionPerformed then
     * replaces currentFilterObj and notifies listeners.
     */
    public void setFilter(PolicyFilterObj filterObj) {
        currentFilterObj = filterObj;
        synchronized (cbxModel) {
            if (filterObj == null) {
                cbxFilters.setSelectedIndex(0);
            } else if (!filterObj.getName().isEmpty()) {
                // Named filter
                int i;
                // Find it in the combo box
                for (i = SEP_INDEX; i < cbxModel.getSize(); i++) {
                    if (cbxModel.getElementAt(i).toString().equals(filterObj.getName())) {
                        cbxFilters.setSelectedIndex(i);
                        break;
                    }
                }
            } else {
                cbxFilters.setSelectedIndex(CUSTOM_INDEX);
            }
        }
        // The save button is offered only while Custom is selected, and checkPermissions may still
        // disable it.
        saveButtonEnable((cbxFilters.getSelectedIndex() == CUSTOM_INDEX));
    }

    public PolicyFilterObj getCurrentFilter() {
        return currentFilterObj;
    }

    /**
     * currentFilterObj must be set before Custom is selected, because the Custom branch of
     * cbxFilters_actionPerformed clones currentFilterObj into the event it fires.
     */
    public void filterChanged(PolicyFilterObj filterObj) {
        currentFilterObj = filterObj;
        cbxFilters.setSelectedIndex(CUSTOM_INDEX);
        saveButtonEnable(true);
    }

    /**
     * Calls each listener in registration order on the calling thread, holding the listeners lock
     * for the whole loop.
     */
    public void fireFilterChanged(FilterChangeEvent event) {
        synchronized (listeners) {
            for (Iterator<FilterChangeListener> i = listeners.iterator(); i.hasNext(); ) {
                FilterChangeListener listener = i.next();
                listener.filterChanged(event);
            }
        }
    }

    public void addFilterChangeListener(FilterChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    // PropertyManagerListener interface methods.

    public void propertyEvent(final PropertyManagerEvent event) {
        // Only policy-filter changes are handled, and always on the event dispatch thread because
        // they change Swing components: directly if already there, otherwise queued with
        // invokeLater.
        if (event.matchesElement("policy-filter")) {
            if (SwingUtilities.isEventDispatchThread()) {
                handleTagPropertyEvent(event);
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        handleTagPropertyEvent(event);
                    }
                });
            }
        }
    }

    /**
     * A whole-list event rebuilds the model and restores the saved selection; a single-property
     * event patches the one entry named by event.getProperty().
     */
    private void handleTagPropertyEvent(PropertyManagerEvent event) {
        if (event.isAllProperties()) {
            // Save the current filter name
            String currFilterName = getSavedFilterName();

            // Refresh model
            populateFilterModel();

            // And select it again
            selectFilter(currFilterName);
        } else {
            String filterName = event.getProperty();
            switch (event.getEventType()) {
                case 1: // added
                    // The added filter is fetched from the property manager and placed at its
                    // sorted position.
                    insertFilter((PolicyFilterObj) propMgr.getProp("policy-filter", filterName));
                    break;
                case 2: // deleted
                    removeFilter(filterName);
                    break;
                case 3: // updated
                    updateFilter(filterName);
                    break;
            }
        }
    }

    /**
     * Rebuilds the whole model: None and Custom first, then every saved filter sorted with
     * Arrays.sort by its natural ordering and appended from index 2; the selection is reset to
     * None.
     */
    private void populateFilterModel() {
        synchronized (cbxModel) {
            PolicyFilterObj[] filterObjs = (PolicyFilterObj[]) propMgr.getPropList("policy-filter");
            cbxModel.removeAllElements();
            String noneFilterName = strNone;
            cbxModel.insertElementAt(noneFilterName, NONE_INDEX);
            cbxModel.insertElementAt(strCustom, CUSTOM_INDEX);
            cbxModel.setSelectedItem(noneFilterName);

            Arrays.sort(filterObjs);

            for (PolicyFilterObj filterObj : filterObjs) {
                cbxModel.addElement(filterObj);
            }
        }
    }

    /**
     * Linear scan keeps the saved entries sorted by name. For example, with 'Alpha' at 2 and
     * 'Gamma' at 3, inserting 'Beta' stops at 3 because 'Gamma' compares >= 'Beta', so it lands
     * between them. If no entry sorts at or after the new name, i ends at the model size and the
     * filter is appended.
     */
    private void insertFilter(PolicyFilterObj filterObj) {
        synchronized (cbxModel) {
            int i = SEP_INDEX;
            // Start at SEP_INDEX to skip over 'None' and 'Custom'.
            // Find the first entry that sorts at or after the new filter
            for (i = SEP_INDEX; i < cbxModel.getSize(); i++) {
                String name = cbxModel.getElementAt(i).toString();
                if (name.compareTo(filterObj.getName()) >= 0) {
                    break;
                }
            }
            cbxModel.insertElementAt(filterObj, i);
        }
    }

    /**
     * Removes only the first saved entry whose toString equals the name; an unknown name changes
     * nothing. A selected entry is first switched to None so that the selection, currentFilterObj
     * and the saved name move off it before it disappears.
     */
    private void removeFilter(String filterName) {
        synchronized (cbxModel) {
            for (int i = SEP_INDEX; i < cbxModel.getSize(); i++) {
                if (cbxModel.getElementAt(i).toString().equals(filterName)) {
                    if (i == cbxFilters.getSelectedIndex()) {
                        cbxFilters.setSelectedIndex(NONE_INDEX);
                    }
                    cbxModel.removeElementAt(i);
                    break;
                }
            }
        }
    }

    /**
     * Replaces the entry by removing and reinserting it, which also moves it to its new sorted
     * position. The nested calls take the same cbxModel lock again, which Java monitors allow.
     */
    private void updateFilter(String filterName) {
        synchronized (cbxModel) {
            // Get updated filter from PropertyManager.
            PolicyFilterObj filterObj = (PolicyFilterObj) propMgr.getProp("policy-filter", filterName);
            if (filterObj == null) {
                logger.error("Policy filter '" + filterName + "' updated, but it does not exist in the PropertyManager");
            }
            // See if we need to reselect the filter at the end.
            boolean anotherClient = false;
            // Whether the filter was selected is captured by name before removeFilter switches a
            // selected entry to None; setSelectedItem afterwards puts the selection on the fresh
            // object.
            Object currentItem = cbxModel.getSelectedItem();
            if ((currentItem instanceof PolicyFilterObj) && ((PolicyFilterObj) currentItem).getName().equals(filterName)) {
                anotherClient = true;
            }
            // Remove old filter
            removeFilter(filterName);
            // Insert new one
            insertFilter(filterObj);
            // Reselect the updated filter if it was selected before
            if (anotherClient) {
                cbxModel.setSelectedItem(filterObj);
            }
        }
    }

    /**
     * Returns the name saved for this panel's type, or logs an error and returns null for an
     * unexpected type.
     */
    private String getSavedFilterName() {
        String filterName = null;
        switch (filterType) {
            case FW:
                filterName = PolicyFilterObj.getCurrFwFilterName();
                break;
            case MUVPN:
                filterName = PolicyFilterObj.getCurrMuvpnFilterName();
                break;
            default:
                logger.error("Unknow filter type in FilterPanel.handleTagPropertyEvent(): " + filterType);
                break;
        }
        return filterName;
    }

    /**
     * Does nothing for a null or empty name, so an unnamed custom filter is not restored and the
     * None selection from the rebuild stays; a name with no matching entry also leaves it.
     */
    private void selectFilter(String filterName) {
        if ((filterName == null) || filterName.isEmpty()) {
            return;
        }
        for (int i = SEP_INDEX; i < cbxModel.getSize(); i++) {
            if (cbxModel.getElementAt(i).toString().equals(filterName)) {
                cbxFilters.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Stores currentFilterObj's name, or null when None is chosen, in PolicyFilterObj's static
     * slot for this panel's type, where getSavedFilterName reads it back after a full refresh.
     */
    private void saveCurrentFilter() {
        String currFilter = null;
        if (currentFilterObj != null) {
            currFilter = currentFilterObj.getName();
        }
        switch (filterType) {
            case FW:
                PolicyFilterObj.setCurrFwFilterName(currFilter);
                break;
            case MUVPN:
                PolicyFilterObj.setCurrMuvpnFilterName(currFilter);
                break;
            default:
                logger.error("Unknow filter type in FilterPanel.saveCurrentFilter(): " + filterType);
                break;
        }
    }

    /**
     * Single selection handler, run for user picks and for programmatic selection changes alike.
     */
    private void cbxFilters_actionPerformed(ActionEvent e) {
        int cbIndex = cbxFilters.getSelectedIndex();
        // -1 means nothing is selected
        if (cbIndex < 0) return;
        saveButtonEnable((cbIndex == CUSTOM_INDEX));
        Object selectedObj = cbxFilters.getSelectedItem();

        // Create new filter object as appropriate
        Object obj = null;
        FilterChangeEvent event = null;
        // None is selected
        if (cbIndex == NONE_INDEX) {
            currentFilterObj = null;
            event = new FilterChangeEvent(true, false, null);
            // Custom is selected
        } else if (cbIndex == CUSTOM_INDEX) {
            // Custom keeps the current criteria: a new PolicyFilterObj when none is set, otherwise
            // a clone of the current one, so listeners get a separate object on each selection.
            if (currentFilterObj == null) {
                currentFilterObj = new PolicyFilterObj();
            } else {
                currentFilterObj = (PolicyFilterObj) currentFilterObj.clone();
            }
            event = new FilterChangeEvent(false, true, currentFilterObj);
            // User defined filter object is selected
        } else {
            // Listeners get a clone of the saved filter rather than the instance held in the combo
            // model.
            currentFilterObj = (PolicyFilterObj) ((PolicyFilterObj) selectedObj).clone();
            event = new FilterChangeEvent(false, false, currentFilterObj);
        }

        // Save the filter.
        saveCurrentFilter();

        // Fire the event.
        fireFilterChanged(event);
    }

    /**
     * Relies on currentFilterObj being set, as it is whenever Custom is chosen through the combo.
     * An empty name opens the name dialog in NEW mode; otherwise it opens in UPDATE mode with the
     * current name filled in. A null name from the dialog means nothing is saved; otherwise the
     * named filter is put into the property manager and selected in the combo.
     */
    private void btnSaveFilter_actionPerformed(ActionEvent e) {
        boolean isSaveFilter = true;
        FilterNameDialog.Mode mode = (currentFilterObj.getName().isEmpty()) ?
                FilterNameDialog.Mode.NEW : FilterNameDialog.Mode.UPDATE;
        Container container = getTopLevelAncestor();

        FilterNameDialog nameDlg = null;
        Container topAnc = getTopLevelAncestor();
        // The dialog is parented to the enclosing Dialog when there is one; otherwise the
        // top-level ancestor is cast to Frame.
        if (topAnc instanceof Dialog) {
            nameDlg = new FilterNameDialog((Dialog) topAnc,
                    (PolicyFilterObj[]) propMgr.getPropList("policy-filter"), mode);
        } else {
            nameDlg = new FilterNameDialog((Frame) topAnc,
                    (PolicyFilterObj[]) propMgr.getPropList("policy-filter"), mode);
        }
        if (mode == FilterNameDialog.Mode.UPDATE) {
            nameDlg.setFilterName(currentFilterObj.getName());
        }
        nameDlg.snapToCenter(this);
        nameDlg.setVisible(true);

        String filterName = nameDlg.getFilterName();
        if (filterName != null) {
            currentFilterObj.setName(filterName);
        } else {
            isSaveFilter = false;
        }

        if (isSaveFilter) {
            propMgr.putProp(currentFilterObj);
            cbxFilters.setSelectedItem(currentFilterObj);
        }
    }

    private void btnManageFilters_actionPerformed(ActionEvent e) {
        try {
            // Get the host frame so we can position the dialog
            Container container = getTopLevelAncestor();

            Container topAnc = getTopLevelAncestor();
            // With no saved filters, a how-to message with a help link is shown instead of the
            // management dialog.
            if (((PolicyFilterObj[]) propMgr.getPropList("policy-filter")).length == 0) {
                String fullURL = HelpManager.getMappedFullURL(this.getClass().getName(), "filter_help", "");
                JOptionPaneWithLink.showDialog(this,
                        ConfigConst.GENERIC_DIALOG_TITLE,
                        strFilterHowto0,
                        new String[]{strFilterHowto1, strFilterHowto2},
                        new String[]{strFilterHowtoLink},
                        new String[]{fullURL},
                        JOptionPane.INFORMATION_MESSAGE);
            } else {
                ManagePolicyFiltersDialog manageDlg;
                if (topAnc instanceof Dialog) {
                    manageDlg = new ManagePolicyFiltersDialog((Dialog) topAnc, (IPropertyManager) propMgr);
                } else {
                    manageDlg = new ManagePolicyFiltersDialog((Frame) topAnc, (IPropertyManager) propMgr);
                }
                manageDlg.snapToCenter(this);
                manageDlg.setVisible(true);
            }
        } catch (Throwable exc) {
            logger.error(exc.getMessage(), exc);
        }
    }

    /**
     * Enabling is followed by a permission check that can turn the button straight back off;
     * disabling needs no check.
     */
    private void saveButtonEnable(boolean enable) {
        btnSaveFilter.setEnabled(enable);

        if (enable) {
            checkPermissions(propMgr);
        }
    }

    public void checkPermissions(IPropertyManager propMgr, Object obj) {
    }

    /**
     * Reads permission 207 from the property manager's permission manager and disables the save
     * button when it equals 1. The casts assume a DefaultPropertyManager holding a
     * VPMPermissionManager; any exception is printed and logged, and the button keeps its state.
     */
    public void checkPermissions(IPropertyManager propMgr) {
        try {
            VPMPermissionManager oPermMgr =
                    (VPMPermissionManager) ((DefaultPropertyManager) propMgr).getPermissionManager();

            int permission = oPermMgr.getPermission(Integer.valueOf(207));
            if (1 == permission) {
                btnSaveFilter.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Decorates the combo's own renderer to draw a separator under one popup row.
     */
    class ComboSeparatorRenderer implements ListCellRenderer {

        private ListCellRenderer delegate;
        private JPanel comboPanel = new JPanel(new BorderLayout());
        private JPanel separatorPanel = new JPanel(new BorderLayout());
        private JSeparator separator = new JSeparator();
        private int separatorIndex = -1;

        public ComboSeparatorRenderer(ListCellRenderer delegate, int afterIndex) {
            this.delegate = delegate;
            // The separator is painted above the item at this index
            this.separatorIndex = afterIndex;
            separatorPanel.add(separator, BorderLayout.CENTER);
            separatorPanel.setBorder(BorderFactory.createEmptyBorder(3, 0, 2, 0));
        }

        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            Component comp = delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // The separator goes under the row just before separatorIndex (Custom at index 1 for
            // SEP_INDEX 2), and only in the popup, since index is -1 for the closed combo's
            // display. The one shared panel is emptied and refilled on each call.
            if (index != -1 && separatorIndex == index + 1) {
                comboPanel.removeAll();
                comboPanel.add(comp, BorderLayout.CENTER);
                // The separator is left out when that row is the last one; for example, with no
                // saved filters the list has size 2 and Custom at index 1 gets none.
                if ((list.getModel().getSize() - 1) > index) {
                    comboPanel.add(separatorPanel, BorderLayout.SOUTH);
                }
                // Backgrounds are copied from the list so the wrapper panels match the rest of the
                // list.
                separatorPanel.setBackground(list.getBackground());
                comboPanel.setBackground(list.getBackground());
                return comboPanel;
            } else {
                return comp;
            }
        }
    }

}
