/*
 * Edits the list of SD-WAN actions as a table with Add, Clone, Edit and Remove buttons, and tracks
 * which policies use each action and which interfaces each action can use. initializeData loads
 * cloned action objects from the property manager, tags each with the names of the policies that
 * reference it, and builds the interface list from the link monitor panel. The table model, the
 * action-name set and the interface wrapper list are shared by the button handlers, the add/edit
 * dialog and the interface queries. syncValues writes the edited actions back. The interface
 * queries decide whether an interface may be deleted or renamed.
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
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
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
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Config editor panel for SD-WAN (multi-WAN) settings
 */
public class SdWanPanel extends AbstractPropPane {
	private static final Logger LOGGER = Logger.getLogger(SdWanPanel.class);
	private static final String resourceFile = "com.oblato.vpm.ui.config.Resource";

	private static final String CLONE = ".clone";
	private static final String ERROR_TITLE = "Error";

  /**
   * Localized UI strings and dialog sizes; the static initializer sets built-in defaults first and
   * then overrides them from the resource bundle.
   */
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
	
  private static int template_addeditPaneWidth;
  private static int template_addeditPaneHeight;
  private static int addeditPaneWidth;
  private static int addeditPaneHeight;
	
  private final IPropertyManager m_propertyManager;

  private final NetworkPropPane m_networkPropPane;
  private final ActionTableModel m_actionsTableModel = new ActionTableModel();
  private final JButton m_addButton = new JButton();
  private final JButton m_cloneButton = new JButton();
  private final JButton m_editButton = new JButton();
  private final JButton m_removeButton = new JButton();
  
  /**
   * The same list object is handed to the table model in jbInit, so entries added here by
   * initializeData appear in the table, and table edits are visible through getSdWanActionList.
   */
  private List<ActionEntry> m_actionEntryList = new ArrayList<>();
  /**
   * Interfaces offered to the add/edit dialog, kept unique by interface name; monitored interfaces
   * come first, so they win over the plain entry for the same name.
   */
  private List<SdWanActionWrapper> m_interfaceWrapperList = new ArrayList<>();
  /**
   * Action names currently in use, used to make clone names unique and passed to the add/edit
   * dialog.
   */
  private Set<String> m_actionNamesSet = new HashSet<>();
  private TableWithActionsPanel m_actionsPanel;
  private MultiWanSettingUI m_cacheMultiWanSetting;

	/**
	 * Each key is applied only when the bundle returns a non-null value, so a missing key keeps
	 * its default. One catch covers the whole method, so a failure part way keeps the values
	 * already read and the defaults for the rest.
	 */
	private static void initLocalization() {
		try {
			String s = LocalizeUtils.getResStr(res, "SdWanPanel.ui.actionHeaderText");
			if (s != null) {
				s_actionHeaderText = s;
			}
			s = LocalizeUtils.getResStr(res, "SdWanPanel.ui.policiesHeaderText");
			if (s != null) {
				s_policiesHeaderText = s;
			}
			s = LocalizeUtils.getResStr(res, "SdWanPanel.ui.nameHeaderText");
			if (s != null) {
				s_nameHeaderText = s;
			}
			s = LocalizeUtils.getResStr(res, "SdWanPanel.ui.addButtonText");
			if (s != null) {
				s_addButtonText = s;
			}
			s = LocalizeUtils.getResStr(res, "SdWanPanel.ui.cloneButtonText");
			if (s != null) {
				s_cloneButtonText = s;
			}
			s = LocalizeUtils.getResStr(res, "SdWanPanel.ui.removeButtonText");
			if (s != null) {
				s_removeButtonText = s;
			}
			s = LocalizeUtils.getResStr(res, "SdWanPanel.ui.editButtonText");
			if (s != null) {
				s_editButtonText = s;
			}
			s = LocalizeUtils.getResStr(res, "SdWanPanel.ui.actionUsedByPolicyMessage");
			if (s != null) {
				s_actionUsedByPolicyMessage = s;
			}
			s = LocalizeUtils.getResStr(res, "SdWanPanel.ui.actionUsedByPoliciesMessage");
			if (s != null) {
				s_actionUsedByPoliciesMessage = s;
			}
			Integer i = LocalizeUtils.getResInt(res, "SdWanPanel.ui.template.addeditPane.width");
			if (i != null) {
				template_addeditPaneWidth = i;
			}
			i = LocalizeUtils.getResInt(res, "SdWanPanel.ui.template.addeditPane.height");
			if (i != null) {
				template_addeditPaneHeight = i;
			}
			i = LocalizeUtils.getResInt(res, "SdWanPanel.ui.addeditPane.width");
			if (i != null) {
				addeditPaneWidth = i;
			}
			i = LocalizeUtils.getResInt(res, "SdWanPanel.ui.addeditPane.height");
			if (i != null) {
				addeditPaneHeight = i;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			LOGGER.error(e.getMessage(), e);
		}
	}

	/**
	 * These defaults must run before the bundle lookup, so the fields are never null even if
	 * loading the bundle throws.
	 */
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
		template_addeditPaneWidth = 620;
		template_addeditPaneHeight = 400;
		addeditPaneWidth = 740;
		addeditPaneHeight = 645;
	}
  
	static ResourceBundle res = null;
	
	static {
		// The defaults are set first, so if getBundle throws, res stays null and initLocalization
		// is skipped, and the panel shows the English defaults.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
			LOGGER.error(t.getMessage(), t);
		}
	}
	
  public SdWanPanel(IPropertyManager propertyManager) {
    // Each call to getLinkMonitorPanel on this pane builds a new LinkMonitorPanel over the same
    // property manager, so every caller gets a fresh panel rather than a shared one.
    this(propertyManager, new NetworkPropPane() {
      @Override
      public LinkMonitorPanel getLinkMonitorPanel() {
        return new LinkMonitorPanel(propertyManager, this);
      }
    });
  }

  /**
   * Creates the panel using the given network pane as source of the link monitor data
   */
  SdWanPanel(IPropertyManager propertyManager, NetworkPropPane networkPropPane) {
    m_propertyManager = propertyManager;
    m_networkPropPane = networkPropPane;
    // jbInit must run before any data is loaded, because it binds the table model to
    // m_actionEntryList, which initializeData later fills.
    jbInit();
    initialize();
  }

  private void initialize() {
	  
  }

  /**
   * Requires a selected row: with none, getSelectedRow returns -1 and the list lookup throws. An
   * action that any policy references is refused with an error dialog and left in place.
   */
  private void doRemoveButtonEvent() {
    int selectRow = m_actionsPanel.getTable().getSelectedRow();
    ActionEntry entry = m_actionsTableModel.getEntryList().get(selectRow);
    if (!entry.getPolicies().isEmpty()) {
      String msg;
      // The policies string is joined with ", " in initializeData, so a comma means two or more
      // policies and picks the plural message.
      if (entry.getPolicies().contains(",")) {
        msg = entry.getActionName() + " " + s_actionUsedByPoliciesMessage + entry.getPolicies();
      } else {
        msg = entry.getActionName() + " " + s_actionUsedByPolicyMessage + entry.getPolicies();
      }
      JOptionPane.showMessageDialog(this, msg, ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
      return;
    }
    m_actionsTableModel.getEntryList().remove(selectRow);
    m_actionsTableModel.fireTableDataChanged();
    
    // This is the index of the last row after removal. Example: with three rows, removing row 2
    // leaves two rows, so rowCount is 1 and row min(2,1)=1 is selected. An emptied table gives -1
    // and selects nothing.
    int rowCount = m_actionsTableModel.getRowCount() - 1;
    if (rowCount != -1) {
      int index = Math.min(selectRow, rowCount);
      m_actionsPanel.getTable().setRowSelectionInterval(index, index);
    }

    // The name is freed only after a successful removal, so a later clone or add may reuse it.
    m_actionNamesSet.remove(entry.getActionObject().getName());
  }

  /**
   * Requires a selected row. The copy gets a unique ".clone" name, which is reserved in the name
   * set at once, so a second clone of the same action gets a different name.
   */
  private void doCloneButtonEvent() {
    int selectRow = m_actionsPanel.getTable().getSelectedRow();
    ActionEntry entry = m_actionsTableModel.getEntryList().get(selectRow);
    
    SdWanActionObj clone = (SdWanActionObj) entry.getActionObject().clone();
    String newCloneName = getNewCloneName(clone.getName(), m_actionNamesSet);
    clone.setName(newCloneName);
    m_actionNamesSet.add(newCloneName);
    
    // A clone starts with no policies, because no policy refers to its new name yet. It may be
    // renamed in the dialog.
    ActionEntry cloneActionEntry = new ActionEntry(clone, "");
    cloneActionEntry.setAllowNameChange(true);
    m_actionsTableModel.addEntry(cloneActionEntry);
    m_actionsTableModel.fireTableDataChanged();
    int index = m_actionsTableModel.getRowCount() - 1;
    m_actionsPanel.getTable().setRowSelectionInterval(index, index);
  }

  /**
   * The dialog edits a copy passed back through getUserObject. On OK the entry at the same row is
   * replaced, and only that row is repainted; on cancel nothing changes.
   */
  private void doEditButtonEvent() {
    int selectRow = m_actionsPanel.getTable().getSelectedRow();
    ActionEntry entry = m_actionsTableModel.getEntryList().get(selectRow);
    Container frame = this.getTopLevelAncestor();
    SdWanAddEditDialog dialog;
    // The top-level ancestor may be a Dialog or a Frame, and the dialog has a constructor for each
    // parent type.
    if (frame instanceof Dialog) {
      dialog = new SdWanAddEditDialog((Dialog) frame, m_propertyManager, m_interfaceWrapperList, m_actionNamesSet, entry, false);
    } else {
      dialog = new SdWanAddEditDialog((Frame) frame, m_propertyManager, m_interfaceWrapperList, m_actionNamesSet, entry, false);
    }
    if (m_propertyManager.isTemplateMode()) {
      dialog.setSize(new Dimension(template_addeditPaneWidth, template_addeditPaneHeight));
    } else {
      dialog.setSize(new Dimension(addeditPaneWidth, addeditPaneHeight));
    }
    
    dialog.snapToCenter(frame);
    dialog.setVisible(true);
    if (dialog.getReturnCode() == JOptionPane.OK_OPTION) {
      ActionEntry updatedEntry = (ActionEntry) dialog.getUserObject();
      m_actionsTableModel.getEntryList().set(selectRow, updatedEntry);
      m_actionsTableModel.fireTableRowsUpdated(selectRow, selectRow);
    }
  }

  /**
   * Passing null as the entry opens the dialog in create mode. On OK the new entry is appended,
   * selected, and its name reserved.
   */
  private void doAddButtonEvent() {
    Container frame = this.getTopLevelAncestor();
    SdWanAddEditDialog dialog;
    if (frame instanceof Dialog) {
      dialog = new SdWanAddEditDialog((Dialog) frame, m_propertyManager, m_interfaceWrapperList, m_actionNamesSet, null, false);
    } else {
      dialog = new SdWanAddEditDialog((Frame) frame, m_propertyManager, m_interfaceWrapperList, m_actionNamesSet, null, false);
    }
    if (m_propertyManager.isTemplateMode()) {
      dialog.setSize(new Dimension(template_addeditPaneWidth, template_addeditPaneHeight));
    } else {
      // Outside template mode the dialog takes the panel's width but keeps its own height.
      Dimension size1 = this.getSize();
      Dimension size2 = dialog.getSize();
      size2.width = size1.width;        
      dialog.setSize(size2);
    }
    
    dialog.snapToCenter(frame);
    dialog.setVisible(true);
    if (dialog.getReturnCode() == JOptionPane.OK_OPTION) {
      ActionEntry entry = (ActionEntry) dialog.getUserObject();
      m_actionsTableModel.addEntry(entry);
      // The new last row's index is read after addEntry, so it is valid when
      // setRowSelectionInterval runs after the model event.
      int index = m_actionsTableModel.getRowCount() - 1;
      m_actionsTableModel.fireTableDataChanged();
      m_actionsPanel.getTable().setRowSelectionInterval(index, index);
      m_actionNamesSet.add(entry.getActionObject().getName());
    }
  }

  /**
   * Builds a name not in nameSet by adding ".clone", then a "-N" counter that grows until the name
   * is free. Example: "WAN1" becomes "WAN1.clone"; if that is taken, "WAN1.clone-1"; then
   * "WAN1.clone-2", and so on.
   */
  private String getNewCloneName(String baseName, Set<String> nameSet) {
    String stringResult = baseName;
    // If adding the suffix would exceed 63 characters as measured by ConfigUtils.strLen, the base
    // is first cut to 52 characters. Example: a 60-character name gives 66 > 63, so only its first
    // 52 characters are kept before the suffix is added.
    if (ConfigUtils.strLen(baseName) + CLONE.length() > 63) {
      int endIndex = 58 - CLONE.length();
      stringResult = ConfigUtils.substringUnicodeString(baseName, 0, endIndex);
    }
    
    boolean nameInUse = true;
    int cloneNum = 1;
    while (nameInUse) {
      if (stringResult.contains(CLONE)) {
        // only a "-" after the clone suffix holds the clone number
        int index = stringResult.lastIndexOf("-");
        // When the last "-" comes before the last ".clone", or is not followed by digits only, the
        // name has no counter yet. Otherwise the text after the "-" is parsed as the current counter.
        if (index < stringResult.lastIndexOf(CLONE) || !stringResult.substring(index + 1).matches("\\d+")) {
          // Example: in "a-b.clone" the last "-" sits before ".clone", so "-1" is appended, giving
          // "a-b.clone-1".
          stringResult += "-" + cloneNum;
        } else {
          // Example: "WAN1.clone-1" parses 1 and becomes "WAN1.clone-2". A name that is already a
          // clone, such as "x.clone", goes straight to "x.clone-1" and is not given a second
          // suffix.
          int nextNumber = Integer.parseInt(stringResult.substring(index + 1));
          stringResult = stringResult.substring(0, index + 1) + (nextNumber + 1);
        }
      } else {
        stringResult += CLONE;
      }
      nameInUse = nameSet.contains(stringResult);
    }
    return stringResult;
  }
  
  /**
   * The table uses the name/policies header strings. The buttons come from createButtonPanel, each
   * tied to a command constant and a handler.
   */
  private void jbInit() {
    m_removeButton.setText(s_removeButtonText);
    m_cloneButton.setText(s_cloneButtonText);
    m_editButton.setText(s_editButtonText);
    m_addButton.setText(s_addButtonText);
    this.setLayout(new BorderLayout());

    m_actionsTableModel.setEntryList(m_actionEntryList);
    m_actionsPanel = new TableWithActionsPanel(m_actionsTableModel, null, new String[] { s_nameHeaderText, s_policiesHeaderText },
        new boolean[] { false, false }, null, null, null, createButtonPanel(), 0, -1, -1, true);
    
    this.add(m_actionsPanel, BorderLayout.CENTER);
  }

  /**
   * Each row holds the button, its TableWithActionsPanel command, two unset slots, and the
   * listener that runs the matching handler.
   */
  private Object[][] createButtonPanel() {
    Object[][] buttonPanel = new Object[4][5];
    buttonPanel[0][0] = m_addButton;
    buttonPanel[0][1] = TableWithActionsPanel.ADD_CMD;
    buttonPanel[0][2] = null;
    buttonPanel[0][3] = null;
    buttonPanel[0][4] = (ActionListener) e -> doAddButtonEvent();

    buttonPanel[1][0] = m_cloneButton;
    buttonPanel[1][1] = TableWithActionsPanel.CLONE_CMD;
    buttonPanel[1][2] = null;
    buttonPanel[1][3] = null;
    buttonPanel[1][4] = (ActionListener) e -> doCloneButtonEvent();

    buttonPanel[2][0] = m_editButton;
    buttonPanel[2][1] = TableWithActionsPanel.EDIT_CMD;
    buttonPanel[2][2] = null;
    buttonPanel[2][3] = null;
    buttonPanel[2][4] = (ActionListener) e -> doEditButtonEvent();

    buttonPanel[3][0] = m_removeButton;
    buttonPanel[3][1] = TableWithActionsPanel.DEL_CMD;
    buttonPanel[3][2] = null;
    buttonPanel[3][3] = null;
    buttonPanel[3][4] = (ActionListener) e -> doRemoveButtonEvent();
    
    return buttonPanel;
  }

  /**
   * Every action is cloned, so table edits do not touch the property manager's objects until
   * syncValues. The method adds to, rather than replacing, the name set, interface list and entry
   * list.
   */
  public void initializeData(MultiWanSettingUI cacheMultiWanSetting) {
    m_cacheMultiWanSetting = cacheMultiWanSetting;
    SdWanActionObj[] sdWanActionObjs = ConfigUtils.getFilteredSdWanActions(m_propertyManager);
    Map<String, ActionEntry> sdWanActionsMap = new HashMap<>();
    for (SdWanActionObj sdWanActionObj: sdWanActionObjs) {
      // Keyed by name, so if two actions share a name, the later one replaces the earlier. The
      // map's values later fill the table in hash order, not config order.
      sdWanActionsMap.put(sdWanActionObj.getName(), new ActionEntry((SdWanActionObj) (sdWanActionObj.clone()), ""));
    }
    m_actionNamesSet.addAll(sdWanActionsMap.keySet());
    ServiceIconObj[] serviceIconObjs = (ServiceIconObj[]) m_propertyManager.getPropList("service-icon");
    // Service icons whose property equals 32 are skipped, so they never count as policies using an
    // action.
    List<ServiceIconObj> policyObjs = Arrays.stream(serviceIconObjs).filter(serviceIcon -> serviceIcon.getProperty() != 32).collect(Collectors.toList());
    for (ServiceIconObj policyObj: policyObjs) {
      String sdWanAction = policyObj.getSdWanAction();
      if (sdWanAction == null) {
      	continue;
      }
      ActionEntry actionEntry = sdWanActionsMap.get(sdWanAction);
      if (actionEntry != null) {
        // Builds a display string such as "P1, P2". The remove handler relies on the ", "
        // separator to choose the plural message.
        if (actionEntry.getPolicies().isEmpty()) {
          actionEntry.setPolicies(policyObj.getName());
        } else {
          actionEntry.setPolicies(actionEntry.getPolicies() + ", " + policyObj.getName());
        }
      }
    }
    // In template mode no interface list is built, so the dialog receives an empty list.
    if (!m_propertyManager.isTemplateMode()) {
      LinkMonitorPanel linkMonitorPanel = m_networkPropPane.getLinkMonitorPanel();
      List<SdWanActionWrapper> monitoredWrapperList = new ArrayList<>();
      linkMonitorPanel.getMonitoredInterfaceWrappers().forEach(linkMonitorWrapper -> {
        monitoredWrapperList.add(new SdWanActionWrapper(linkMonitorWrapper));
      });
      m_interfaceWrapperList.addAll(monitoredWrapperList);
      // Monitored interfaces are added first, so their wrappers (with targets and the monitored
      // flag) take priority. Any later wrapper from getAllInterfaces with the same name is
      // skipped.
      Set<String> nameSet = m_interfaceWrapperList.stream().map(wrapper -> wrapper.getInterfaceName()).collect(Collectors.toSet());
      List<SdWanActionWrapper> actionWrapperList = getAllInterfaces();
      for (SdWanActionWrapper wrapper : actionWrapperList) {
      	if (nameSet.contains(wrapper.getInterfaceName())) {
      		continue;
      	}
   			nameSet.add(wrapper.getInterfaceName());
      	m_interfaceWrapperList.add(wrapper);
      }
    }
    m_actionEntryList.addAll(sdWanActionsMap.values());
  }

  /**
   * Removes every old filtered action from the actions DB by name, then puts each table entry.
   * Removing first means deleted or renamed actions leave no stale entry, and unchanged names are
   * put back rather than lost.
   */
  public void syncValues() {
    VPMConfigManager configManager = (VPMConfigManager) m_propertyManager.getConfigManager(); 
    TableLookupDB actionsDB = configManager.getConfigDB().getSdWanActionsDB(); 
    @SuppressWarnings("unchecked")
    List<String> oldActionNames = Arrays.stream(ConfigUtils.getFilteredSdWanActions(m_propertyManager))
        .map(sdWanAction -> sdWanAction.getName()).collect(Collectors.toList());
    oldActionNames.forEach(old -> actionsDB.removeEntry(old));
    m_actionsTableModel.getEntryList().forEach(entry -> m_propertyManager.putProp(entry.getActionObject()));;
  }

  /**
   * Returns a copy, so the caller may change the returned list without touching the table; the
   * entries themselves are shared.
   */
  public List<ActionEntry> getActions() {
    return new ArrayList<ActionEntry>(m_actionsTableModel.getEntryList());
  }

  /**
   * Update available interfaces data
   */
  public void refreshData() {
      m_interfaceWrapperList.clear();
      List<SdWanActionWrapper> monitoredWrapperList = new ArrayList<>();
      LinkMonitorPanel linkMonitorPanel = m_networkPropPane.getLinkMonitorPanel();
      linkMonitorPanel.getMonitoredInterfaceWrappers().forEach(monitoredWrapper -> {
         monitoredWrapperList.add(new SdWanActionWrapper(monitoredWrapper));
      });
      m_interfaceWrapperList.addAll(monitoredWrapperList);
      Set<String> monitoredSet = m_interfaceWrapperList.stream().map(wrapper -> wrapper.getInterfaceName()).collect(Collectors.toSet());
      List<SdWanActionWrapper> actionWrapperList = getAllInterfaces();        
      for (SdWanActionWrapper actionWrapper : actionWrapperList) {
      	if (monitoredSet.contains(actionWrapper.getInterfaceName())) {
      		continue;
      	}
   			monitoredSet.add(actionWrapper.getInterfaceName());
      	m_interfaceWrapperList.add(actionWrapper);
      }
  }

  /**
   * Update interface names
   * @param oldName - former interface name
   * @param newName - new interface name
   */
  public void refreshData(String oldName, String newName) {
    refreshInterfaceData(oldName, newName);
  }

  /**
   * Lists candidates in three groups: external interfaces (named from InterfaceObj or VLANIfObj,
   * otherwise null), BOVPN virtual interfaces flagged as vif, and then the monitored wrappers
   * again. Each is flagged monitored when its name is in the monitored set. Callers remove
   * duplicates by name.
   */
  private List<SdWanActionWrapper> getAllInterfaces() {
    List<SdWanActionWrapper> actionWrapperList = new ArrayList<>();
    Set<String> monitoredSet = m_networkPropPane.getLinkMonitorPanel().getMonitoredInterfaceNamesSet();
    for (Object externalInterfaceObj: m_networkPropPane.getLinkMonitorPanel().getExternalInterfaceObjectsList()) {
      String name = null;
      if (externalInterfaceObj instanceof InterfaceObj) {
        name = ((InterfaceObj) externalInterfaceObj).getName();
      } else if (externalInterfaceObj instanceof VLANIfObj) {
        name = ((VLANIfObj) externalInterfaceObj).getName();
      }
      actionWrapperList.add(new SdWanActionWrapper(new ArrayList<>(), name, false, monitoredSet.contains(name), false));
    }
    ConfigUtils.getAllBovpnVifInterfaceObjs(m_propertyManager)
        .forEach(bovpnVif -> actionWrapperList.add(new SdWanActionWrapper(new ArrayList<>(), bovpnVif.getName(), true, monitoredSet.contains(bovpnVif.getName()), false)));
    m_networkPropPane.getLinkMonitorPanel().getMonitoredInterfaceWrappers().forEach(existingWrapper -> {
      actionWrapperList.add(new SdWanActionWrapper(existingWrapper));
    });
    return actionWrapperList;
  }

  /**
   * Renames the interface in every loaded action. Each action changes only its first entry that
   * matches oldName.
   */
  void refreshInterfaceData(String oldName, String newName) {
    for (ActionEntry entry: m_actionEntryList) {
      entry.renameInterface(oldName, newName);
    }
  }

  public List<ActionEntry> getSdWanActionList() {
    return m_actionEntryList;
  }

  /**
   * Delegates by name to the string overload.
   */
  public boolean isInterfaceUsedInAction(InterfaceObj interfaceObj) {
    return isInterfaceUsedInAction(interfaceObj.getName());
  }

  /**
   * Always false when ConfigUtils.isBelowVersion120 reports true. Otherwise true if any action's
   * interface name list contains the name.
   */
  public boolean isInterfaceUsedInAction(String interfaceName) {
  	if (ConfigUtils.isBelowVersion120(m_propertyManager)) {
  		return false;
  	}
    long count = getSdWanActionList().stream().filter(entry -> entry.getActionObject().getInterfaceNameList().contains(interfaceName)).count();
    return count != 0L;
  }

  /**
   * True when no action uses the interface. Otherwise it is refused if the interface is internal
   * or monitored, or if it is a vif used by an action with more than one interface. If none of
   * those apply, it is allowed only if no using action sets jitter, latency or loss (all -1).
   * Example: an unmonitored external interface in one action with latency 100 returns false.
   */
  public boolean canInterfaceBeDeleted(String interfaceName) {
    List<ActionEntry> entryList = getSdWanActionList().stream().filter(entry -> entry.getActionObject().getInterfaceNameList().contains(interfaceName)).collect(Collectors.toList());
    if (entryList.isEmpty()) {
      return true;
    }
    
    // Collectors.toMap throws on duplicate keys. The wrapper list is kept unique by name in
    // initializeData and refreshData, so the lookup works. An interface that is not in the list
    // may be deleted.
    SdWanActionWrapper interfaceWrapper = m_interfaceWrapperList.stream().collect(Collectors.toMap(SdWanActionWrapper::getInterfaceName, Function.identity())).get(interfaceName);
    if (interfaceWrapper == null) {
      return true;
    } else if (interfaceWrapper.isInternal()) {
      return false;

    } else if (interfaceWrapper.isMonitored()) {
      return false;

    } else if (interfaceWrapper.isVif() && entryList.stream().filter(entry -> entry.getActionObject().getInterfaceNameList().size() > 1).count() > 0) {
      return false;
    }
    return entryList.stream().filter(entry -> entry.getActionObject().getJitter() != -1 || entry.getActionObject().getLatency() != -1 || entry.getActionObject().getLoss() != -1).count() == 0L;
  }

  public String toString() {
    return this.getClass().getSimpleName();
  }


  /**
   * Describes one interface the add/edit dialog can offer: its link-monitor targets, its name,
   * flags for vif, monitored and internal, a weight, and whether metrics are in use.
   */
  public static class SdWanActionWrapper {
    final List<LinkMonitorObj.Target> m_targetList;
    final String m_interfaceName;
    private final boolean m_isVif;
    private final boolean m_isMonitored;
    private final boolean m_isInternal;
    private boolean m_metricsUsed;
    private int m_weight;

    public SdWanActionWrapper(List<LinkMonitorObj.Target> targetList, String interfaceName, boolean isVif, boolean isMonitored, boolean isInternal) {
      // Default weight is 1.
      this(targetList, interfaceName, isVif, isMonitored, isInternal, 1);
    }

    public SdWanActionWrapper(List<LinkMonitorObj.Target> targetList, String interfaceName, boolean isVif, boolean isMonitored, boolean isInternal, int weight) {
      m_targetList = targetList;
      m_interfaceName = interfaceName;
      m_isVif = isVif;
      m_isMonitored = isMonitored;
      m_isInternal = isInternal;
      m_weight = weight;
    }

    /**
     * Wraps a link-monitor entry: its label becomes the interface name, its targets are shared
     * with the monitor object, and it is always flagged monitored with weight 1.
     */
    SdWanActionWrapper(MultiWanSettingUI.LinkMonitorWrapper linkMonitorWrapper) {
      m_interfaceName = linkMonitorWrapper.getLabel();
      m_targetList = linkMonitorWrapper.getLinkMonitorObj().getTargetList();
      m_isVif = linkMonitorWrapper.isVif();
      m_isInternal = linkMonitorWrapper.isInternal();
      m_isMonitored = true;
      m_weight = 1;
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

    public int getWeight() {
      return m_weight;
    }
  }

  /**
   * Pairs an action object with the comma-separated names of the policies that use it, and with
   * whether the dialog may rename it.
   */
  public static class ActionEntry {
    private SdWanActionObj m_sdWanActionObj;
    private String m_policies;
    private boolean m_allowNameChange;

    public ActionEntry (SdWanActionObj sdWanActionObj, String policies) {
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
    
    /**
     * Set true only for clones in this panel. Other entries keep the default false.
     */
    boolean allowNameChange() {
      return m_allowNameChange;
    }

    void setAllowNameChange(boolean allowNameChange) {
      m_allowNameChange = allowNameChange;
    }

    /**
     * Changes only the first interface entry named oldName. The comparison calls equals on each
     * entry's ifName, so entries must have a non-null ifName.
     */
    void renameInterface(String oldName, String newName) {
      for (SdWanActionObj.InterfaceEntry interfaceEntry: getActionObject().getInterfaceList()) {
        if (interfaceEntry.ifName.equals(oldName)) {
          interfaceEntry.ifName = newName;
          break;
        }
      }
    }

    public void setSdWanActionObj(SdWanActionObj sdWanActionObj) {
      m_sdWanActionObj = sdWanActionObj;
    }
  }

  /**
   * Table model over the shared entry list: column 0 shows the action name, column 1 the policies,
   * and any other column an empty string.
   */
  private final class ActionTableModel extends AbstractTableModel {
	/**
	 * Captured when the panel is built, after the static initializer has set the header strings.
	 */
	private String[] m_headers = new String[] { s_actionHeaderText, s_policiesHeaderText };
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

    public Object getValueAt(int row, int col) {
      ActionEntry entry = m_entryList.get(row);
      switch (col) {
      case 0:
        return entry.getActionName();
      case 1:
        return entry.getPolicies();
      default:
        ;
      }
      return "";
    }

    public String getColumnName(int column) {
      // Column names come from this model's own headers, not from the name/policies strings passed
      // to TableWithActionsPanel.
      return m_headers[column];
    }

    public Class<?> getColumnClass(int col) {
      return String.class;
    }
  }
}
