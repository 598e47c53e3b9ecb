/*
 * Builds an editor for template inheritance settings. A category list on the left switches a
 * CardLayout of check-box tables on the right, one table per InheritanceSettingsObj.Type, and each
 * row pairs an Allow Override check box with a setting name. The constructor must run
 * initOtherTabDisplayNameMap, jbInit, populateValues and initializeState in that order: the Other
 * table needs the display-name map, the tables must exist before they are filled, and list entries
 * are pruned only after the list is built. populateValues turns each Type's name-to-Integer map
 * from the shared "inheritance-settings" object into table rows, and ok writes the rows back
 * through syncValues and marks the configuration changed. All label text lives in static fields,
 * set once at class load from English defaults and then from the resource bundle.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * Holds one TablePane per category. The content action, TLS profile, HTTPS exception override and
 * geolocation tabs stay null in the v11_0, v11_4 and v11_9_4 template modes, so every method that
 * touches them checks for null first.
 */
public class InheritanceSettingsPane extends AbstractPropPane{
	
	/**
	 * Shared by the constructor, ok, initLocalization and the static initializer to record any
	 * Throwable they catch.
	 */
	static Logger logger = Logger.getLogger(InheritanceSettingsPane.class);
	/**
	 * Base name of the bundle loaded in the static initializer. Localized text is looked up there
	 * under keys of the form InheritanceSettingsPane.ui.*.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	/**
	 * Cast from the IPropertyManager passed to the constructor. It supplies the template mode, the
	 * feature checks and the "inheritance-settings" object that populateValues reads and
	 * syncValues writes.
	 */
	private VPMPropertyManager propManager;
	@SuppressWarnings("unused")
	private VpmProperties properties;
	@SuppressWarnings("unused")
	private JDialog parent;
	/**
	 * Its entries are the label strings themselves. Those strings are also the CardLayout card
	 * names, so selecting an entry shows the card added under the same string.
	 */
	private JList catList;
	/**
	 * CardLayout host of every TablePane. Tabs hidden from catList by guiComponentsState are still
	 * added here and are still written back by syncValues.
	 */
	private JPanel pnlCats;
	private TablePane policyTab;
	private TablePane serviceTab;
	private TablePane aliasTab;
	private TablePane proxyActionTab;
	/**
	 * Created only when the template mode is not v11_0, v11_4 or v11_9_4; otherwise it stays null.
	 * The same holds for tlsProfileTab, httpsExceptionOverrideTab and geoControlTab.
	 */
	private TablePane contentActionTab;
	private TablePane tlsProfileTab;
	private TablePane httpsExceptionOverrideTab;
	private TablePane webblockerTab;
	private TablePane appblockerTab;
	private TablePane appControlTab;
	/**
	 * Null in the same template modes as contentActionTab, so populateValues and syncValues test
	 * it before use.
	 */
	private TablePane geoControlTab;
	private TablePane trafficMgmtTab;
	private TablePane dlpTab;
	private TablePane scheduleTab;
	private TablePane natTab;
	private TablePane authDomainTab;
	private TablePane authGroupTab;
	private TablePane quotasRuleTab;
	private TablePane quotasActionTab;
	/**
	 * Unlike the other tabs, its rows come from the OTHER map plus one row each for POLICY_TAGS
	 * and POLICY_FILTERS. Its name column shows labels from otherTabDisplayNameMap instead of raw
	 * keys.
	 */
	private TablePane otherTab;
	
	/**
	 * Maps each stored Other-setting key to the label shown in the Settings column. syncValues
	 * also treats its key set as the full list of Other keys and adds 0 for any key the table
	 * lacks.
	 */
	private Map<String, String> otherTabDisplayNameMap;
	
	/**
	 * Loaded once in the static initializer. If getBundle throws, initLocalization is skipped and
	 * the English defaults stay.
	 */
	static ResourceBundle res;

	// for localization
	private static int rootPaneWidth;
	/**
	 * Together with rootPaneWidth this is the preferred size of the card panel: 440 by 500 unless
	 * the bundle supplies integers for these two keys.
	 */
	private static int rootPaneHeight;
	private static String textLbl;
	private static String allowOverrideLbl;
	/**
	 * Button captions read by every TablePane when it is constructed.
	 */
	private static String selectAllLbl;
	private static String unselectAllLbl;
	private static String policyLbl;
	private static String policyNameLbl;
	@SuppressWarnings("unused")
	private static String policySnatLbl;
	private static String serviceLbl;
	private static String serviceNameLbl;
	private static String aliasLbl;
	private static String aliasNameLbl;
	private static String proxyActionLbl;
	private static String proxyActionNameLbl;
	private static String contentActionLbl;
	private static String contentActionNameLbl;
	private static String tlsProfileLbl;
	private static String tlsProfileNameLbl;
	private static String httpsExceptionOverrideLbl;
	private static String httpsExceptionOverrideNameLbl;
	private static String webblockerLbl;
	private static String webblockerNameLbl;
	private static String appblockerLbl;
	private static String appblockerNameLbl;
	private static String appControlLbl;
	private static String appControlNameLbl;
	private static String geoControlLbl;
	private static String geoControlNameLbl;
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
	private static String settingsLbl;
	private static String otherLbl;
	private static String otherInfoLbl;
	private static String otherSpamblockerLbl;
	private static String otherGavLbl;
	private static String otherIAVLbl;
	private static String otherIpsLbl;
	private static String otherSigExcLbl;
	private static String otherSigUpdateLbl;
	private static String otherQsLbl;
	private static String otherRedLbl;
	private static String otherBotnetLbl;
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
	private static String otherMobileSecurityLbl;
	private static String otherFBInternalStorage;
	private static String otherSysLogServer;
	private static String otherDiaganosticLogLevel;
	private static String otherNtpSettingsLbl;
	private static String otherSnmpSettingsLbl;
	private static String otherWbSettingsLbl;
	private static String otherGEOLbl;
	private static String otherTcrLbl;
	private static String otherCWLbl;
	private static String otherFirboxDBAccoutSettingProtectionLbl;
	private static String otherATLbl;
	private static String otherTPLbl;
	private static String otherDNSWatchLbl;
	private static String otherHostOutLbl;
	private static String otherFileExceptionsLbl;
	private static String otherDnsWinsLbl;
	private static String otherHostSensorEnforcementLbl;
	private static String otherSdWanActionsLbl;
	private static String otherThreatTelemetryLbl;
	private static String otherDefaultPacketHandlingLabel;
	
	

	/**
	 * The order of these steps matters. propManager must be set before initOtherTabDisplayNameMap,
	 * which asks ConfigUtils about OS compatibility, and jbInit must build the tables before
	 * populateValues fills them. Any Throwable, including a ClassCastException when manager is not
	 * a VPMPropertyManager, is printed and logged, and the pane is left only partly built.
	 */
	public InheritanceSettingsPane(JDialog parent, IPropertyManager manager, VpmProperties properties){
		try{
			this.parent = parent;
			this.propManager = (VPMPropertyManager)manager;
			this.properties = properties;
			// Must come before jbInit, which hands this map to the Other TablePane.
			initOtherTabDisplayNameMap();
			jbInit();
			// Fills the tables from the stored settings before guiComponentsState prunes any list
			// entries.
			populateValues();
			initializeState();
		}catch(Throwable e){
		    e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Builds the tabs, the category list and the split layout. Each tab is added to pnlCats under
	 * its own label, and the same label strings make up catList. A card's name and its list entry
	 * must therefore stay the identical string for selection to find the card.
	 */
	private void jbInit() throws Exception{
		JLabel textLabel = new JLabel(textLbl);
		pnlCats = new JPanel(new CardLayout());
		pnlCats.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		// rootPaneWidth and rootPaneHeight come from the static localization step, 440 by 500 by
		// default.
		pnlCats.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
		List<String> catsList;
		
		// Each table gets the Allow Override column first and the name column second.
		// convertToData and convertToHashMap rely on that order: column 0 holds the Boolean and
		// column 1 holds the key.
		policyTab = new TablePane(Type.ABS_POLICY, policyLbl, new String[]{allowOverrideLbl,  policyNameLbl});
		pnlCats.add(policyTab, policyLbl);
		
		serviceTab = new TablePane(Type.SERVICE, serviceLbl, new String[]{allowOverrideLbl, serviceNameLbl});
		pnlCats.add(serviceTab, serviceLbl);
		
		aliasTab = new TablePane(Type.ALIAS, aliasLbl, new String[]{allowOverrideLbl, aliasNameLbl});
		pnlCats.add(aliasTab, aliasLbl);
		
		proxyActionTab = new TablePane(Type.PROXY_ACTION, proxyActionLbl, new String[]{allowOverrideLbl, proxyActionNameLbl});
		pnlCats.add(proxyActionTab, proxyActionLbl);
		
		// content actions, TLS profiles, HTTPS exception overrides and geolocation exist only outside the 11.x template modes
		boolean is12_mode = !(propManager.getTemplateMode() == Version.TemplateMode.v11_0
				|| propManager.getTemplateMode() == Version.TemplateMode.v11_4
				|| propManager.getTemplateMode() == Version.TemplateMode.v11_9_4);
		  
		// is12_mode is true for every template mode other than v11_0, v11_4 and v11_9_4. When it
		// is false, the four fields assigned below stay null.
		if ((is12_mode)) {
			contentActionTab = new TablePane(Type.CONTENT_ACTION, contentActionLbl, new String[]{allowOverrideLbl, contentActionNameLbl});
			pnlCats.add(contentActionTab, contentActionLbl);			
			
			tlsProfileTab = new TablePane(Type.TLS_PROFILE, tlsProfileLbl, new String[]{allowOverrideLbl, tlsProfileNameLbl});
			pnlCats.add(tlsProfileTab, tlsProfileLbl);
			
			httpsExceptionOverrideTab = new TablePane(Type.HTTPS_EXCEPTION_OVERRIDE, httpsExceptionOverrideLbl, new String[]{allowOverrideLbl, httpsExceptionOverrideNameLbl});
			pnlCats.add(httpsExceptionOverrideTab, httpsExceptionOverrideLbl);
			
			geoControlTab = new TablePane(Type.GEOCONTROL, geoControlLbl, new String[]{allowOverrideLbl, geoControlNameLbl});
			pnlCats.add(geoControlTab, geoControlLbl);
		}
	
		webblockerTab = new TablePane(Type.WEBBLOCKER, webblockerLbl, new String[]{allowOverrideLbl, webblockerNameLbl});
		pnlCats.add(webblockerTab, webblockerLbl);
		
		appblockerTab = new TablePane(Type.APPBLOCKER, appblockerLbl, new String[]{allowOverrideLbl, appblockerNameLbl});
		pnlCats.add(appblockerTab, appblockerLbl);
		
		appControlTab = new TablePane(Type.APPCONTROL, appControlLbl, new String[]{allowOverrideLbl, appControlNameLbl});
		pnlCats.add(appControlTab, appControlLbl);
		
		trafficMgmtTab = new TablePane(Type.TRAFFIC_MGMT, trafficMgmtLbl, new String[]{allowOverrideLbl, trafficMgmtNameLbl});
		pnlCats.add(trafficMgmtTab, trafficMgmtLbl);
		
		dlpTab = new TablePane(Type.DLP, dlpLbl, new String[]{allowOverrideLbl, dlpNameLbl});
		pnlCats.add(dlpTab, dlpLbl);
		
		scheduleTab = new TablePane(Type.SCHEDULE, scheduleLbl, new String[]{allowOverrideLbl, scheduleNameLbl});
		pnlCats.add(scheduleTab, scheduleLbl);
		
		natTab = new TablePane(Type.NAT, natLbl, new String[]{allowOverrideLbl, natNameLbl});
		pnlCats.add(natTab, natLbl);
		
		authDomainTab = new TablePane(Type.AUTH_DOMAIN, authDomainLbl, new String[]{allowOverrideLbl, authDomainNameLbl});
		pnlCats.add(authDomainTab, authDomainLbl);
		
		authGroupTab = new TablePane(Type.AUTH_USER_GROUP, authGroupLbl, new String[]{allowOverrideLbl, authGroupNameLbl});
		pnlCats.add(authGroupTab, authGroupLbl);
		
		quotasRuleTab = new TablePane(Type.QUOTAS_RULE, quotaRuleLbl, new String[]{allowOverrideLbl, quotaRuleNameLbl});
		pnlCats.add(quotasRuleTab, quotaRuleLbl);
		
		quotasActionTab = new TablePane(Type.QUOTAS_ACTION, quotaActionLbl, new String[]{allowOverrideLbl, quotaActionNameLbl});
		pnlCats.add(quotasActionTab, quotaActionLbl);
		
		// The Other tab uses a wider name column, 90 and 640 pixels instead of 90 and 300. It also
		// shows labels through otherTabDisplayNameMap rather than raw keys.
		otherTab = new TablePane(Type.OTHER, otherLbl, new String[]{allowOverrideLbl, settingsLbl}, 
				new int[]{90,640},otherTabDisplayNameMap);
		pnlCats.add(otherTab, otherLbl);
		
		String [] pnlCatsConstants;
		// This array sets the order shown in the list, independent of the order in which cards
		// were added. The 12 branch lists 20 categories and the other branch lists 16, leaving out
		// the four tabs that were never created.
		if (is12_mode){
			pnlCatsConstants = new String[]{policyLbl, serviceLbl, scheduleLbl, aliasLbl, proxyActionLbl, 
					contentActionLbl, tlsProfileLbl, httpsExceptionOverrideLbl,
					appblockerLbl, appControlLbl, geoControlLbl, dlpLbl, webblockerLbl, trafficMgmtLbl, natLbl,
					authDomainLbl, authGroupLbl, quotaRuleLbl, quotaActionLbl,otherLbl};
			catsList = new ArrayList<String>(Arrays.asList(pnlCatsConstants));
		}else{
			pnlCatsConstants = new String[]{policyLbl, serviceLbl, scheduleLbl, aliasLbl, proxyActionLbl, 
					appblockerLbl, appControlLbl, dlpLbl, webblockerLbl, trafficMgmtLbl, natLbl, 
					authDomainLbl, authGroupLbl, quotaRuleLbl, quotaActionLbl,otherLbl};
			catsList = new ArrayList<String>(Arrays.asList(pnlCatsConstants));
		}
		
		// A DefaultListModel is used so that guiComponentsState can later remove entries by value.
		DefaultListModel catListModel = new DefaultListModel(); 
		for(String cat: catsList)
			catListModel.addElement(cat);

		catList = new JList(catListModel);
		// A range may be selected, but the listener reads only getSelectedValue, which returns the
		// entry at the smallest selected index. Only that one card is shown.
		catList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		JScrollPane spCatList = new JScrollPane(catList);
		
		JSplitPane mainPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, spCatList, pnlCats);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 5, 5));
		mainPanel.setOneTouchExpandable(false);
		// The divider starts 150 pixels from the left, which gives the category list that width.
		mainPanel.setDividerLocation(150);
		
		this.setLayout(new BorderLayout());
		this.add(textLabel, BorderLayout.NORTH);
		this.add(mainPanel, BorderLayout.CENTER);
		
		catList.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				// Skipping adjusting events makes the card switch once per selection gesture
				// rather than on every intermediate step of a drag.
				if (e.getValueIsAdjusting())return;
				CardLayout cl = (CardLayout)pnlCats.getLayout();
				cl.show(pnlCats, (String)catList.getSelectedValue());				
			}			
		});
		
		// Selects Policies, the first entry, which fires the listener and shows its card.
		// guiComponentsState never removes Policies, so it stays selected after pruning.
		catList.setSelectedIndex(0);
	}

	/**
	 * Prunes the category list, then reports the content state through fireContentStatus, which
	 * comes from AbstractPropPane. getContentState here always yields true.
	 */
	private void initializeState() {
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Reads the stored settings and loads every tab. ConfigUtils.updateInheritanceSettings runs on
	 * propManager before the object is fetched, so the tables show the object as it stands after
	 * that call.
	 */
	private void populateValues() {
		
		ConfigUtils.updateInheritanceSettings(propManager);
		// syncValues fetches the same key again. The pane keeps no reference to the settings
		// object between the two calls.
		InheritanceSettingsObj prop = (InheritanceSettingsObj) propManager.getProp("inheritance-settings", "");
		
		Object[][] data;
		
		data = convertToData(prop.getSettings(Type.ABS_POLICY));
		policyTab.setData(data);
		
		data = convertToData(prop.getSettings(Type.SERVICE));
		serviceTab.setData(data);

		data = convertToData(prop.getSettings(Type.ALIAS));
		aliasTab.setData(data);

		data = convertToData(prop.getSettings(Type.PROXY_ACTION));
		proxyActionTab.setData(data);
		
		// Null-checked because jbInit builds this tab only outside the v11_0, v11_4 and v11_9_4
		// modes.
		if (contentActionTab != null) {
		  data = convertToData(prop.getSettings(Type.CONTENT_ACTION));
		  contentActionTab.setData(data);
    }
		
		if (tlsProfileTab != null) {
      data = convertToData(prop.getSettings(Type.TLS_PROFILE));
      tlsProfileTab.setData(data);
    }
		
		if (httpsExceptionOverrideTab != null) {
		  data = convertToData(prop.getSettings(Type.HTTPS_EXCEPTION_OVERRIDE));
		  httpsExceptionOverrideTab.setData(data);
    }
		
		data = convertToData(prop.getSettings(Type.WEBBLOCKER));
		webblockerTab.setData(data);

		data = convertToData(prop.getSettings(Type.APPBLOCKER));
		appblockerTab.setData(data);

		data = convertToData(prop.getSettings(Type.APPCONTROL));
		appControlTab.setData(data);
		
		if (geoControlTab != null){
			data = convertToData(prop.getSettings(Type.GEOCONTROL));
			geoControlTab.setData(data);
		}

		data = convertToData((prop.getSettings(Type.TRAFFIC_MGMT)));
		trafficMgmtTab.setData(data);
		
		data = convertToData((prop.getSettings(Type.DLP)));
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
		
		// A fresh map receives a copy of the OTHER entries. The removals below therefore change
		// only what is displayed, never the map held by the settings object.
		HashMap<String, Integer> otheSets = new HashMap<String, Integer>();
		otheSets.putAll(prop.getSettings(Type.OTHER));
		// Policy tags and filters are stored under their own Types but appear here as one row
		// each. The row key is the Type name, and its value is the single entry stored under the
		// empty tag name (or, for filters, the internal filter name). If that entry is absent, get
		// returns null and convertToData shows the row unchecked.
		if(propManager.supportsPolicyTags()){
      HashMap<String, Integer> map = prop.getSettings(Type.POLICY_TAGS);
      otheSets.put(Type.POLICY_TAGS.name(), map.get(PolicyTagObj.EMPTY_TAG.getName()));
		}
		
		if(propManager.supportsPolicyFilters()){
      HashMap<String, Integer> map = prop.getSettings(Type.POLICY_FILTERS);
      otheSets.put(Type.POLICY_FILTERS.name(), map.get(PolicyFilterObj.INTERNAL_FILTER.getName()));
		}
		
		
		// Keys for settings a mode does not have are removed so they get no row; removing a key
		// that is absent does nothing. In 11.4 mode only the signature-exceptions row is hidden,
		// and in every other mode the six keys below are hidden instead.
		if (propManager.is114Mode()){
			//IntrusionPrevention Signature Exceptions
			otheSets.remove("sig exceptions");			
		}else{
			otheSets.remove("ips");
			otheSets.remove("traffic mgmt");
			otheSets.remove("dlp");
			otheSets.remove("apt");
			otheSets.remove("Device Feedback setting");
			otheSets.remove("Fault Report setting");
			
		}
		
		// True only for v11_0 and v11_4. These two modes hide eleven further rows.
		boolean is11_0_obsolete = propManager.getTemplateMode() == Version.TemplateMode.v11_0
              || propManager.getTemplateMode() == Version.TemplateMode.v11_4;
		if(is11_0_obsolete){
			otheSets.remove("Enable automatic update of trusted CA certificates");
			otheSets.remove("Quotas settings");
			otheSets.remove("Device Administrator Connections setting");
			otheSets.remove("Enable feature keys expired notification");
			otheSets.remove("Mobile Security");
			otheSets.remove("botnet");
			otheSets.remove("webblocker settings");
			otheSets.remove("geolocation");
			otheSets.remove("tcr");
			otheSets.remove("connectwise");
			otheSets.remove("Firebox-DB account setting");
		}
		
		
		// Extends the previous test with v11_9_4, and is11_x_12_0_plus below adds v12_0. Each
		// later check therefore hides its keys in a wider set of modes.
		boolean is11_x = is11_0_obsolete
                  || propManager.getTemplateMode() == Version.TemplateMode.v11_9_4;
		if (is11_x) {
		  otheSets.remove("autotask");
      otheSets.remove("tigerpaw");
      otheSets.remove("DNSWatch");
      otheSets.remove("HostOut");
      otheSets.remove("File Exceptions");
      otheSets.remove("DNS/WINS");
      otheSets.remove("Default Packet Handling");
      otheSets.remove("SD-WAN Actions");
    }
		
		// Host Sensor Enforcement and Threat Telemetry rows appear only in modes other than v11_0,
		// v11_4, v11_9_4 and v12_0.
		boolean is11_x_12_0_plus = is11_x
		                        || propManager.getTemplateMode() == Version.TemplateMode.v12_0;
		if (is11_x_12_0_plus) {
		  otheSets.remove("Host Sensor Enforcement");
      otheSets.remove("Threat Telemetry Setting");
		}
		
		// The rows keep the stored key names. The Other table swaps in display labels only when a
		// cell is read.
		Object[][] data1 = convertToData(otheSets);
		otherTab.setData(data1);
		
	}

	/**
	 * Writes every table back into the same "inheritance-settings" object that populateValues
	 * read, one Type at a time. Tabs hidden from the category list by guiComponentsState are still
	 * written, with whatever values were loaded into them.
	 */
	private void syncValues() {
		
		InheritanceSettingsObj prop = (InheritanceSettingsObj) propManager.getProp("inheritance-settings", "");
		
		HashMap<String, Integer> data;
		
		// Each row becomes a map entry: 0 when its box is checked and 1 otherwise.
		data = convertToHashMap(policyTab.getData());
		prop.setSettings(Type.ABS_POLICY, data);
		
		data = convertToHashMap(serviceTab.getData());
		prop.setSettings(Type.SERVICE, data);

		data = convertToHashMap(aliasTab.getData());
		prop.setSettings(Type.ALIAS, data);

		data = convertToHashMap(proxyActionTab.getData());
		prop.setSettings(Type.PROXY_ACTION, data);

		if (contentActionTab != null) {
		  data = convertToHashMap(contentActionTab.getData());
	    prop.setSettings(Type.CONTENT_ACTION, data);
		}
		
		if (tlsProfileTab != null) {
      data = convertToHashMap(tlsProfileTab.getData());
      prop.setSettings(Type.TLS_PROFILE, data);
		}

		if (httpsExceptionOverrideTab != null) {
      data = convertToHashMap(httpsExceptionOverrideTab.getData());
      prop.setSettings(Type.HTTPS_EXCEPTION_OVERRIDE, data);
		}
		
    data = convertToHashMap(webblockerTab.getData());
		prop.setSettings(Type.WEBBLOCKER, data);

		data = convertToHashMap(appblockerTab.getData());
		prop.setSettings(Type.APPBLOCKER, data);

		data = convertToHashMap(appControlTab.getData());
		prop.setSettings(Type.APPCONTROL, data);
		
		if (geoControlTab != null) {
			data = convertToHashMap(geoControlTab.getData());
			prop.setSettings(Type.GEOCONTROL, data);
		}
		
		data = convertToHashMap(trafficMgmtTab.getData());
		prop.setSettings(Type.TRAFFIC_MGMT, data);

		data = convertToHashMap(dlpTab.getData());
		prop.setSettings(Type.DLP, data);
		
		data = convertToHashMap(scheduleTab.getData());
		prop.setSettings(Type.SCHEDULE, data);
		
		data = convertToHashMap(natTab.getData());
		prop.setSettings(Type.NAT, data);

		data = convertToHashMap(authDomainTab.getData());
		prop.setSettings(Type.AUTH_DOMAIN, data);

		data = convertToHashMap(authGroupTab.getData());
		prop.setSettings(Type.AUTH_USER_GROUP, data);
		
		data = convertToHashMap(quotasRuleTab.getData());
		prop.setSettings(Type.QUOTAS_RULE, data);
		
		data = convertToHashMap(quotasActionTab.getData());
		prop.setSettings(Type.QUOTAS_ACTION, data);
		
		data = convertToHashMap(otherTab.getData());
		
		// Keys that populateValues hid from the Other table are added back with 0, the value that
		// stands for Allow Override, so the OTHER map always carries every key in
		// otherTabDisplayNameMap. For example, in 11.4 mode the hidden "sig exceptions" key is
		// written as 0 whatever it held before.
		for(String key :otherTabDisplayNameMap.keySet()){
			if(!data.containsKey(key))
				data.put(key, 0);
		}
		
		// Both keys are in otherTabDisplayNameMap, so the loop above guarantees an entry and the
		// unboxing cannot meet a missing key. Removing them keeps the OTHER map limited to its own
		// settings.
		int policy_tag_value = data.remove(Type.POLICY_TAGS.name());
		int policy_filter_value = data.remove(Type.POLICY_FILTERS.name());
		
		prop.setSettings(Type.OTHER, data);
		// Tags and filters are saved through setSettings overloads that take a single int, the
		// counterpart of the single entry read in populateValues.
		prop.setSettings(Type.POLICY_TAGS, policy_tag_value);
		prop.setSettings(Type.POLICY_FILTERS, policy_filter_value);
		
	}
	
	/**
	 * Hides categories by removing their entries from catList's model. The cards stay in pnlCats
	 * but can no longer be chosen, and this runs after jbInit selected Policies, which none of
	 * these removals touches.
	 */
	private void guiComponentsState(){		

		DefaultListModel model = (DefaultListModel)catList.getModel();

		if (propManager.is114Mode()){
			model.removeElement(appblockerLbl);
		}
		else{
			model.removeElement(appControlLbl);
			model.removeElement(dlpLbl);
			model.removeElement(trafficMgmtLbl);
		}		
		
		boolean is11_0 = propManager.getTemplateMode() == Version.TemplateMode.v11_0
				|| propManager.getTemplateMode() == Version.TemplateMode.v11_4;
		if (is11_0){				
			model.removeElement(quotaRuleLbl);
			model.removeElement(quotaActionLbl);
		}
		
		// The SNAT entry stays in the list only when the manager reports support for user-defined
		// SNAT.
		if (!propManager.supportsUserDefinedSnat()) {
	          model.removeElement(natLbl);
	        }

	}
	
	/**
	 * Passed to fireContentStatus by initializeState. The pane always reports its content state as
	 * true.
	 */
	public boolean getContentState(){

		return true;
	}
	
	/**
	 * called when user clicks the 'ok' button
	 * @return int 0 to close, 1 to stay open
	 */
	public int ok(){
		
		// Returns 1, keeping the dialog open, on failed validation or on any Throwable. The
		// configuration is marked changed only after syncValues has completed.
		try{
			if(validateValues() == false)
				return 1;

			syncValues();
			// Runs only after every table has been copied into the settings object.
			propManager.setConfigChanged(true, true);
			return 0;
		}catch(Throwable e){
		    e.printStackTrace();
			logger.error(e.getMessage(), e);
			return 1;
		}
	}

	/**
	 * No validation is needed; the values are always accepted.
	 * @return boolean always true
	 */
	private boolean validateValues(){
		return true;
	}
	
	/**
	 * Turns a key-to-Integer map into two-column rows. Column 0 is true when the stored value is 0
	 * and false for any other number or null; column 1 is the key. Row order follows HashMap
	 * iteration, and the table sorter reorders the rows for display. For example, {"HTTP"=0,
	 * "FTP"=1} yields the rows [true, "HTTP"] and [false, "FTP"].
	 */
	private Object[][] convertToData(HashMap<String, Integer> settings){
	  
		// A null map gives an empty table instead of a NullPointerException.
		if(settings == null) settings = new HashMap<String, Integer>();
		
		// The array size matches the entry count, and i advances once per key, so every row is
		// filled.
		Object [][] data = new Object[settings.size()][2];
		int i = 0;
		
		for(String key: settings.keySet()){
			Integer locked = settings.get(key);
			
			Boolean value;
			if(locked != null)
				value = locked.intValue()==0?true: false;
			else 
				value = false;
			
			data[i][0] = value;
			// The post-increment moves to the next row only after both cells of the current row
			// are set.
			data[i++][1] = key;
		}
		
		return data;	    
	}
	
	/**
	 * Reverse of convertToData: true becomes 0 and false becomes 1, keyed by column 1. A stored
	 * value other than 0 or 1 comes back as 1 after a round trip; for example, 5 is shown
	 * unchecked and saved as 1. A null array gives an empty map, and a duplicate key keeps the
	 * later row.
	 */
	private HashMap<String, Integer> convertToHashMap(Object[][] data){
		
		HashMap<String, Integer> settings = new HashMap<String, Integer>();
		if(data == null) return settings;
		
		for(int i=0; i<data.length; i++){
			// The cast expects column 0 to hold a Boolean, which convertToData and the table's
			// check-box editor supply.
			Integer value = (Boolean)data[i][0] ? 0 : 1;
			settings.put((String)data[i][1], value);				
		}
		
		return settings;
	}
	
	/**
	 * Keys are the names stored in the OTHER settings plus the POLICY_TAGS and POLICY_FILTERS Type
	 * names; values are the localized labels shown in the Settings column. A key missing here is
	 * shown raw by TabTableModel.getValueAt, and syncValues treats this key set as the complete
	 * list of Other settings.
	 */
	private void initOtherTabDisplayNameMap(){
		otherTabDisplayNameMap = new HashMap<String, String>();
		otherTabDisplayNameMap.put("spamblocker", otherSpamblockerLbl);
		// When ConfigUtils reports 12.0-and-later OS compatibility, the gav row uses the
		// IntelligentAV label instead of the Gateway AntiVirus label. The stored key stays "gav"
		// in both cases.
		otherTabDisplayNameMap.put("gav", !ConfigUtils.isOSCompat_12_0_plus(propManager) ? otherGavLbl: otherIAVLbl);
		otherTabDisplayNameMap.put("ips", otherIpsLbl);
		otherTabDisplayNameMap.put("sig exceptions", otherSigExcLbl);
		otherTabDisplayNameMap.put("sig update", otherSigUpdateLbl);
		otherTabDisplayNameMap.put("qs", otherQsLbl);
		otherTabDisplayNameMap.put("red", otherRedLbl);
		otherTabDisplayNameMap.put("botnet", otherBotnetLbl);
		otherTabDisplayNameMap.put("geolocation", otherGEOLbl);
		otherTabDisplayNameMap.put("wg logserver", otherWgLogserverLbl);
		otherTabDisplayNameMap.put("config change log", otherConfigChangLogLbl);
		otherTabDisplayNameMap.put("fw auth", otherFwAuthLbl);
		otherTabDisplayNameMap.put("sso", otherSsoLbl);
		otherTabDisplayNameMap.put("terminal services", otherTsLbl);
		otherTabDisplayNameMap.put(Type.POLICY_TAGS.name(), otherPolicyTagsLbl);
		otherTabDisplayNameMap.put(Type.POLICY_FILTERS.name(), otherPolicyFiltersLbl);
		otherTabDisplayNameMap.put("Automatic feature key synchronization", otherKeyAutoSyncLbl);
		otherTabDisplayNameMap.put("dlp", otherDLPGlobalSettingsLbl);
		otherTabDisplayNameMap.put("traffic mgmt", otherTrafficMgmtGlobalSettingsLbl);
		otherTabDisplayNameMap.put("apt", otherAPTGlobalSettingLbl);
		otherTabDisplayNameMap.put("Enable automatic update of trusted CA certificates", otherTrustedCALbl);
		otherTabDisplayNameMap.put("Quotas settings", otherQuotasSettingsLbl);
		otherTabDisplayNameMap.put("Device Administrator Connections setting", otherMultipleRWSettingsLbl);
		otherTabDisplayNameMap.put("Enable feature keys expired notification", otherFKExpiredNotificationSettingsLbl);
		otherTabDisplayNameMap.put("Mobile Security", otherMobileSecurityLbl);
		otherTabDisplayNameMap.put("firebox internal storage", otherFBInternalStorage);
		otherTabDisplayNameMap.put("syslog server", otherSysLogServer);
		otherTabDisplayNameMap.put("diaganostic log level", otherDiaganosticLogLevel);
		otherTabDisplayNameMap.put("ntp", otherNtpSettingsLbl);
		otherTabDisplayNameMap.put("snmp", otherSnmpSettingsLbl);
		otherTabDisplayNameMap.put("webblocker settings", otherWbSettingsLbl);
		otherTabDisplayNameMap.put("tcr", otherTcrLbl);
		otherTabDisplayNameMap.put("connectwise", otherCWLbl);
		otherTabDisplayNameMap.put("Device Feedback setting", otherSendFeedbackLbl);
		otherTabDisplayNameMap.put("Fault Report setting", otherFaultReportLbl);
		otherTabDisplayNameMap.put("Firebox-DB account setting", otherFirboxDBAccoutSettingProtectionLbl);
		otherTabDisplayNameMap.put("autotask", otherATLbl);
		otherTabDisplayNameMap.put("tigerpaw", otherTPLbl);
		otherTabDisplayNameMap.put("DNSWatch", otherDNSWatchLbl);
		otherTabDisplayNameMap.put("HostOut", otherHostOutLbl);
		otherTabDisplayNameMap.put("File Exceptions", otherFileExceptionsLbl);
		otherTabDisplayNameMap.put("DNS/WINS", otherDnsWinsLbl);
		otherTabDisplayNameMap.put("Host Sensor Enforcement", otherHostSensorEnforcementLbl);
		otherTabDisplayNameMap.put("Default Packet Handling", otherDefaultPacketHandlingLabel);
		otherTabDisplayNameMap.put("SD-WAN Actions", otherSdWanActionsLbl);
		otherTabDisplayNameMap.put("Threat Telemetry Setting", otherThreatTelemetryLbl);
	}
	
	/**
	 * Assigns English defaults before the bundle is read. Every label therefore has text even if
	 * loading the bundle fails or a key is missing.
	 */
	private static void resourceDefaults(){
		rootPaneWidth = 440;
		rootPaneHeight = 500;
		textLbl = "<html>Select the template settings that a Firebox can override.</html>";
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
		contentActionLbl = "Content Actions";
		contentActionNameLbl = "Content Action Name";
		tlsProfileLbl = "TLS Profiles";
		tlsProfileNameLbl = "TLS Profile Name";
		httpsExceptionOverrideLbl = "HTTPS Exception Overrides";
		httpsExceptionOverrideNameLbl = "HTTPS Exception Override Name";
		webblockerLbl = "WebBlockers";
		webblockerNameLbl = "WebBlocker Name";
		appblockerLbl = "AppBlockers";
		appblockerNameLbl = "AppBlocker Name";
		appControlLbl = "Application Control";
		appControlNameLbl = "Application Control Name";
		geoControlLbl = "Geolocation Control";
		geoControlNameLbl = "Geolocation Control Name";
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
		settingsLbl = "Settings";
		otherLbl = "Other";
		otherInfoLbl = "<html>Select the check box for each setting that you do not want to apply to a device that already has the same setting configured.</html>";
		otherSpamblockerLbl = "spamBlocker settings";
		otherGavLbl = "Gateway AntiVirus settings";
		otherIAVLbl = "IntelligentAV settings";
		otherIpsLbl = "Intrusion Prevention settings";
		otherSigExcLbl = "Intrusion Prevention signature exceptions";
		otherSigUpdateLbl = "Signature Update settings";
		otherQsLbl = "Quarantine Server settings";
		otherRedLbl = "Reputation Enabled Defense feedback settings";
		otherBotnetLbl = "Botnet Detection";
		otherGEOLbl = "Geolocation";
		otherWgLogserverLbl = "OblaTo Log Server settings";
		otherConfigChangLogLbl = "Send log messages when the configuration for the device is changed";
		otherFwAuthLbl = "Global Firewall Authentication settings";
		otherSsoLbl = "Single Sign-On settings";
		otherTsLbl = "Terminal Services settings";
		otherPolicyTagsLbl ="Policy Tags";
		otherPolicyFiltersLbl ="Policy Filters";
		otherKeyAutoSyncLbl ="Automatic feature key synchronization setting";
		otherSendFeedbackLbl ="Device Feedback setting";
		otherDLPGlobalSettingsLbl ="DLP Global Settings";
		trafficMgmtLbl = "Traffic Management";
		trafficMgmtNameLbl = "Traffic Management Name";
		otherTrafficMgmtGlobalSettingsLbl ="Traffic Management and QoS Settings";
		otherAPTGlobalSettingLbl = "APT Blocker Settings";		
		otherFaultReportLbl = "Fault Report setting";
		otherTrustedCALbl = "Enable automatic update of trusted CA certificates";
		otherQuotasSettingsLbl = "Quotas Settings";
		otherMultipleRWSettingsLbl = "Device Administrator Connections setting";
		otherFKExpiredNotificationSettingsLbl = "Send alarm notification when feature key is going to be expired or has been expired";
		otherMobileSecurityLbl = "Mobile Security";
		otherFBInternalStorage = "Send log messages to Firebox internal storage";
		otherFBInternalStorage = "Firebox Internal Storage";
		otherSysLogServer = "Syslog Server";
		otherDiaganosticLogLevel = "Diagnostic Log Level";
		otherNtpSettingsLbl = "NTP Settings";
		otherSnmpSettingsLbl = "SNMP Settings";
		otherWbSettingsLbl = "WebBlocker Settings";
		otherTcrLbl = "Threat Detection & Response";
		otherCWLbl = "ConnectWise Settings";
		otherFirboxDBAccoutSettingProtectionLbl = "Account settings for Firebox authentication";
		otherATLbl = "Autotask Settings";
		otherTPLbl = "Tigerpaw Settings";
		otherDNSWatchLbl = "DNSWatch";
		otherHostOutLbl = "Control of Firebox Generated Traffic";
		otherFileExceptionsLbl = "File Exceptions";
		otherDnsWinsLbl = "System DNS/WINS Settings";
		otherHostSensorEnforcementLbl = "Host Sensor Enforcement Settings";
		otherDefaultPacketHandlingLabel = "Default Packet Handling";
		otherSdWanActionsLbl = "SD-WAN Actions";
		otherThreatTelemetryLbl = "Threat Telemetry Setting (Fireware OS v12.11 and higher)";
	}

	/**
	 * Overrides each default only when the bundle returns a non-null value, so a missing key keeps
	 * the English text. A Throwable partway through stops there: labels assigned before it are
	 * localized and the rest keep their defaults.
	 */
	private static void initLocalization(){
		try{
			Integer value;
			// Sizes are read through getResInt, and a null result leaves the default 440 or 500 in
			// place.
			value = LocalizeUtils.getResInt(res, "InheritanceSettingsPane.ui.rootPaneWidth");
			if (value != null) rootPaneWidth = value.intValue();
			value = LocalizeUtils.getResInt(res, "InheritanceSettingsPane.ui.rootPaneHeight");
			if (value != null) rootPaneHeight = value.intValue();
			String str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.textLbl.1");
			if (str != null) textLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.allowOverrideLbl");
			if (str != null) allowOverrideLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.selectAllLbl");
			if (str != null) selectAllLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.unselectAllLbl");
			if (str != null) unselectAllLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.policyLbl");
			if (str != null) policyLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.policyNameLbl");
			if (str != null) policyNameLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.policySnatLbl");
			if (str != null) policySnatLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.serviceLbl");
			if (str != null) serviceLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.serviceNameLbl");
			if (str != null) serviceNameLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.aliasLbl");
			if (str != null) aliasLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.aliasNameLbl");
			if (str != null) aliasNameLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.proxyActionLbl");
			if (str != null) proxyActionLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.proxyActionNameLbl");
			if (str != null) proxyActionNameLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.contentActionLbl");
			if (str != null) contentActionLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.contentActionNameLbl");
			if (str != null) contentActionNameLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.webblockerLbl");
			if (str != null) webblockerLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.webblockerNameLbl");
			if (str != null) webblockerNameLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.appblockerLbl");
			if (str != null) appblockerLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.appblockerNameLbl");
			if (str != null) appblockerNameLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.appControlLbl");
			if (str != null) appControlLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.appControlNameLbl");
			if (str != null) appControlNameLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.geoControlLbl");
			if (str != null) geoControlLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.geoControlNameLbl");
			if (str != null) geoControlNameLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.dlpLbl");
			if (str != null) dlpLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.dlpNameLbl");
			if (str != null) dlpNameLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.scheduleLbl");
			if (str != null) scheduleLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.scheduleNameLbl");
			if (str != null) scheduleNameLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.natLbl");
			if (str != null) natLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.natNameLbl");
			if (str != null) natNameLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.authDomainLbl");
			if (str != null) authDomainLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.authDomainNameLbl");
			if (str != null) authDomainNameLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.authGroupLbl");
			if (str != null) authGroupLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.authGroupNameLbl");
			if (str != null) authGroupNameLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.quotaRuleLbl");
			if (str != null) quotaRuleLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.quotaRuleNameLbl");
			if (str != null) quotaRuleNameLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.quotaActionLbl");
			if (str != null) quotaActionLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.quotaActionNameLbl");
			if (str != null) quotaActionNameLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherLbl");
			if (str != null) otherLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherInfoLbl");
			if (str != null) otherInfoLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherSpamblockerLbl");
			if (str != null) otherSpamblockerLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherGavLbl.1");
			if (str != null) otherGavLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherIpsLbl");
			if (str != null) otherIpsLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherSigExcLbl");
			if (str != null) otherSigExcLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherSigUpdateLbl");
			if (str != null) otherSigUpdateLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherQsLbl");
			if (str != null) otherQsLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherRedLbl");
			if (str != null) otherRedLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherBotnetLbl.1");
			if (str != null) otherBotnetLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherGEOLbl.1");
			if (str != null) otherGEOLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherWgLogserverLbl");
			if (str != null) otherWgLogserverLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherFwAuthLbl");
			if (str != null) otherFwAuthLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherSsoLbl");
			if (str != null) otherSsoLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherTsLbl");
			if (str != null) otherTsLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherPolicyTagsLbl");
			if (str != null) otherPolicyTagsLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherPolicyFiltersLbl");
			if (str != null) otherPolicyFiltersLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherKeyAutoSyncLbl");
			if (str != null) otherKeyAutoSyncLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherSendFeedbackLbl.2");
			if (str != null) otherSendFeedbackLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherDLPGlobalSettingsLbl");
			if (str != null) otherDLPGlobalSettingsLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.trafficMgmtLbl");
			if (str != null) trafficMgmtLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.trafficMgmtNameLbl");
			if (str != null) trafficMgmtNameLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherTrafficMgmtGlobalSettingsLbl.1");
			if (str != null) otherTrafficMgmtGlobalSettingsLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherAPTGlobalSettingsLbl");
			if (str != null) otherAPTGlobalSettingLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherFaultReportLbl");
			if (str != null) otherFaultReportLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherConfigChangLogLbl");
			if (str != null) otherConfigChangLogLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherTrustedCALbl.1");
			if (str != null) otherTrustedCALbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherQuotasSettingsLbl.1");
			if (str != null) otherQuotasSettingsLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherMultipleRWSettingsLbl.1");
			if (str != null) otherMultipleRWSettingsLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherFeatureKeyExpiredNotificationLbl.1");
			if (str != null) otherFKExpiredNotificationSettingsLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherMobileSecurityLbl.1");
			if (str != null) otherMobileSecurityLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherFBInternalStorage");
			if (str != null) otherFBInternalStorage = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherSysLogServerLbl");
			if (str != null) otherSysLogServer = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherDiaganosticLogLevel");
			if (str != null) otherDiaganosticLogLevel = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.settingsLbl");
			if (str != null) settingsLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherNtpSettingsLbl");
			if (str != null) otherNtpSettingsLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherSnmpSettingsLbl");
			if (str != null) otherSnmpSettingsLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherWbSettingsLbl.1");
			if (str != null) otherWbSettingsLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherTcrLbl.1");
			if (str != null) otherTcrLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherCWLbl.1");
			if (str != null) otherCWLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherFireboxDBSettingLbl.1");
			if (str != null) otherFirboxDBAccoutSettingProtectionLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherATLbl.1");
			if (str != null) otherATLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherTPLbl.1");
			if (str != null) otherTPLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.tlsProfileLbl");
			if (str != null) tlsProfileLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.tlsProfileNameLbl");
			if (str != null) tlsProfileNameLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.httpsExceptionOverrideLbl");
			if (str != null) httpsExceptionOverrideLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.httpsExceptionOverrideNameLbl");
			if (str != null) httpsExceptionOverrideNameLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherDNSWatchLbl.1");
			if (str != null) otherDNSWatchLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherHostOutLbl.1");
			if (str != null) otherHostOutLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherFileExceptionsLbl.1");
			if (str != null) otherFileExceptionsLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherDnsWinsLbl");
			if (str != null) otherDnsWinsLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherIAVLbl.1");
			if (str != null) otherIAVLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherHostSensorEnforcementLbl");
			if (str != null) otherHostSensorEnforcementLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherDefaultPacketHandlingLabel.1");
			if (str != null) otherDefaultPacketHandlingLabel = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherSdWanActionsLbl");
			if (str != null) otherSdWanActionsLbl = str;
			str = LocalizeUtils.getResStr(res, "InheritanceSettingsPane.ui.otherSendThreatTelemetryLbl");
			if (str != null) otherThreatTelemetryLbl = str;
		}catch(Throwable e){e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}	

	static{
		// Defaults run first so the labels exist even when getBundle throws, and initLocalization
		// runs only after the bundle has loaded without throwing. All of this happens once per
		// class load, so every pane in the process shares the same label text.
		try{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}catch(Throwable e){
			// Only logged here, not printed. The labels keep whatever the steps before the failure
			// set.
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * One card: a titled panel with a sortable two-column table over a TabTableModel, plus Select
	 * All and Unselect All buttons. As an inner class it reads the outer static labels for its
	 * button captions.
	 */
	class TablePane extends JPanel{
		
		private TabTableModel tblModel;
		private Type type;
		
		/**
		 * Uses the default widths of 90 and 300 and no display-name map, so the name column shows
		 * raw keys.
		 */
		public TablePane(Type type, String title, String[] columnNames){
			this(type, title, columnNames, new int[]{90,300}, null);
		}
		
		/**
		 * widths needs at least two entries, one per column. displayNamesMap may be null.
		 */
		public TablePane(Type type, String title, String[] columnNames, int [] widths, Map<String, String> displayNamesMap){
			super();
			this.type = type;
			this.setLayout(new GridBagLayout());
			this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title), BorderFactory.createEmptyBorder(10, 10, 10, 10)));			
			// The anonymous subclass narrows editing. Column 0 is editable only when
			// InheritanceSettingsObj.isReadOnlySetting says the row's setting is not read-only for
			// this Type, and column 1 is never editable.
			tblModel = new TabTableModel(columnNames, displayNamesMap){				

				public boolean isCellEditable(int row, int col){
				    if(col == 0){
				      // JTable converts the view row to a model row before asking the model, so
				      // row indexes the data array. For the Other tab, getValueAt returns the
				      // display label when the map has one, so isReadOnlySetting receives that
				      // label rather than the stored key.
				      Object name = getValueAt(row, 1);
				      return !InheritanceSettingsObj.isReadOnlySetting(type, name.toString());
				    }
					return false;
				}
			};
			JTable table = new JTable(tblModel);
			table.setFillsViewportHeight(true);
			// Sorting on column 1 and then column 0 orders rows by name. The sorter compares what
			// getValueAt returns, so the Other tab sorts by display label.
			TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(table.getModel());
			table.setRowSorter(sorter);
			List <RowSorter.SortKey> sortkeyList = new ArrayList <RowSorter.SortKey>();
			sortkeyList.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
			sortkeyList.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
			sorter.setSortKeys(sortkeyList);
			// With auto-resize off, the preferred widths set below are kept instead of being
			// stretched to the viewport; a horizontal scroll bar appears when the columns are
			// wider than the view.
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);			
			table.getColumnModel().getColumn(0).setPreferredWidth(widths[0]);
			table.getColumnModel().getColumn(1).setPreferredWidth(widths[1]);
			table.getTableHeader().setReorderingAllowed(false);
			
			JScrollPane sp = new JScrollPane(table);
			
			JButton selectAll = new JButton(selectAllLbl);
			// setAllValues writes straight into the model's array and bypasses setValueAt, so
			// fireTableDataChanged is needed to repaint and re-sort. It changes every row,
			// including rows whose check box isCellEditable blocks.
			selectAll.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					setAllValues(true);
					tblModel.fireTableDataChanged();
				}
			});
			
			JButton unselectAll = new JButton(unselectAllLbl);
			unselectAll.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					setAllValues(false);
					tblModel.fireTableDataChanged();
				}
			});
			
			// gridwidth 0 is GridBagConstraints.REMAINDER, so the scroll pane spans the whole
			// first row and takes all extra space. The two buttons sit side by side beneath it.
			this.add(sp, new GridBagConstraints(0,0,0,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,10,0),0,0));
			this.add(selectAll, new GridBagConstraints(0,1, 1, 1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,10),0,0));
			this.add(unselectAll, new GridBagConstraints(1,1, 1, 1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
		}
		
		/**
		 * The model stores the array itself; no copy is made.
		 */
		public void setData(Object[][] data){
			tblModel.setData(data);
		}
		
		/**
		 * Returns the model's live array, so a caller that changes it changes the table.
		 * syncValues only reads it, while setAllValues writes to it.
		 */
		public Object[][] getData(){
			return tblModel.getData();
		}
		
		/**
		 * The array is null until setData has run, leaving nothing to change.
		 */
		private void setAllValues(boolean value){
			Object[][] data = getData();
			if(data == null) return;
			for(int i=0; i<data.length; i++)
				data[i][0] = value ? true : false;
		}

		/**
		 * Holds rows as two-element Object arrays, with a Boolean in column 0 and a key string in
		 * column 1. Keys can optionally be mapped to display labels when they are read.
		 */
		class TabTableModel extends AbstractTableModel{

			private String[] columnNames;
			private Map<String, String> displayNamesMap = null;
			private Object[][] data = null;
			/**
			 * Index of the name column, the only column passed through displayNamesMap.
			 */
			private static final int COL_NAME = 1;
			
			public TabTableModel(String[] columnNames, Map<String, String> nameMap){
				super();
				this.columnNames = columnNames;
				this.displayNamesMap = nameMap;
			}

			/**
			 * fireTableDataChanged makes the table and its sorter rebuild from the new rows.
			 */
			public void setData(Object[][] data){
				this.data = data;
				fireTableDataChanged();
			}

			public Object[][] getData(){
			    return this.data;
			}
			
			public int getColumnCount(){
				return columnNames.length;
			}

			/**
			 * Reports zero rows until setData has run, so the table can be drawn before any data
			 * arrives.
			 */
			public int getRowCount(){
				if(data != null)
					return data.length;
				else
					return 0;
			}

			public String getColumnName(int col){
				return columnNames[col];
			}

			/**
			 * In the name column a mapped key shows its label and an unmapped key shows as stored.
			 * For example, "gav" shows the antivirus label chosen in initOtherTabDisplayNameMap,
			 * while a key absent from the map appears raw. Other columns return the stored object.
			 */
			public Object getValueAt(int row, int col){
			  if( COL_NAME == col && displayNamesMap != null){
			    String key = (String)data[row][col];
			    String displayName = displayNamesMap.get(key);
			    return displayName == null? key: displayName;
			  }
			  return data[row][col];
			}

			/**
			 * The type is taken from row 0, so column 0 reports Boolean and JTable draws and edits
			 * it as a check box. With no rows it falls back to Object.
			 */
			public Class getColumnClass(int col){
				if(getRowCount() == 0)
					return Object.class;

				return getValueAt(0, col).getClass();
			}

			/**
			 * TablePane's constructor overrides this in an anonymous subclass, and that version is
			 * the one the table uses.
			 */
			public boolean isCellEditable(int row, int col){
				if(col == 0)
					return true;
				return false;
			}
			
			/**
			 * Called by the table's check-box editor with model coordinates. The new Boolean goes
			 * straight into the shared array that getData returns, which is what syncValues later
			 * reads.
			 */
			public void setValueAt(Object value, int row, int col){
				data[row][col] = value;
				fireTableCellUpdated(row, col);
			}
		}
	}
}
