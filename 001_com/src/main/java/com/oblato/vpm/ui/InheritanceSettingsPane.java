/*
 * Builds a Swing pane where the user chooses, per category, which template settings a device may
 * override, and writes those choices back to the inheritance-settings property. A category list on
 * the left selects cards in a CardLayout on the right. There are fifteen TablePane cards, each a
 * sortable table of setting names with a checkbox column, plus one OtherPane card of fixed
 * checkboxes. The constructor runs jbInit to build components, populateValues to load the stored
 * maps, and initializeState to drop categories and checkboxes the current template mode does not
 * support. Stored values use 0 for a checked box and 1 for an unchecked one, and ok() copies every
 * card back through syncValues.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.InheritanceSettingsObj.Type;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.util.VpmProperties;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter.SortKey;
import javax.swing.SortOrder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

public class InheritanceSettingsPane extends AbstractPropPane {
	/**
	 * Class-wide log4j logger; failures in static setup, construction, ok() and localization are
	 * logged here with their stack trace.
	 */
	static Logger logger = Logger.getLogger(InheritanceSettingsPane.class);
    /**
     * Base name of the resource bundle loaded in the static block; every key read from it starts
     * with "InheritanceSettingsPane.ui.".
     */
    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    /**
     * Cast from the IPropertyManager given to the constructor, so the manager must be a
     * VPMPropertyManager or construction fails and is only logged. It supplies the
     * inheritance-settings property and the template-mode and feature checks that decide which
     * categories and checkboxes appear.
     */
    private VPMPropertyManager propManager;
    private VpmProperties properties;
    private JDialog parent;
    /**
     * Category list; each entry's text is also the name of a card in pnlCats, so selecting an
     * entry shows the card added under that same string.
     */
    private JList catList;
    /**
     * Card panel holding one card per category, keyed by the localized category label.
     */
    private JPanel pnlCats;
    private JScrollPane pnlScrollableCats;
    /**
     * Table cards, one per InheritanceSettingsObj.Type that holds a name-to-value map;
     * populateValues fills each and syncValues reads each back under the same Type.
     */
    private TablePane policyTab;
    private TablePane serviceTab;
    private TablePane aliasTab;
    private TablePane proxyActionTab;
    private TablePane webblockerTab;
    private TablePane appblockerTab;
    private TablePane appControlTab;
    private TablePane trafficMgmtTab;
    private TablePane dlpTab;    
    private TablePane scheduleTab;
    private TablePane natTab;
    private TablePane authDomainTab;
    private TablePane authGroupTab;
    private TablePane quotasRuleTab;
    private TablePane quotasActionTab;
    /**
     * Card for the fixed settings stored under Type.OTHER, plus the single POLICY_TAGS and
     * POLICY_FILTERS values.
     */
    private OtherPane otherTab;
    
   
    /**
     * Bundle from which initLocalization reads overrides; it stays null if loading throws, and
     * then the default texts remain in use.
     */
    static ResourceBundle res = null;
	// Resources
    private static int rootPaneWidth;
	private static int rootPaneHeight;
	private static String textLbl;
	private static String allowOverrideLbl;
	private static String selectAllLbl;
	private static String unselectAllLbl;
	private static String policyLbl;
	private static String policyNameLbl;
	private static String policySnatLbl;
	private static String serviceLbl;
	private static String serviceNameLbl;
	private static String aliasLbl;
	private static String aliasNameLbl;
	private static String proxyActionLbl;
	private static String proxyActionNameLbl;
	private static String webblockerLbl;
	private static String webblockerNameLbl;
	private static String appblockerLbl;
	private static String appblockerNameLbl;
	private static String appControlLbl;
	private static String appControlNameLbl;
	private static String trafficMgmtLbl;
	private static String trafficMgmtNameLbl;
	private static String dlpLbl;
	private static String dlpNameLbl;
	private static String scheduleLbl;
	private static String scheduleNameLbl;
	private static String natLbl;
	private static String natNameLbl;
	private static String authDomainLbl;
	private static String authDomainNameLbl;	
	private static String authGroupLbl;
	private static String authGroupNameLbl;
	private static String quotaRuleLbl;
	private static String quotaRuleNameLbl;
	private static String quotaActionLbl;
	private static String quotaActionNameLbl;
	private static String otherLbl;
	private static String otherInfoLbl;
	private static String otherSpamblockerLbl;
	private static String otherGavLbl;
	private static String otherIpsLbl;
	private static String otherSigExcLbl;
	private static String otherSigUpdateLbl;
	private static String otherQsLbl;
	private static String otherRedLbl;
	private static String otherWgLogserverLbl;
	private static String otherFwAuthLbl;
	private static String otherSsoLbl;
	private static String otherTsLbl;
	private static String otherPolicyTagsLbl;
	private static String otherPolicyFiltersLbl;
	private static String otherKeyAutoSyncLbl;
	private static String otherSendFeedbackLbl;
	private static String otherDLPGlobalSettingsLbl;
	private static String otherTrafficMgmtGlobalSettingsLbl;
	private static String otherAPTGlobalSettingLbl;
	private static String otherFaultReportLbl;
	private static String otherConfigChangLogLbl;
	private static String otherTrustedCALbl;
	private static String otherQuotasSettingsLbl;
	private static String otherMultipleRWSettingsLbl;
	private static String otherFKExpiredNotificationSettingsLbl;
	/**
	 * Version hints appended to the feedback and fault report checkbox labels, only in v11_4
	 * template mode.
	 */
	private static String version11_7_3Txt;
	private static String version11_9_3Txt;
	
	
	static {
    	// Defaults are assigned before the bundle is read, so every label has a value even if
    	// loading or localization throws; the catch only logs, so the class still loads with the
    	// defaults.
    	try {
    		resourceDefaults();
    		res = WgResourceBundleLoader.getBundle(resourceFile);
    		initLocalization();
    	}
    	catch(Throwable th) {
    		logger.error(th.getMessage(), th);
		}
    }
	
	/**
	 * Fields are assigned before jbInit because OtherPane's constructor reads propManager from
	 * this outer instance. populateValues needs the table panes that jbInit creates, and
	 * initializeState runs last so it trims a list that is already built. Any exception, including
	 * a failed cast of propManager, is logged and swallowed, which leaves a partly built pane.
	 */
	public InheritanceSettingsPane(JDialog parent, IPropertyManager propManager, VpmProperties properties) {
		try {
			this.parent = parent;
			this.propManager = (VPMPropertyManager)propManager;
			this.properties = properties;
			
			jbInit();
			populateValues();
			initializeState();
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}

	/**
	 * Component initialization
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("serial")
	private void jbInit() throws Exception {
		// Builds the layout: a heading label on top and, below it, a split pane with the category
		// list on the left and the scrollable card panel on the right.
		JLabel lbl = new JLabel(textLbl);
		pnlCats = new JPanel(new CardLayout());
		pnlScrollableCats = new JScrollPane(pnlCats);
		pnlCats.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		// The fixed preferred size, 540 by 670 by default, lets the enclosing scroll pane show
		// scrollbars when the dialog is smaller than the cards.
		pnlCats.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));

		// Create table panels
		policyTab = new TablePane(InheritanceSettingsObj.Type.ABS_POLICY, policyLbl, new String[] {allowOverrideLbl, policyNameLbl });
		// Each card is added under its category label, which is also the list entry text; the
		// labels must differ from each other, since CardLayout keys cards by name.
		pnlCats.add(policyTab, policyLbl);

		serviceTab = new TablePane(InheritanceSettingsObj.Type.SERVICE, serviceLbl, new String[] {allowOverrideLbl, serviceNameLbl });
		pnlCats.add(serviceTab, serviceLbl);

		aliasTab = new TablePane(InheritanceSettingsObj.Type.ALIAS, aliasLbl, new String[] {allowOverrideLbl, aliasNameLbl });
		pnlCats.add(aliasTab, aliasLbl);

		proxyActionTab = new TablePane(InheritanceSettingsObj.Type.PROXY_ACTION, proxyActionLbl, new String[] {allowOverrideLbl, proxyActionNameLbl });
		pnlCats.add(proxyActionTab, proxyActionLbl);
				
		webblockerTab = new TablePane(InheritanceSettingsObj.Type.WEBBLOCKER, webblockerLbl, new String[] {allowOverrideLbl, webblockerNameLbl });
		pnlCats.add(webblockerTab, webblockerLbl);
		
		appblockerTab = new TablePane(InheritanceSettingsObj.Type.APPBLOCKER, appblockerLbl, new String[] {allowOverrideLbl, appblockerNameLbl });
		pnlCats.add(appblockerTab, appblockerLbl);
		
		appControlTab = new TablePane(InheritanceSettingsObj.Type.APPCONTROL, appControlLbl, new String[] {allowOverrideLbl, appControlNameLbl });
		pnlCats.add(appControlTab, appControlLbl);
		
		trafficMgmtTab = new TablePane(InheritanceSettingsObj.Type.TRAFFIC_MGMT, trafficMgmtLbl, new String[] {allowOverrideLbl, trafficMgmtNameLbl });
		pnlCats.add(trafficMgmtTab, trafficMgmtLbl);
		
		dlpTab = new TablePane(InheritanceSettingsObj.Type.DLP, dlpLbl, new String[] {allowOverrideLbl, dlpNameLbl });
		pnlCats.add(dlpTab, dlpLbl);
		
		scheduleTab = new TablePane(InheritanceSettingsObj.Type.SCHEDULE, scheduleLbl, new String[] {allowOverrideLbl, scheduleNameLbl });
		pnlCats.add(scheduleTab, scheduleLbl);
		
		natTab = new TablePane(InheritanceSettingsObj.Type.NAT, natLbl, new String[] {allowOverrideLbl, natNameLbl });
		pnlCats.add(natTab, natLbl);
		
		authDomainTab = new TablePane(InheritanceSettingsObj.Type.AUTH_DOMAIN, authDomainLbl, new String[] {allowOverrideLbl, authDomainNameLbl });
		pnlCats.add(authDomainTab, authDomainLbl);

		authGroupTab = new TablePane(InheritanceSettingsObj.Type.AUTH_USER_GROUP, authGroupLbl, new String[] {allowOverrideLbl, authGroupNameLbl });
		pnlCats.add(authGroupTab, authGroupLbl);
		
		quotasRuleTab = new TablePane(InheritanceSettingsObj.Type.QUOTAS_RULE, quotaRuleLbl, new String[] {allowOverrideLbl, quotaRuleNameLbl });
		pnlCats.add(quotasRuleTab, quotaRuleLbl);		
		
		quotasActionTab = new TablePane(InheritanceSettingsObj.Type.QUOTAS_ACTION, quotaActionLbl, new String[] {allowOverrideLbl, quotaActionNameLbl });
		pnlCats.add(quotasActionTab, quotaActionLbl);
		
		// Built here rather than earlier because its constructor reads propManager, which the
		// outer constructor has already set.
		otherTab = new OtherPane();
		pnlCats.add(otherTab, otherLbl);
		
		
		// Populate category list
		String[] cats = {
			policyLbl,
			serviceLbl,
			scheduleLbl,
			aliasLbl,
			proxyActionLbl,
			appblockerLbl,
			appControlLbl,			
			dlpLbl,
			webblockerLbl,
			trafficMgmtLbl,
			natLbl,
			authDomainLbl,
			authGroupLbl,
			quotaRuleLbl,
			quotaActionLbl, 
			otherLbl,
		};
		
		// The list shows categories in the order of the cats array, which differs from the order
		// the cards were added; cards are looked up by name, so only this array decides display
		// order. Unsupported entries are removed later in guiComponentsState.
		DefaultListModel model = new DefaultListModel();
		for (String cat : cats) {
			model.addElement(cat);
		}
		// A DefaultListModel is used because guiComponentsState casts the model back to that type
		// to remove entries.
		catList = new JList(model);
		// If several adjacent entries are selected, getSelectedValue in the listener returns the
		// first of them, and that card is shown.
		catList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		JScrollPane pnlCatsScroll = new JScrollPane(catList);

		// Split panel
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, pnlCatsScroll, pnlScrollableCats);
		split.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 5));
		split.setOneTouchExpandable(false);
		// Places the divider 150 pixels from the left, which fixes the starting width of the
		// category list.
		split.setDividerLocation(150);

		setLayout(new BorderLayout());
		add(lbl, BorderLayout.NORTH);
		add(split, BorderLayout.CENTER);
		
		// Listeners
		catList.addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Intermediate events while a selection is still changing are skipped, so
						// the card switches once per completed selection.
						if (e.getValueIsAdjusting())
							return;
						CardLayout cl = (CardLayout)pnlCats.getLayout();
						cl.show(pnlCats, (String)catList.getSelectedValue());
					}
				}
		);
		
		// select default
		catList.setSelectedIndex(0);
	}
	
	/**
	 * Sets the initial state of gui components
	 */
	private void initializeState() {
		// Removes unsupported categories and hides unsupported checkboxes, then passes
		// getContentState's result to fireContentStatus.
		guiComponentsState();
		
		fireContentStatus(getContentState());
	}

	/**
	 * Populates values of all panes from the inheritance settings
	 */
	private void populateValues() {
		// Make sure the inheritance settings are up to date before reading them
		ConfigUtils.updateInheritanceSettings(propManager);
		
    	// syncValues fetches the property by the same key, so what is read here and what is
    	// written there refer to the same setting in the manager.
    	InheritanceSettingsObj prop = (InheritanceSettingsObj) propManager.getProp("inheritance-settings", "");
		
    	// Insert overriden values into tables
		Object[][] data = convertToData(prop.getSettings(Type.ABS_POLICY));
		// Each setData call replaces the table model's array and fires a data change; a null map
		// from getSettings becomes an empty table through convertToData.
		policyTab.setData(data);
		
		data = convertToData(prop.getSettings(Type.SERVICE));
		serviceTab.setData(data);
		
		data = convertToData(prop.getSettings(Type.ALIAS));
		aliasTab.setData(data);
		
		data = convertToData(prop.getSettings(Type.PROXY_ACTION));
		proxyActionTab.setData(data);
		
		data = convertToData(prop.getSettings(Type.WEBBLOCKER));
		webblockerTab.setData(data);
		
		data = convertToData(prop.getSettings(Type.APPBLOCKER));
		appblockerTab.setData(data);

		data = convertToData(prop.getSettings(Type.APPCONTROL));
		appControlTab.setData(data);

		data = convertToData(prop.getSettings(Type.TRAFFIC_MGMT));
		trafficMgmtTab.setData(data);

		data = convertToData(prop.getSettings(Type.DLP));
		dlpTab.setData(data);
		
		data = convertToData(prop.getSettings(Type.SCHEDULE));
		scheduleTab.setData(data);
		
		data = convertToData(prop.getSettings(Type.NAT));
		natTab.setData(data);
		
		data = convertToData(prop.getSettings(Type.AUTH_DOMAIN));
		authDomainTab.setData(data);

		data = convertToData(prop.getSettings(Type.AUTH_USER_GROUP));
		authGroupTab.setData(data);
		
		data = convertToData(prop.getSettings(Type.QUOTAS_RULE));
		quotasRuleTab.setData(data);
		
		data = convertToData(prop.getSettings(Type.QUOTAS_ACTION));
		quotasActionTab.setData(data);
		
		// The OTHER map is passed on as it is. OtherPane keeps it, and getData later writes into
		// it, so any keys OtherPane does not handle are carried back unchanged.
		HashMap<String, Integer> map = prop.getSettings(Type.OTHER);
		otherTab.setData(map);
		
		// Tags and filters are stored per name, but only the entry for the empty tag and the entry
		// for the internal filter drive these checkboxes; a missing entry gives null, which leaves
		// the box unchecked.
		Integer polTagVal = prop.getSettings(Type.POLICY_TAGS).get(PolicyTagObj.EMPTY_TAG.getName());
		otherTab.setPolicyTagVal(polTagVal);
		
		Integer polFilterVal = prop.getSettings(Type.POLICY_FILTERS).get(PolicyFilterObj.INTERNAL_FILTER.getName());
		otherTab.setPolicyFilterVal(polFilterVal);
	}
	
	/**
	 * Processes done (OK) action from user
	 */
	private void syncValues() {
		// Every card is written back, including categories removed from the list, because their
		// tables still hold the values loaded in populateValues. A hidden category therefore
		// round-trips with the values it was loaded with.
		InheritanceSettingsObj prop = (InheritanceSettingsObj)propManager.getProp("inheritance-settings", "");
		
		// Extract data and put it into prop obj
		Object[][] tdata = policyTab.getData();
		// Rows become name-to-0/1 maps; names the user could not edit go back with the checkbox
		// value they were loaded with.
		HashMap<String, Integer> data = convertToHashMap(tdata);
		prop.setSettings(Type.ABS_POLICY, data);
		
		tdata = serviceTab.getData();
		data = convertToHashMap(tdata);		
		prop.setSettings(Type.SERVICE, data);
		
		tdata = aliasTab.getData();
		data = convertToHashMap(tdata);		
		prop.setSettings(Type.ALIAS, data);
		
		tdata = proxyActionTab.getData();
		data = convertToHashMap(tdata);		
		prop.setSettings(Type.PROXY_ACTION, data);
		
		tdata = webblockerTab.getData();
		data = convertToHashMap(tdata);
		prop.setSettings(Type.WEBBLOCKER, data);
		
		tdata = appblockerTab.getData();
		data = convertToHashMap(tdata);
		prop.setSettings(Type.APPBLOCKER, data);
		
		tdata = appControlTab.getData();
		data = convertToHashMap(tdata);
		prop.setSettings(Type.APPCONTROL, data);
		
		tdata = trafficMgmtTab.getData();
		data = convertToHashMap(tdata);
		prop.setSettings(Type.TRAFFIC_MGMT, data);
		
		tdata = dlpTab.getData();
		data = convertToHashMap(tdata);
		prop.setSettings(Type.DLP, data);
		
		tdata = scheduleTab.getData();
		data = convertToHashMap(tdata);		
		prop.setSettings(Type.SCHEDULE, data);

		tdata = natTab.getData();
		data = convertToHashMap(tdata);		
		prop.setSettings(Type.NAT, data);
		
		tdata = authDomainTab.getData();
		data = convertToHashMap(tdata);		
		prop.setSettings(Type.AUTH_DOMAIN, data);
		
		tdata = authGroupTab.getData();
		data = convertToHashMap(tdata);		
		prop.setSettings(Type.AUTH_USER_GROUP, data);
		
		tdata = quotasRuleTab.getData();
		data = convertToHashMap(tdata);
		prop.setSettings(Type.QUOTAS_RULE, data);
		
		tdata = quotasActionTab.getData();
		data = convertToHashMap(tdata);
		prop.setSettings(Type.QUOTAS_ACTION, data);
		
		// This is the map given to OtherPane in populateValues, updated in place with the current
		// checkbox states.
		HashMap<String, Integer> otherData = otherTab.getData();
		prop.setSettings(Type.OTHER, otherData);
		
		// These two types take a single int from OtherPane rather than a map, using the same 0 for
		// checked and 1 for unchecked encoding.
		int polTagVal = otherTab.getPolicyTagVal();
		prop.setSettings(Type.POLICY_TAGS, polTagVal);
		
		int polFilterVal = otherTab.getPolicyFilterVal();
		prop.setSettings(Type.POLICY_FILTERS, polFilterVal);
	}
	
	/**
	 * Processes GUI state based on the templateMode and supportsUserDefinedSnat
	 */
	private void guiComponentsState() {
		// Only list entries are removed. The matching cards stay in pnlCats with their data, but
		// they can no longer be selected.
		DefaultListModel model = (DefaultListModel)catList.getModel();
		
		// Remove unwanted tabs depending on 11.4 mode
		boolean is114 = propManager.is114Mode();
		// In 11.4 mode AppBlocker is dropped; otherwise Application Control, DLP and Traffic
		// Management are dropped. Exactly one of the two groups is therefore listed.
		if (is114)
			model.removeElement(appblockerLbl);
		else {
			model.removeElement(appControlLbl);
			model.removeElement(dlpLbl);
			model.removeElement(trafficMgmtLbl);
		}
		
		// Quota rule and quota action are hidden for both the v11_0 and v11_4 template modes; any
		// other mode keeps them.
		boolean isVer11_XX = propManager.getTemplateMode() == Version.TemplateMode.v11_0 || propManager.getTemplateMode() == Version.TemplateMode.v11_4;
		if (isVer11_XX) {
			model.removeElement(quotaRuleLbl);
			model.removeElement(quotaActionLbl);
		}

		// The SNAT card stays listed only when the manager reports support for user-defined SNAT.
		if (!propManager.supportsUserDefinedSnat())
			model.removeElement(natLbl);
		
		// The same kinds of flags decide which of OtherPane's checkboxes are visible.
		otherTab.guiComponentsState();
	}

	/**
	 * Main method to determine whether this pane is fully enabled/disabled
	 * @return
	 * 		<code>true</code> - dialog pane is enabled <br>
	 * 		<code>false</code> - not enabled
	 */
	public boolean getContentState() {
		// Nothing in this pane disables it, so the state passed to fireContentStatus is always
		// enabled.
		return true;
	}

	/**
	 * This is called when user clicks on done button
	 * @return
	 * 		<code>0</code> - success <br>
	 * 		<code>1</code> - failure or validation failed
	 */
	public int ok() {
		// Validation runs first, and a failure returns 1 with nothing written. Otherwise values
		// are synced and the configuration is marked changed. Any exception is logged and returned
		// as 1; settings already written by syncValues before the throw stay in place, and
		// setConfigChanged is skipped.
		try {
			if (!validateValues()) return 1;
			syncValues();
			propManager.setConfigChanged(true, true);
		}
		catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
			return 1;
		}
		return 0;
	}
	
	// Validations
	private boolean validateValues() {
		// This always accepts, so ok() returns 1 only when an exception is thrown.
		return true;
	}
	
	/**
	 * Converts the hashmap data to table's row data.
	 * Where hashmap key -> row's name (data[row][1])
	 *   &nbsp;&nbsp;&nbsp;hashmap key-value -> row's overridable (data[row][0])
	 * 
	 * @param map
	 * @return
	 */
	private Object[][] convertToData(HashMap<String, Integer> map) {
		// A null map yields an empty array. Each key becomes one row whose Boolean column 0 is
		// true only when the value is 0; a null or any nonzero value gives false. For example,
		// {A=0, B=1, C=null} gives rows [true,"A"], [false,"B"] and [false,"C"] in HashMap
		// iteration order, which the table's sorter then reorders for display.
		if (map == null)
			map = new HashMap<String, Integer>();
		
		Object[][] data = new Object[map.size()][2];
		int i = 0;
		Set<String> keys = map.keySet();
		for (String key : keys) {
			Integer value = map.get(key);
			if (value != null)
				data[i][0] = value.intValue() == 0;
			else
				data[i][0] = false;
			// The post-increment moves to the next row only after the name is stored, so i always
			// equals the number of rows filled.
			data[i++][1] = key;
		}
		
		return data;
	}

	private HashMap<String, Integer> convertToHashMap(Object[][] data) {
		// Inverse of convertToData: true becomes 0 and false becomes 1, so [true,"A"] gives A=0,
		// and a name loaded with a null value goes back as 1. Null data yields an empty map, and a
		// repeated name keeps the value of its last row. Column 0 must hold a Boolean and column 1
		// a String, or the casts throw.
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		if (data == null)
			return map;
		
		for (int i = 0; i < data.length; i++) {
			map.put((String)data[i][1], ((Boolean)data[i][0]) ? 0 : 1);
		}
		
		return map;
	}
	
	//
	// Inner Classes
	//
	class TablePane extends JPanel {
		/**
		 * Each TablePane is one category card: a table of override checkbox and name, plus buttons
		 * that set every checkbox at once. The type is used only to ask which names are read-only.
		 */
		private TabTableModel tblModel;
		private Type type;
		public TablePane(Type type, String title, String[] columnNames) {
			super();
			this.type = type;
			setLayout(new GridBagLayout());
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
			// The model's own isCellEditable is overridden here. Column 0 is editable only when
			// InheritanceSettingsObj does not report the row's name as read-only for this type,
			// and the name column is never editable. The row index is a model index, since JTable
			// converts view rows before asking its model.
			tblModel = new TabTableModel(columnNames) {
		        public boolean isCellEditable(int row, int column) {
		        	if (column == 0) {
		        		Object val = getValueAt(row, 1);
		        		// val.toString() requires a non-null name in column 1 of every row.
		        		return !InheritanceSettingsObj.isReadOnlySetting(TablePane.this.type, val.toString());
		        	}
		        	else
		        		return false;
		        }
			};
			JTable tbl = new JTable(tblModel);
			tbl.setFillsViewportHeight(true);
			// Set table row sorter
			TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(tbl.getModel());
			tbl.setRowSorter(sorter);    
			List<SortKey> sortKeys = new ArrayList<SortKey>();
			sortKeys.add(new SortKey(1, SortOrder.ASCENDING));
			sortKeys.add(new SortKey(0, SortOrder.ASCENDING));
			sorter.setSortKeys(sortKeys);
			tbl.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			// Column widths start at 50 and 200, and AUTO_RESIZE_LAST_COLUMN gives any width
			// change to the name column.
			tbl.getColumnModel().getColumn(0).setPreferredWidth(50);
			tbl.getColumnModel().getColumn(1).setPreferredWidth(200);
			JScrollPane pnlScroll = new JScrollPane(tbl);
			
			// Panel contents
			JButton selectAll = new JButton(selectAllLbl);
			selectAll.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// setAllValues writes directly into the model array, bypassing setValueAt, so
					// the table has to be told about the change through fireTableDataChanged.
					setAllValues(true);
					tblModel.fireTableDataChanged();
				}
			});
			JButton unselectAll = new JButton(unselectAllLbl);
			unselectAll.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setAllValues(false);
					tblModel.fireTableDataChanged();
				}
			});
			
			// Place components
			add(pnlScroll, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
			// The scroll pane above uses gridwidth 0, which is GridBagConstraints.REMAINDER, and
			// full weights, so the table spans the row and takes all extra space. The two buttons
			// sit side by side below it at their natural size.
			add(selectAll, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
			add(unselectAll, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
		
		public void setData(Object[][] data) {
			// The model stores the array itself, not a copy, so later edits change the very array
			// passed in.
			tblModel.setData(data);
		}
		
		public Object[][] getData() {
			// Returns the live model array, so callers see the user's edits and can change rows
			// directly, as setAllValues does.
			return tblModel.getData();
		}
		
		
		/**
		 * Does nothing on a table that never received data.
		 */
		private void setAllValues(boolean val) {
			Object[][] data = getData();
			if (data == null)
				return;
			for (int i = 0; i < data.length; i++) {
				data[i][0] = val;
			}
		}
		
		// Table model
		@SuppressWarnings("serial")
		class TabTableModel extends AbstractTableModel {
			/**
			 * Header texts; their count sets the column count, which is two in every use here.
			 */
			private String[] columnNames;
			/**
			 * Rows of [Boolean, String]; null until setData is called, and a null array is treated
			 * as zero rows.
			 */
			private Object[][] data = null;
			
			public TabTableModel(String[] columnNames) {
				this.columnNames = columnNames;
			}
			
			public void setData(Object[][] data) {
				this.data = data;
				fireTableDataChanged();
			}
			
			public Object[][] getData() {
				return this.data;
			}
	
			public int getColumnCount() {
				return columnNames.length;
			}
		
			public int getRowCount() {
				return (data != null) ? data.length : 0;
			}
			
			public String getColumnName(int columnIndex) {
				return columnNames[columnIndex];
			}
			
			/**
			 * There is no bounds check; this relies on JTable asking only for rows below
			 * getRowCount.
			 */
			public Object getValueAt(int rowIndex, int columnIndex) {
				return data[rowIndex][columnIndex];
			}
	
			/**
			 * The class of column c is taken from row 0, so the Boolean column renders and edits
			 * as a checkbox. With no rows, Object is returned. Every row must share row 0's types
			 * for this to hold.
			 */
			@SuppressWarnings("unchecked")
			public Class getColumnClass(int c) {
				if (getRowCount() == 0) return Object.class;
	            return getValueAt(0, c).getClass();
			}
	
	        /**
	         * This is the base rule; the anonymous subclass created in TablePane replaces it.
	         */
	        public boolean isCellEditable(int row, int column) {
	        	return (column == 0);
	        }
			
			/**
			 * Writes into the shared array and notifies only this cell, so sorting and rendering
			 * update without the table being rebuilt.
			 */
			public void setValueAt(Object value, int rowIndex, int colIndex) {
				data[rowIndex][colIndex] = value;
				fireTableCellUpdated(rowIndex, colIndex);
			}
		}
	}
	
	class OtherPane extends JPanel {
		/**
		 * OtherPane is the card of fixed settings stored under Type.OTHER by string key. data is
		 * the map given to setData, kept so that getData can write into it and return it; it is
		 * null before setData is called.
		 */
		private HashMap<String, Integer> data;
		private JCheckBox chkSpamblocker;
		private JCheckBox chkGav;
		private JCheckBox chkIps;
		private JCheckBox chkSigExc;
		private JCheckBox chkSigUpdate;
		private JCheckBox chkQs;
		private JCheckBox chkRed;
		private JCheckBox chkWgLogserver;
		private JCheckBox chkConfigChangeLog;
		private JCheckBox chkFwAuth;
		private JCheckBox chkSso;
		private JCheckBox chkTs;
		private JCheckBox chkPolicyTags;
		private JCheckBox chkPolicyFilters;
		private JCheckBox chkKeyAutoSync;
		private JCheckBox chkSendFeedback;
		private JCheckBox chkDLPGlobalSettings;
		private JCheckBox chkTrafficMgmtGlobalSettings;
		private JCheckBox chkAPTGlobalSettings;
		private JCheckBox chkFaultReportSettings;
		private JCheckBox chkCAAutoUpdateSettings;
		private JCheckBox chkQuotasSettings;
		private JCheckBox chkMultipleRW;
		private JCheckBox chkFKExpiredNotification;
		
		/**
		 * Reads propManager from the enclosing pane, so it can only be built after that field is
		 * set.
		 */
		public OtherPane() {
			super();
			
			setLayout(new GridBagLayout());
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(otherLbl), BorderFactory.createEmptyBorder(0, 10, 10, 10)));
			
			// Panel contents
			JLabel lbl = new JLabel(otherInfoLbl);
			chkSpamblocker = new JCheckBox(otherSpamblockerLbl);
			chkGav  = new JCheckBox(otherGavLbl);
			chkIps = new JCheckBox(otherIpsLbl);
			chkSigExc = new JCheckBox(otherSigExcLbl);
			chkSigUpdate = new JCheckBox(otherSigUpdateLbl);
			chkQs = new JCheckBox(otherQsLbl);
			chkRed = new JCheckBox(otherRedLbl);
			chkWgLogserver = new JCheckBox(otherWgLogserverLbl);
			chkConfigChangeLog = new JCheckBox(otherConfigChangLogLbl);
			chkFwAuth = new JCheckBox(otherFwAuthLbl);
			chkSso = new JCheckBox(otherSsoLbl);
			chkTs = new JCheckBox(otherTsLbl);
			chkPolicyTags = new JCheckBox(otherPolicyTagsLbl);
			chkPolicyFilters = new JCheckBox(otherPolicyFiltersLbl);
			chkKeyAutoSync = new JCheckBox(otherKeyAutoSyncLbl);
			chkDLPGlobalSettings = new JCheckBox(otherDLPGlobalSettingsLbl);
			chkTrafficMgmtGlobalSettings = new JCheckBox(otherTrafficMgmtGlobalSettingsLbl);
			chkAPTGlobalSettings = new JCheckBox(otherAPTGlobalSettingLbl);
			chkCAAutoUpdateSettings = new JCheckBox(otherTrustedCALbl);
			chkQuotasSettings = new JCheckBox(otherQuotasSettingsLbl);
			chkMultipleRW = new JCheckBox(otherMultipleRWSettingsLbl);
			chkFKExpiredNotification = new JCheckBox(otherFKExpiredNotificationSettingsLbl);
			
			// send feedback and fault report, with version hints in 11.4 mode
			if (propManager.getTemplateMode() == Version.TemplateMode.v11_4) {
				chkSendFeedback = new JCheckBox(otherSendFeedbackLbl + " " + version11_7_3Txt);
				chkFaultReportSettings = new JCheckBox(otherFaultReportLbl + " " + version11_9_3Txt);
			}
			else {
				chkSendFeedback = new JCheckBox(otherSendFeedbackLbl);
				chkFaultReportSettings = new JCheckBox(otherFaultReportLbl);
			}
			
			
			
			// place them
			add(lbl, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			// Each checkbox takes its own grid row in column 0 with a 10-pixel left indent; the
			// gridy values, not the creation order, decide the display order.
			add(chkSpamblocker, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
			add(chkGav, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			add(chkIps, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			add(chkSigExc, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			add(chkSigUpdate, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			
			add(chkQs, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			add(chkRed, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			add(chkWgLogserver, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			add(chkConfigChangeLog, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			add(chkFwAuth, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));		
			add(chkSso, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));		
			add(chkTs, new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			add(chkKeyAutoSync, new GridBagConstraints(0, 14, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			add(chkPolicyTags, new GridBagConstraints(0, 15, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));		
			add(chkPolicyFilters, new GridBagConstraints(0, 16, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			add(chkSendFeedback, new GridBagConstraints(0, 17, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			add(chkFaultReportSettings, new GridBagConstraints(0, 18, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			add(chkDLPGlobalSettings, new GridBagConstraints(0, 19, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			add(chkTrafficMgmtGlobalSettings, new GridBagConstraints(0, 20, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			add(chkAPTGlobalSettings, new GridBagConstraints(0, 21, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			add(chkCAAutoUpdateSettings, new GridBagConstraints(0, 22, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			add(chkQuotasSettings, new GridBagConstraints(0, 23, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			add(chkMultipleRW, new GridBagConstraints(0, 24, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			add(chkFKExpiredNotification, new GridBagConstraints(0, 25, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 10, 0, 0), 0, 0));
			// The strut in the last row takes all the extra vertical weight, which keeps the
			// checkboxes packed at the top when the card is taller than needed.
			add(Box.createVerticalStrut(5), new GridBagConstraints(0, 26, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		}

		/**
		 * Only visibility changes here. Hidden boxes keep their selection, and getData still
		 * writes their keys.
		 */
		public void guiComponentsState() {
			boolean is114 = propManager.is114Mode();
			boolean supportsPolicyTags = propManager.supportsPolicyTags();
			boolean supportsPolFilters = propManager.supportsPolicyFilters();
			boolean isVer11_XX = propManager.getTemplateMode() == Version.TemplateMode.v11_0 || propManager.getTemplateMode() == Version.TemplateMode.v11_4;
			
			// IPS and signature exceptions exclude each other: IPS is shown only in 11.4 mode, and
			// signature exceptions only outside it.
			chkIps.setVisible(is114);
			chkSigExc.setVisible(!is114);
			chkPolicyTags.setVisible(supportsPolicyTags);
			chkPolicyFilters.setVisible(supportsPolFilters);
			chkDLPGlobalSettings.setVisible(is114);
			chkTrafficMgmtGlobalSettings.setVisible(is114);
			chkAPTGlobalSettings.setVisible(is114);
			chkSendFeedback.setVisible(is114);
			chkFaultReportSettings.setVisible(is114);
			// These four settings are hidden for the v11_0 and v11_4 template modes and shown for
			// every other mode.
			chkCAAutoUpdateSettings.setVisible(!isVer11_XX);
			chkQuotasSettings.setVisible(!isVer11_XX);
			chkMultipleRW.setVisible(!isVer11_XX);
			chkFKExpiredNotification.setVisible(!isVer11_XX);
		}

		/**
		 * Sets the data to be used by this setting's pane
		 * @param data
		 */
		public void setData(HashMap<String, Integer> data) {
			// A missing key leaves its checkbox as it was, which is unchecked on a new pane. A
			// value of 0 checks the box and any other value unchecks it. The map must not be null,
			// since get is called on it directly, and each key must match the one written in
			// getData exactly.
			this.data = data;
			
			// 0 is the stored value that means the box is checked.
			int val = 0;
			Integer intval = data.get("spamblocker");
			if (intval != null)
				chkSpamblocker.setSelected(intval.intValue() == val);
			
			intval = data.get("gav");
			if (intval != null)
				chkGav.setSelected(intval.intValue() == val);
			
			intval = data.get("ips");
			if (intval != null)
				chkIps.setSelected(intval.intValue() == val);
			
			intval = data.get("sig exceptions");
			if (intval != null)
				chkSigExc.setSelected(intval.intValue() == val);
			
			intval = data.get("sig update");
			if (intval != null)
				chkSigUpdate.setSelected(intval.intValue() == val);
			
			intval = data.get("qs");
			if (intval != null)
				chkQs.setSelected(intval.intValue() == val);
			
			intval = data.get("red");
			if (intval != null)
				chkRed.setSelected(intval.intValue() == val);			

			intval = data.get("wg logserver");
			if (intval != null)
				chkWgLogserver.setSelected(intval.intValue() == val);			

			intval = data.get("config change log");
			if (intval != null)
				chkConfigChangeLog.setSelected(intval.intValue() == val);			
			
			intval = data.get("fw auth");
			if (intval != null)
				chkFwAuth.setSelected(intval.intValue() == val);
			
			intval = data.get("sso");
			if (intval != null)
				chkSso.setSelected(intval.intValue() == val);
			
			intval = data.get("terminal services");
			if (intval != null)
				chkTs.setSelected(intval.intValue() == val);
			
			intval = data.get("Automatic feature key synchronization");
			if (intval != null)
				chkKeyAutoSync.setSelected(intval.intValue() == val);
			
			intval = data.get("Device Feedback setting");
			if (intval != null)
				chkSendFeedback.setSelected(intval.intValue() == val);
			
			intval = data.get("dlp");
			if (intval != null)
				chkDLPGlobalSettings.setSelected(intval.intValue() == val);
			
			intval = data.get("traffic mgmt");
			if (intval != null)
				chkTrafficMgmtGlobalSettings.setSelected(intval.intValue() == val);
			
			intval = data.get("apt");
			if (intval != null)
				chkAPTGlobalSettings.setSelected(intval.intValue() == val);
			
			intval = data.get("Fault Report setting");
			if (intval != null)
				chkFaultReportSettings.setSelected(intval.intValue() == val);
			
			intval = data.get("Enable automatic update of trusted CA certificates");
			if (intval != null)
				chkCAAutoUpdateSettings.setSelected(intval.intValue() == val);
			
			intval = data.get("Quotas settings");
			if (intval != null)
				chkQuotasSettings.setSelected(intval.intValue() == val);
			
			intval = data.get("Device Administrator Connections setting");
			if (intval != null)
				chkMultipleRW.setSelected(intval.intValue() == val);			
			
			intval = data.get("Enable feature keys expired notification");
			if (intval != null)
				chkFKExpiredNotification.setSelected(intval.intValue() == val);
		}
		
		/**
		 * Stores the state of all check boxes into the data map and returns it
		 * @return
		 */
		public HashMap<String, Integer> getData() {
			// Writes every fixed key, 0 for checked and 1 for unchecked, into the map from setData
			// (or a new one) and returns that same map; keys not listed here are left untouched.
			// Because every key is written, a key that was missing on load is saved as 1 if its
			// box stayed unchecked.
			if (data == null)
				data = new HashMap<String, Integer>();
			
			int val1 = 0;
			int val2 = 1;
			data.put("spamblocker", chkSpamblocker.isSelected() ? val1 : val2);
			data.put("gav", chkGav.isSelected() ? val1 : val2);
			data.put("ips", chkIps.isSelected() ? val1 : val2);
			data.put("sig exceptions", chkSigExc.isSelected() ? val1 : val2);
			data.put("sig update", chkSigUpdate.isSelected() ? val1 : val2);
			data.put("qs", chkQs.isSelected() ? val1 : val2);
			data.put("red", chkRed.isSelected() ? val1 : val2);
			data.put("wg logserver", chkWgLogserver.isSelected() ? val1 : val2);
			data.put("config change log", chkConfigChangeLog.isSelected() ? val1 : val2);
			data.put("fw auth", chkFwAuth.isSelected() ? val1 : val2);
			data.put("sso", chkSso.isSelected() ? val1 : val2);
			data.put("terminal services", chkTs.isSelected() ? val1 : val2);
			data.put("Automatic feature key synchronization", chkKeyAutoSync.isSelected() ? val1 : val2);
			data.put("Device Feedback setting", chkSendFeedback.isSelected() ? val1 : val2);
			data.put("dlp", chkDLPGlobalSettings.isSelected() ? val1 : val2);
			data.put("traffic mgmt", chkTrafficMgmtGlobalSettings.isSelected() ? val1 : val2);
			data.put("apt", chkAPTGlobalSettings.isSelected() ? val1 : val2);
			data.put("Fault Report setting", chkFaultReportSettings.isSelected() ? val1 : val2);
			data.put("Enable automatic update of trusted CA certificates", chkCAAutoUpdateSettings.isSelected() ? val1 : val2);
			data.put("Quotas settings", chkQuotasSettings.isSelected() ? val1 : val2);
			data.put("Device Administrator Connections setting", chkMultipleRW.isSelected() ? val1 : val2);
			data.put("Enable feature keys expired notification", chkFKExpiredNotification.isSelected() ? val1 : val2);
			
			return data;
		}
		
		/**
		 * A null value, meaning there is no entry for the tag, leaves the box unchecked; 0 checks
		 * it, and any other value unchecks it.
		 */
		public void setPolicyTagVal(Integer val) {
			if (val == null)
				chkPolicyTags.setSelected(false);
			else
				chkPolicyTags.setSelected(val.intValue() == 0);
		}
		
		/**
		 * Uses the same 0 for checked and 1 for unchecked encoding as the other settings.
		 */
		public int getPolicyTagVal() {
			return chkPolicyTags.isSelected() ? 0 : 1;
		}
		
		public void setPolicyFilterVal(Integer val) {
			if (val == null)
				chkPolicyFilters.setSelected(false);
			else
				chkPolicyFilters.setSelected(val.intValue() == 0);
		}
		
		public int getPolicyFilterVal() {
			return chkPolicyFilters.isSelected() ? 0 : 1;
		}
	}
	
	/**
	 * Sets the built-in texts and the 540 by 670 card size. It runs before the bundle is read, so
	 * each field keeps this value when its bundle key is absent.
	 */
	private static void resourceDefaults() {
		rootPaneWidth = 540;
		rootPaneHeight = 670;
		
		textLbl = "<html>Use these settings to allow template settings to be overriden by a device.</html>";
		allowOverrideLbl = "Allow Override";
		selectAllLbl = "Select All";
		unselectAllLbl = "Unselect All";
		policyLbl = "Policies";
		policyNameLbl = "Policy Name";
		policySnatLbl = "(source, destination and SNAT)";
		serviceLbl = "Policy Types";
		serviceNameLbl = "Policy Type Name";
		aliasLbl = "Aliases";
		aliasNameLbl = "Alias Name";
		proxyActionLbl = "Proxy Actions";
		proxyActionNameLbl = "Proxy Action Name";		
		webblockerLbl = "WebBlockers";
		webblockerNameLbl = "WebBlocker Name";		
		appblockerLbl = "AppBlockers";
		appblockerNameLbl = "AppBlocker Name";		
		appControlLbl = "Application Control";
		appControlNameLbl = "Application Control Name";		
		dlpLbl = "Data Loss Prevention";
		dlpNameLbl = "Sensor Name";
		scheduleLbl = "Schedules";
		scheduleNameLbl = "Schedule Name";
		natLbl = "SNAT";
		natNameLbl = "SNAT Name";
		authDomainLbl = "Authentication Servers";
		authDomainNameLbl = "Server Name";
		authGroupLbl = "Authorized Users / Groups";
		authGroupNameLbl = "User / Group Name";
		quotaRuleLbl = "Quotas Rule";
		quotaRuleNameLbl = "Quotas Rule Name";
		quotaActionLbl = "Quotas Action";
		quotaActionNameLbl = "Quotas Action Name";		
		otherLbl = "Other";
		otherInfoLbl = "<html>Select the check box for each setting that you do not want to apply to a device that already has the same setting configured.</html>";
		otherSpamblockerLbl = "spamBlocker settings";
		otherGavLbl = "Gateway AntiVirus decompression settings";
		otherIpsLbl = "Intrusion Prevention settings";
		otherSigExcLbl = "Intrusion Prevention signature exceptions";
		
		otherSigUpdateLbl = "Signature Update settings";
		otherQsLbl = "Quarantine Server settings";
		otherRedLbl = "Reputation Enabled Defense feedback settings";
		otherWgLogserverLbl = "OblaTo Log Server settings";
		otherConfigChangLogLbl = "Send log messages when the configuration for the device is changed";
		otherFwAuthLbl = "Global Firewall Authentication settings";
		otherSsoLbl = "Single Sign-On settings";
		otherTsLbl = "Terminal Services settings";
		otherPolicyTagsLbl = "Policy Tags";
		otherPolicyFiltersLbl = "Policy Filters";
		otherKeyAutoSyncLbl = "Automatic feature key synchronization setting";
		otherSendFeedbackLbl = "Device Feedback setting";
		otherDLPGlobalSettingsLbl = "DLP Global Settings";
		trafficMgmtLbl = "Traffic Management";
		trafficMgmtNameLbl = "Traffic Management Name";
		otherTrafficMgmtGlobalSettingsLbl = "Traffic Management Settings";
		otherAPTGlobalSettingLbl = "APT Blocker Settings";
		otherFaultReportLbl = "Fault Report setting";
		otherTrustedCALbl = "Enable automatic update of trusted CA certificates (Fireware XTM OS v11.10 and higher)";
		version11_7_3Txt = "(Fireware XTM OS v11.7.3 and higher)";
		version11_9_3Txt = "(Fireware XTM OS v11.9.3)";
		otherQuotasSettingsLbl = "Quotas Settings (Fireware XTM OS v11.10 and higher)";	
		otherMultipleRWSettingsLbl = "Device Administrator Connections setting (Fireware XTM OS v11.10.1 and higher)";
		otherFKExpiredNotificationSettingsLbl = "Send alarm notification when feature key is going to be expired or has been expired (Fireware XTM OS v11.10.1 and higher)";
	}
	
	/**
	 * Each key replaces its default only when LocalizeUtils returns non-null. A throw stops the
	 * remaining lookups and leaves the later fields at their defaults. Key names mostly mirror
	 * field names, but not all: the feedback label is read from a key ending in .2, the APT label
	 * from otherAPTGlobalSettingsLbl, and the expiry label from
	 * otherFeatureKeyExpiredNotificationLbl.
	 */
	private static void initLocalization() {
		try {
			// The card size is read as integers; a null result keeps the 540 and 670 defaults.
			Integer resInt = LocalizeUtils.getResInt(res, "InheritanceSettingsPane.ui.rootPaneWidth");
			if (resInt != null)	rootPaneWidth = resInt;
			resInt = LocalizeUtils.getResInt(res, "InheritanceSettingsPane.ui.rootPaneHeight");
			if (resInt != null)	rootPaneHeight = resInt;
			
			String resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.textLbl");
			if (resStr != null)	textLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.allowOverrideLbl");
			if (resStr != null)	allowOverrideLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.selectAllLbl");
			if (resStr != null)	selectAllLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.unselectAllLbl");
			if (resStr != null)	unselectAllLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.policyLbl");
			if (resStr != null)	policyLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.policyNameLbl");
			if (resStr != null)	policyNameLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.policySnatLbl");
			if (resStr != null)	policySnatLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.serviceLbl");
			if (resStr != null)	serviceLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.serviceNameLbl");
			if (resStr != null)	serviceNameLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.aliasLbl");
			if (resStr != null)	aliasLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.aliasNameLbl");
			if (resStr != null)	aliasNameLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.proxyActionLbl");
			if (resStr != null)	proxyActionLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.proxyActionNameLbl");
			if (resStr != null)	proxyActionNameLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.webblockerLbl");
			if (resStr != null)	webblockerLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.webblockerNameLbl");
			if (resStr != null)	webblockerNameLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.appblockerLbl");
			if (resStr != null)	appblockerLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.appblockerNameLbl");
			if (resStr != null)	appblockerNameLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.appControlLbl");
			if (resStr != null)	appControlLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.appControlNameLbl");
			if (resStr != null)	appControlNameLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.dlpLbl");
			if (resStr != null)	dlpLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.dlpNameLbl");
			if (resStr != null)	dlpNameLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.scheduleLbl");
			if (resStr != null)	scheduleLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.scheduleNameLbl");
			if (resStr != null)	scheduleNameLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.natLbl");
			if (resStr != null)	natLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.natNameLbl");
			if (resStr != null)	natNameLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.authDomainLbl");
			if (resStr != null)	authDomainLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.authDomainNameLbl");
			if (resStr != null)	authDomainNameLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.authGroupLbl");
			if (resStr != null)	authGroupLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.authGroupNameLbl");
			if (resStr != null)	authGroupNameLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.quotaRuleLbl");
			if (resStr != null)	quotaRuleLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.quotaRuleNameLbl");
			if (resStr != null)	quotaRuleNameLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.quotaActionLbl");
			if (resStr != null)	quotaActionLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.quotaActionNameLbl");
			if (resStr != null)	quotaActionNameLbl = resStr;			
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherLbl");
			if (resStr != null)	otherLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherInfoLbl");
			if (resStr != null)	otherInfoLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherSpamblockerLbl");
			if (resStr != null)	otherSpamblockerLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherGavLbl");
			if (resStr != null)	otherGavLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherIpsLbl");
			if (resStr != null)	otherIpsLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherSigExcLbl");
			if (resStr != null)	otherSigExcLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherSigUpdateLbl");
			if (resStr != null)	otherSigUpdateLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherQsLbl");
			if (resStr != null)	otherQsLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherRedLbl");
			if (resStr != null)	otherRedLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherWgLogserverLbl");
			if (resStr != null)	otherWgLogserverLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherFwAuthLbl");
			if (resStr != null)	otherFwAuthLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherSsoLbl");
			if (resStr != null)	otherSsoLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherTsLbl");
			if (resStr != null)	otherTsLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherPolicyTagsLbl");
			if (resStr != null)	otherPolicyTagsLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherPolicyFiltersLbl");
			if (resStr != null)	otherPolicyFiltersLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherKeyAutoSyncLbl");
			if (resStr != null)	otherKeyAutoSyncLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherSendFeedbackLbl.2");
			if (resStr != null)	otherSendFeedbackLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherDLPGlobalSettingsLbl");
			if (resStr != null)	otherDLPGlobalSettingsLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.trafficMgmtLbl");
			if (resStr != null)	trafficMgmtLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.trafficMgmtNameLbl");
			if (resStr != null)	trafficMgmtNameLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherTrafficMgmtGlobalSettingsLbl");
			if (resStr != null)	otherTrafficMgmtGlobalSettingsLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherAPTGlobalSettingsLbl");
			if (resStr != null)	otherAPTGlobalSettingLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherFaultReportLbl");
			if (resStr != null)	otherFaultReportLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherConfigChangLogLbl");
			if (resStr != null)	otherConfigChangLogLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherTrustedCALbl");
			if (resStr != null)	otherTrustedCALbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.version11_7_3Txt");
			if (resStr != null)	version11_7_3Txt = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.version11_9_3Txt");
			if (resStr != null)	version11_9_3Txt = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherQuotasSettingsLbl");
			if (resStr != null)	otherQuotasSettingsLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherMultipleRWSettingsLbl");
			if (resStr != null)	otherMultipleRWSettingsLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherFeatureKeyExpiredNotificationLbl");
			if (resStr != null)	otherFKExpiredNotificationSettingsLbl = resStr;
		}
		catch(Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}
}
