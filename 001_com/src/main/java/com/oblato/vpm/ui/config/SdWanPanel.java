/*
 * Swing panel that lists SD-WAN actions in a two-column table (action name and the policies that
 * use it) and lets the user add, clone, edit and remove them. initializeData fills the table from
 * the configuration, builds the policies text from service-icon entries and collects the interface
 * wrappers that the add/edit dialog offers. The panel's m_actionEntryList is the same list object
 * the table model shows, so edits made through the buttons are what getSdWanActionList, the
 * interface checks and syncValues see. m_actionNamesSet holds every current action name; clone
 * naming uses it to stay unique, and it is passed to the add/edit dialog. Call initializeData
 * before using the buttons, and syncValues to write the table back into the configuration.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.SdWanActionObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI;
import com.oblato.vpm.ui.util.table.TableWithActionsPanel;
import com.oblato.vpm.util.TableLookupDB;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class SdWanPanel extends JPanel {

	private static final Logger LOGGER = Logger.getLogger(SdWanPanel.class);
	private static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
	/**
	 * Suffix that getNewCloneName appends to a cloned action's name before any numeric counter.
	 */
	private static final String CLONE = ".clone";
	private static final String ERROR_TITLE = "Error";

	private static String s_actionHeaderText;
	private static String s_policiesHeaderText;
	private static String s_nameHeaderText;
	private static String s_addButtonText;
	private static String s_cloneButtonText;
	private static String s_editButtonText;
	private static String s_removeButtonText;
	private static String s_actionUsedByPolicyMessage;
	private static String s_actionUsedByPoliciesMessage;
	private static String s_nameLengthErrorMessage;

	private final IPropertyManager m_propertyManager;
	private final NetworkPropPane m_networkPropPane;
	/**
	 * Its entry list is set to m_actionEntryList in jbInit, so the model and the panel share one
	 * list.
	 */
	private final ActionTableModel m_actionsTableModel = new ActionTableModel();
	private final JButton m_addButton = new JButton();
	private final JButton m_cloneButton = new JButton();
	private final JButton m_editButton = new JButton();
	private final JButton m_removeButton = new JButton();
	private List<ActionEntry> m_actionEntryList = new ArrayList<>();
	/**
	 * Monitored interfaces come first, followed by other interfaces whose names are not already
	 * present, so each name appears once; canInterfaceBeDeleted relies on that when it builds a
	 * map keyed by name.
	 */
	private List<SdWanActionWrapper> m_interfaceWrapperList = new ArrayList<>();
	/**
	 * Names of all actions in the table: filled by initializeData, extended by add and clone,
	 * shrunk by remove.
	 */
	private Set<String> m_actionNamesSet = new HashSet<>();
	private TableWithActionsPanel m_actionsPanel;
	static ResourceBundle res = null;

	private MultiWanSettingUI m_cacheMultiWanSetting;

	static {
		// Defaults are assigned first so every label has text even when the bundle can't be loaded
		// or a key is missing; a Throwable here is only logged, leaving the defaults in place.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	 * Each label is replaced only when its key resolves to a non-null string, so a partial bundle
	 * keeps the English defaults for the rest.
	 */
	private static void initLocalization() {
		try {
			String str;
			if ((str = LocalizeUtils.getResStr(res, "SdWanPanel.ui.actionHeaderText")) != null) {
				s_actionHeaderText = str;
			}
			if ((str = LocalizeUtils.getResStr(res, "SdWanPanel.ui.policiesHeaderText")) != null) {
				s_policiesHeaderText = str;
			}
			if ((str = LocalizeUtils.getResStr(res, "SdWanPanel.ui.nameHeaderText")) != null) {
				s_nameHeaderText = str;
			}
			if ((str = LocalizeUtils.getResStr(res, "SdWanPanel.ui.addButtonText")) != null) {
				s_addButtonText = str;
			}
			if ((str = LocalizeUtils.getResStr(res, "SdWanPanel.ui.cloneButtonText")) != null) {
				s_cloneButtonText = str;
			}
			if ((str = LocalizeUtils.getResStr(res, "SdWanPanel.ui.removeButtonText")) != null) {
				s_removeButtonText = str;
			}
			if ((str = LocalizeUtils.getResStr(res, "SdWanPanel.ui.editButtonText")) != null) {
				s_editButtonText = str;
			}
			if ((str = LocalizeUtils.getResStr(res, "SdWanPanel.ui.actionUsedByPolicyMessage")) != null) {
				s_actionUsedByPolicyMessage = str;
			}
			if ((str = LocalizeUtils.getResStr(res, "SdWanPanel.ui.actionUsedByPoliciesMessage")) != null) {
				s_actionUsedByPoliciesMessage = str;
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			LOGGER.error(ex.getMessage(), ex);
		}
	}

	private static void resourceDefaults() {
		s_actionHeaderText = "Action";
		s_policiesHeaderText = "Policies";
		s_nameHeaderText = "Name";
		s_addButtonText = "Add...";
		s_cloneButtonText = "Clone...";
		s_editButtonText = "Edit...";
		s_removeButtonText = "Remove";
		s_actionUsedByPolicyMessage = "is used by policy:";
		s_actionUsedByPoliciesMessage = "is used by policies:";
	}

	/**
	 * Static labels are already set by class initialization when jbInit runs; the table stays
	 * empty until initializeData is called.
	 */
	SdWanPanel(IPropertyManager propertyManager, NetworkPropPane networkPropPane) {
		m_propertyManager = propertyManager;
		m_networkPropPane = networkPropPane;
		jbInit();
		initialize();
	}

	private void initialize() {
	}

	/**
	 * Needs a selected row: getSelectedRow returns -1 when nothing is selected. Removal is refused
	 * while the policies column is non-empty, and a comma there means more than one policy, since
	 * initializeData joins names with ", ".
	 */
	private void doRemoveButtonEvent() {
		int selectedRow = m_actionsPanel.getTable().getSelectedRow();
		ActionEntry actionEntry = m_actionsTableModel.getEntryList().get(selectedRow);
		if (!actionEntry.getPolicies().isEmpty()) {
			String error;
			if (actionEntry.getPolicies().contains(",")) {
				error = actionEntry.getActionName() + " " + s_actionUsedByPoliciesMessage
						+ actionEntry.getPolicies();
			} else {
				error = actionEntry.getActionName() + " " + s_actionUsedByPolicyMessage
						+ actionEntry.getPolicies();
			}
			JOptionPane.showMessageDialog(this, error, ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Going with the assumption that only one selection is allowed
		m_actionsTableModel.getEntryList().remove(selectedRow);
		m_actionsTableModel.fireTableDataChanged();
		int tableRowCount = m_actionsTableModel.getRowCount() - 1;
		if (tableRowCount != -1) {
			int newSelectedRow = Math.min(selectedRow, tableRowCount);
			m_actionsPanel.getTable().setRowSelectionInterval(newSelectedRow, newSelectedRow);
		}
		// Freeing the name lets a later add or clone reuse it.
		m_actionNamesSet.remove(actionEntry.getActionObject().getName());
	}

	/**
	 * The copy gets a fresh unique name, which is recorded at once. Its policies text is empty
	 * because no policy points at the new name, and it is marked so its name may be changed later.
	 */
	private void doCloneButtonEvent() {
		int selectedRow = m_actionsPanel.getTable().getSelectedRow();
		ActionEntry selectedActionEntry = m_actionsTableModel.getEntryList().get(selectedRow);
		SdWanActionObj clonedActionObj = (SdWanActionObj) selectedActionEntry.getActionObject().clone();

		// create ActionEntry object
		String newName = getNewCloneName(clonedActionObj.getName(), m_actionNamesSet);
		clonedActionObj.setName(newName);
		m_actionNamesSet.add(newName);
		ActionEntry actionEntry = new ActionEntry(clonedActionObj, "");
		actionEntry.setAllowNameChange(true);

		m_actionsTableModel.addEntry(actionEntry);
		m_actionsTableModel.fireTableDataChanged();
		int rowCount = m_actionsTableModel.getRowCount() - 1;
		m_actionsPanel.getTable().setRowSelectionInterval(rowCount, rowCount);
	}

	/**
	 * Opens the dialog for the selected entry. It is parented to the enclosing Dialog, or else
	 * cast to Frame, and widened to this panel's width. Reading the return code right after
	 * setVisible depends on the dialog blocking until it closes.
	 */
	private void doEditButtonEvent() {
		int selectedRow = m_actionsPanel.getTable().getSelectedRow();
		ActionEntry selectedActionEntry = m_actionsTableModel.getEntryList().get(selectedRow);
		SdWanAddEditDialog dialog;
		Container parent = getTopLevelAncestor();
		if (parent instanceof Dialog)
			dialog = new SdWanAddEditDialog((Dialog) parent, m_propertyManager, m_interfaceWrapperList,
					m_actionNamesSet, selectedActionEntry, false);
		else
			dialog = new SdWanAddEditDialog((Frame) parent, m_propertyManager, m_interfaceWrapperList, m_actionNamesSet,
					selectedActionEntry, false);

		Dimension panelSize = getSize();
		Dimension wizSize = dialog.getSize();
		wizSize.width = panelSize.width;
		dialog.setSize(wizSize);
		dialog.snapToCenter(parent);
		dialog.setVisible(true);

		// 0 equals JOptionPane.OK_OPTION. The returned entry replaces the old one at the same
		// index, and only that row is repainted.
		if (dialog.getReturnCode() == 0) {
			ActionEntry actionEntry = (ActionEntry) dialog.getUserObject();
			m_actionsTableModel.getEntryList().set(selectedRow, actionEntry);
			m_actionsTableModel.fireTableRowsUpdated(selectedRow, selectedRow);
		}
	}

	/**
	 * Same dialog setup as edit but with no entry. On OK the new entry is appended, the new last
	 * row is selected, and its name is added to the name set.
	 */
	private void doAddButtonEvent() {
		SdWanAddEditDialog dialog;
		Container parent = getTopLevelAncestor();
		if (parent instanceof Dialog)
			dialog = new SdWanAddEditDialog((Dialog) parent, m_propertyManager, m_interfaceWrapperList,
					m_actionNamesSet, null, false);
		else
			dialog = new SdWanAddEditDialog((Frame) parent, m_propertyManager, m_interfaceWrapperList, m_actionNamesSet,
					null, false);

		Dimension panelSize = getSize();
		Dimension wizSize = dialog.getSize();
		wizSize.width = panelSize.width;
		dialog.setSize(wizSize);
		dialog.snapToCenter(parent);
		dialog.setVisible(true);

		if (dialog.getReturnCode() == JOptionPane.OK_OPTION) {
			ActionEntry actionEntry = (ActionEntry) dialog.getUserObject();
			m_actionsTableModel.addEntry(actionEntry);
			int rowCount = m_actionsTableModel.getRowCount() - 1;
			m_actionsTableModel.fireTableDataChanged();
			m_actionsPanel.getTable().setRowSelectionInterval(rowCount, rowCount);
			m_actionNamesSet.add(actionEntry.getActionObject().getName());
		}
	}

	/**
	 * Cut so the name, ".clone" and a counter fit in 63 units as measured by ConfigUtils.strLen:
	 * 63 - 6 - 5 = 52 units of the name are kept, leaving 5 for a dash and up to four digits.
	 */
	private String getNewCloneName(String name, Set<String> existingActionNames) {
		String result;
		if (ConfigUtils.strLen(name) + CLONE.length() > 63) {
			result = ConfigUtils.substringUnicodeString(name, 0, 63 - CLONE.length() - 5);
		} else {
			result = name;
		}

		// The loop continues while the candidate is already in the set. Example: "wan" becomes
		// "wan.clone"; if that is taken, "wan.clone-1"; then "wan.clone-2", and so on.
		boolean unique = true;
		int count = 1;
		while (unique) {
			// A dash only counts as a counter if it comes after the last ".clone" and only digits
			// follow it. When there is no dash, lastIndexOf gives -1, which is below the ".clone"
			// position, so "-1" is appended. For "a.clone-x", the text after the dash is not
			// numeric, so "-1" is appended as well.
			if (result.contains(CLONE)) {
				// only a dash after the clone suffix carries the counter
				int index = result.lastIndexOf("-");
				if (index < result.lastIndexOf(CLONE) || !result.substring(index + 1).matches("\\d+")) {
					result = result + "-" + count;
				} else {
					int i = Integer.parseInt(result.substring(index + 1));
					result = result.substring(0, index + 1) + (i + 1);
				}
			} else {
				result = result + CLONE;
			}
			unique = existingActionNames.contains(result);
		}
		return result;
	}

	/**
	 * Labels come from the static strings. The model's list must be set before
	 * TableWithActionsPanel is built, since that panel is given the model.
	 */
	private void jbInit() {
		m_removeButton.setText(s_removeButtonText);
		m_cloneButton.setText(s_cloneButtonText);
		m_editButton.setText(s_editButtonText);
		m_addButton.setText(s_addButtonText);
		// Define layout for panel.
		setLayout(new BorderLayout());
		m_actionsTableModel.setEntryList(m_actionEntryList);
		m_actionsPanel = new TableWithActionsPanel(m_actionsTableModel, null,
				new String[]{s_nameHeaderText, s_policiesHeaderText}, new boolean[]{false, false}, null,
				null, null, createButtonPanel(), 0, -1, -1, true);
		add(m_actionsPanel, BorderLayout.CENTER);
	}

	/**
	 * Each row holds one button: the button, its TableWithActionsPanel command constant, two null
	 * slots, and the listener that runs the matching do*ButtonEvent method.
	 */
	private Object[][] createButtonPanel() {
		// Create a list of button information to be passed as "buttons".
		Object[][] buttons = new Object[4][5];
		buttons[0][0] = m_addButton;
		buttons[0][1] = TableWithActionsPanel.ADD_CMD;
		buttons[0][2] = null;
		buttons[0][3] = null;
		buttons[0][4] = (ActionListener) e -> doAddButtonEvent();
		buttons[1][0] = m_cloneButton;
		buttons[1][1] = TableWithActionsPanel.CLONE_CMD;
		buttons[1][2] = null;
		buttons[1][3] = null;
		buttons[1][4] = (ActionListener) e -> doCloneButtonEvent();
		buttons[2][0] = m_editButton;
		buttons[2][1] = TableWithActionsPanel.EDIT_CMD;
		buttons[2][2] = null;
		buttons[2][3] = null;
		buttons[2][4] = (ActionListener) e -> doEditButtonEvent();
		buttons[3][0] = m_removeButton;
		buttons[3][1] = TableWithActionsPanel.DEL_CMD;
		buttons[3][2] = null;
		buttons[3][3] = null;
		buttons[3][4] = (ActionListener) e -> doRemoveButtonEvent();
		return buttons;
	}

	/**
	 * Actions are keyed by name, so if two share a name only the last one is kept.
	 */
	public void initializeData(MultiWanSettingUI multiWanSetting) {
		m_cacheMultiWanSetting = multiWanSetting;
		SdWanActionObj[] actionObjArray = ConfigUtils.getFilteredSdWanActions(m_propertyManager);
		Map<String, ActionEntry> actionNameToEntryMap = new HashMap<>();
		for (SdWanActionObj actionObj : actionObjArray) {
			ActionEntry entry = new ActionEntry(actionObj, "");
			actionNameToEntryMap.put(entry.getActionName(), entry);
		}
		m_actionNamesSet.addAll(actionNameToEntryMap.keySet());

		// initialize policies column
		List<ServiceIconObj> policies = Arrays.stream((ServiceIconObj[])m_propertyManager.getPropList("service-icon")).
				filter(sio -> sio.getProperty() != 32).collect(Collectors.toList());

		policies.forEach(sio -> {
			String actionName = sio.getSdWanAction();
			if (actionName == null) {
				return;
			}
			ActionEntry actionEntry = actionNameToEntryMap.get(actionName);
			if (actionEntry == null) {
				return;
			}
			if (actionEntry.getPolicies().isEmpty()) {
				actionEntry.setPolicies(sio.getName());
			} else {
				actionEntry.setPolicies(actionEntry.getPolicies() + ", " + sio.getName());
			}
		});

		// Monitored wrappers are added first. getAllInterfaces also returns them, but the names
		// set then skips them, so only external and VIF interfaces not already listed are added.
		m_networkPropPane.getLinkMonitorPanel().getMonitoredInterfaceWrappers().forEach(wrapper -> m_interfaceWrapperList.add(new SdWanActionWrapper(wrapper)));

		Set<String> names = m_interfaceWrapperList.stream().map(SdWanActionWrapper::getInterfaceName).collect(Collectors.toSet());

		getAllInterfaces().forEach(wrapper -> {
			if (!names.contains(wrapper.getInterfaceName())) {
				names.add(wrapper.getInterfaceName());
				m_interfaceWrapperList.add(wrapper);
			}
		});

		// Entries go into the shared list in HashMap iteration order, not in configuration order.
		m_actionEntryList.addAll(actionNameToEntryMap.values());
	}

	/**
	 * Every action returned by the filter is removed before the table's entries are put back. That
	 * way actions deleted in the table disappear, and entries put first are not removed
	 * afterwards.
	 */
	public void syncValues() {
		TableLookupDB sdwanDB = ((VPMConfigManager) m_propertyManager.getConfigManager()).getConfigDB().getSdWanActionsDB();
		// remove all SD-WAN Actions from the config
		Arrays.stream(ConfigUtils.getFilteredSdWanActions(m_propertyManager)).forEach(action -> sdwanDB.removeEntry(action.getName()));
		// put the table's SD-WAN Actions back into the config
		m_actionsTableModel.getEntryList().forEach(actionEntry -> m_propertyManager.putProp(actionEntry.getActionObject()));
	}

	/**
	 * Returns a copy, whereas getSdWanActionList returns the live list that the table shows.
	 */
	public List<ActionEntry> getActions() {
		return new ArrayList<>(m_actionsTableModel.getEntryList());
	}

	/**
	 * Rebuilds the interface wrappers the same way initializeData does, but clears the list first;
	 * action entries are left untouched.
	 */
	public void refreshData() {
		m_interfaceWrapperList.clear();
		m_networkPropPane.getLinkMonitorPanel().getMonitoredInterfaceWrappers().forEach(wrapper -> m_interfaceWrapperList.add(new SdWanActionWrapper(wrapper)));

		Set<String> names = m_interfaceWrapperList.stream().map(SdWanActionWrapper::getInterfaceName).collect(Collectors.toSet());

		getAllInterfaces().forEach(wrapper -> {
			if (!names.contains(wrapper.getInterfaceName())) {
				names.add(wrapper.getInterfaceName());
				m_interfaceWrapperList.add(wrapper);
			}
		});
	}

	/**
	 * In each action, the first matching name is removed and newName is added at the end of the
	 * list. The break stops the for-each right after the list changes, which would otherwise break
	 * the iteration.
	 */
	public void refreshData(String oldName, String newName) {
		for (ActionEntry actionEntry : m_actionEntryList) {
			for (String ifaceName : actionEntry.getActionObject().getInterfaceList()) {
				if (ifaceName.equals(oldName)) {
					actionEntry.getActionObject().getInterfaceList().remove(ifaceName);
					actionEntry.getActionObject().getInterfaceList().add(newName);
					break;
				}
			}
		}
	}

	/**
	 * May hold the same name more than once, because external and VIF entries are built with empty
	 * targets, not internal, monitored only when their name is in the link monitor's set, and then
	 * all monitored wrappers are added too. Callers remove duplicates by name.
	 */
	private List<SdWanActionWrapper> getAllInterfaces() {
		List<SdWanActionWrapper> wrapperList = new ArrayList<>();

		// wrap the external interfaces
		Set<String> m_monitoredInterfaceNamesSet = m_networkPropPane.getLinkMonitorPanel().getMonitoredInterfaceNamesSet();
		m_networkPropPane.getLinkMonitorPanel().getExternalInterfaceObjectsList().forEach(
				obj -> wrapperList.add(new SdWanActionWrapper(new ArrayList<>(), obj.getName(), false,
						m_monitoredInterfaceNamesSet.contains(obj.getName()), false)));

		//getting all Vif Interface objects
		ConfigUtils.getAllBovpnVifInterfaceObjs(m_propertyManager).forEach(
				vInf -> wrapperList.add(new SdWanActionWrapper(new ArrayList<>(), vInf.getName(), true,
						m_monitoredInterfaceNamesSet.contains(vInf.getName()), false)));

		// add the monitored interfaces
		m_networkPropPane.getLinkMonitorPanel().getMonitoredInterfaceWrappers().forEach(
				wrapper -> wrapperList.add(new SdWanActionWrapper(wrapper)));
		return wrapperList;
	}

	/**
	 * Unlike refreshData(String, String), this keeps the renamed interface at the same position in
	 * each action's list.
	 */
	void refreshInterfaceData(String oldName, String newName) {
		for (ActionEntry actionEntry : m_actionEntryList) {
			int i = actionEntry.getActionObject().getInterfaceList().indexOf(oldName);
			if (i != -1) {
				actionEntry.getActionObject().getInterfaceList().remove(i);
				actionEntry.getActionObject().getInterfaceList().add(i, newName);
			}
		}
	}

	public List<ActionEntry> getSdWanActionList() {
		return m_actionEntryList;
	}

	public boolean isInterfaceUsedInAction(InterfaceObj interfaceObj) {
		return isInterfaceUsedInAction(interfaceObj.getName());
	}

	/**
	 * Always false when ConfigUtils.isBelowVersion120 holds. Otherwise true if any action's
	 * interface list contains the name.
	 */
	public boolean isInterfaceUsedInAction(String interfaceName) {
		if (ConfigUtils.isBelowVersion120(m_propertyManager)) {
			return false;
		}
		return getSdWanActionList().stream()
				.filter(actionEntry -> actionEntry.getActionObject().getInterfaceList().contains(interfaceName))
				.count() != 0;
	}

	/**
	 * Checks in order. True if no action uses the interface or no wrapper has that name. False if
	 * the wrapper is internal. False if it is a VIF and any action using it lists more than one
	 * interface. Otherwise true only when none of those actions has jitter, latency or loss set to
	 * anything other than -1.
	 */
	public boolean canInterfaceBeDeleted(String interfaceName) {
		List<ActionEntry> actionsWithTheInterface = getSdWanActionList().stream().filter(actionEntry -> actionEntry.getActionObject().getInterfaceList().contains(interfaceName)).collect(Collectors.toList());
		if (actionsWithTheInterface.isEmpty()) return true;
		Map<String, SdWanActionWrapper> interfaceWrapperMap = m_interfaceWrapperList.stream().collect(Collectors.toMap(
				SdWanActionWrapper::getInterfaceName, Function.identity()));
		SdWanActionWrapper iw = interfaceWrapperMap.get(interfaceName);

		if (iw == null) {
			return true;
		}

		if (iw.isInternal()) {
			return false;
		}

		if (iw.isVif() && actionsWithTheInterface.stream().filter(actionEntry -> actionEntry.getActionObject().getInterfaceList().size() > 1).count() > 0) {
			return false;
		}

		return actionsWithTheInterface.stream()
				.filter(a -> a.getActionObject().getJitter() != -1 || a.getActionObject().getLatency() != -1 || a.getActionObject().getLoss() != -1)
				.count() == 0;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}

	/**
	 * Describes one interface the add/edit dialog can offer: its name, link-monitor targets, and
	 * whether it is a VIF, monitored or internal.
	 */
	public static class SdWanActionWrapper {

		final List<LinkMonitorObj.Target> m_targetList;
		final String m_interfaceName;
		private final boolean m_isVif;
		private final boolean m_isMonitored;
		private final boolean m_isInternal;
		/**
		 * Starts false and changes only through setMetricsUsed.
		 */
		private boolean m_metricsUsed;

		public SdWanActionWrapper(List<LinkMonitorObj.Target> targetList, String interfaceName, boolean isVif,
				boolean isMonitored, boolean isInternal) {
			m_targetList = targetList;
			m_interfaceName = interfaceName;
			m_isVif = isVif;
			m_isMonitored = isMonitored;
			m_isInternal = isInternal;
		}

		/**
		 * Built from a link-monitor wrapper, so the interface is always marked monitored and
		 * shares that monitor's target list.
		 */
		SdWanActionWrapper(MultiWanSettingUI.LinkMonitorWrapper linkMonitorWrapper) {
			this.m_interfaceName = linkMonitorWrapper.getLabel();
			this.m_targetList = linkMonitorWrapper.getLinkMonitorObj().getTargetList();
			this.m_isVif = linkMonitorWrapper.isVif();
			this.m_isInternal = linkMonitorWrapper.isInternal();
			this.m_isMonitored = true;
		}

		public List<LinkMonitorObj.Target> getTargetList() {
			return m_targetList;
		}

		public String getInterfaceName() {
			return m_interfaceName;
		}

		public boolean isVif() {
			return m_isVif;
		}

		public boolean isMonitored() {
			return m_isMonitored;
		}

		public boolean isInternal() {
			return m_isInternal;
		}

		public boolean isMetricsUsed() {
			return m_metricsUsed;
		}

		public void setMetricsUsed(boolean metricsUsed) {
			m_metricsUsed = metricsUsed;
		}
	}

	/**
	 * One table row: the action object, plus its policies as comma-separated names ("" when none).
	 */
	public static class ActionEntry {

		private SdWanActionObj m_sdWanActionObj;
		private String m_policies;
		/**
		 * Set to true for clones; entries loaded by initializeData keep the default false.
		 */
		private boolean m_allowNameChange;

        public ActionEntry(SdWanActionObj sdWanActionObj, String policies) {
		    m_sdWanActionObj = sdWanActionObj;
			m_policies = policies;
        }

		String getActionName() {
			return m_sdWanActionObj.getName();
		}

		public void setActionName(String name) {
		    m_sdWanActionObj.setName(name);
		}

		public String getPolicies() {
			return m_policies;
		}

		public void setPolicies(String policies) {
			m_policies = policies;
		}

		public SdWanActionObj getActionObject() {
			return m_sdWanActionObj;
		}

		boolean allowNameChange() {
			return m_allowNameChange;
		}

		void setAllowNameChange(boolean allowNameChange) {
			m_allowNameChange = allowNameChange;
		}

		public void setSdWanActionObj(SdWanActionObj obj) {
			m_sdWanActionObj = obj;
		}
    }

	/**
	 * Rows come straight from the shared entry list, so callers must fire change events after
	 * changing that list.
	 */
	private final class ActionTableModel extends AbstractTableModel {
		/**
		 * Captured from the static labels when the model is created, which happens after class
		 * initialization has set them.
		 */
		private String[] m_headers = new String[]{s_actionHeaderText, s_policiesHeaderText};
		private List<ActionEntry> m_entryList;

		List<ActionEntry> getEntryList() {
			return m_entryList;
		}

		void setEntryList(List<ActionEntry> entryList) {
			m_entryList = entryList;
		}

		public void addEntry(ActionEntry entry) {
			m_entryList.add(entry);
		}

		public int getRowCount() {
			return m_entryList.size();
		}

		public int getColumnCount() {
			return m_headers.length;
		}

		/**
		 * Column 0 is the action name, column 1 the policies text; any other column gives "".
		 */
		public Object getValueAt(int row, int col) {
			ActionEntry actionEntry = m_entryList.get(row);
			switch (col) {
			case 0:
				return actionEntry.getActionName();
			case 1:
				return actionEntry.getPolicies();
			}
			return "";
		}

		public String getColumnName(int column) {
			return m_headers[column];
		}

		public Class<?> getColumnClass(int i) {
			return String.class;
		}
	}
}
