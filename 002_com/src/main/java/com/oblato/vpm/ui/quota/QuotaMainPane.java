/*
 * Edits the quota settings of a device configuration in a tabbed Swing pane: a global enable
 * switch, an ordered list of quota rules, named quota actions, per-policy quota flags and a list
 * of address exceptions. The constructor copies everything out of the IPropertyManager into
 * private clones (initData), builds the widgets, fills them and sets their enabled state. Every
 * handler then changes only those clones and the exception list model. Nothing reaches the
 * property manager until ok(), which validates the exceptions, copies the list model back, and
 * replaces the stored rules, actions and changed policy flags. guiComponentsState is rerun after
 * each change to keep button enablement in step with the current selection and the enable
 * checkbox.
 */
package com.oblato.vpm.ui.quota;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaConfObj;
import com.oblato.vpm.data.quota.QuotaExcObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.alias.AliasUtils;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.auth.UsersGroupsDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

public class QuotaMainPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(QuotaMainPane.class);

	static final String resourceFile = "com.oblato.vpm.ui.quota.Resource";
	/**
	 * Loaded once in the static block below; if getBundle throws, res stays null, initLocalization
	 * is skipped and every label keeps its English default.
	 */
	static ResourceBundle res = null;

	/*
	 * localizable labels and messages
	 */
    private static int paneWidth = 800;
    /**
     * Preferred pane size applied by the constructor; the bundle may override both values with
     * integer strings.
     */
    private static int paneHeight = 540;
    /**
     * Default English texts. Any of these statics may be replaced from the resource bundle in the
     * static block, which runs before any instance exists, so the widget field initializers below
     * already read the localized strings.
     */
    private static String enableQuotasLbl = "Enable bandwidth and time quotas";
	private static String ruleListTab = "Quota Rules";
	private static String exceptionsTab = "Quota Exceptions";
	private static String actionsTab = "Quota Actions";
	private static String policiesTab = "Policies";
	private static String addBtn = "Add...";
	private static String editBtn = "Edit...";
	private static String removeBtn = "Remove";
	private static String importBtn = "Import...";

	private static String moveUpBtn = "Move Up";
	private static String moveDownBtn = "Move Down";
	private static String fireboxUsrsBtn = "Firebox Users/Groups...";
	private static String authUsrsBtn = "Authorized Users/Groups...";
	
	private static String addExceptionTitle = "Add Exception"; 
	private static String selectFileBtn = "Select a File";

	private static String quotaRulesColumn = "Quota Rules";
	private static String bandwidthColumn = "Bandwidth (MB/day)";
	private static String timeColoumn = "Time (minutes/day)";
	private static String enabledColumn = "Enabled";
	private static String srcUserColoumn = "User and Group";
	private static String actionColoumn = "Action";
	private static String policyNameColumn = "Policy Name";
	
	private static String selectActionLbl= "Select action";
	private static String disabledLbl = "Disabled";
	private static String enabledLbl = "Enabled";
	/**
	 * Wrapped in html so the JLabel can word-wrap the long sentence across the width of the
	 * policies tab.
	 */
	private static String policyDescLbl = "<html>Enable or disable the Quotas for these policies. Only policies defined with users or groups are included in the list.</html>";
	private static String nameLbl = "Name";
	private static String quotaLbl = "Quota";

	private static String unlimitedTxt = "Unlimited";
	private static String yesTxt = "Yes";
	private static String noTxt = "No";
	private static String ruleOrderTxt = "Rules are applied in the order they appear in the list.";
	/**
	 * MessageFormat patterns: {0} is the file, address or description, {1} the line number and {2}
	 * the whole offending line; the doubled single quotes print as one literal quote.
	 */
	private static String fileNotFoundMsg = "File: {0} not found.";
	private static String binaryFileMsg = "File: {0} may be a binary file.\n Do you want to cancel the operation?";
	private static String invalidAddressMsg = "The file contains an invalid address: ''{0}'' at line:  {1} .\n {2}";
	private static String invalidDescrMsg = "The file contains an invalid description: ''{0}'' at line:  {1} .\n {2}";
	
	private static String actionUsedByRulesMsg = "This quota action is used by a quota rule. You cannot delete this quota action.";

	private static String removeQRuleConfirmMsg = "Are you sure you want to remove the selected quota rule?";

	private static String removeQActionConfirmMsg = "Are you sure you want to remove the selected quota action?";

	private static String removeQExcsConfirmMsg = "Are you sure you want to remove the selected quota exception(s)?";	
	private static String mustCreateAtLeastOneUserOrGrpMsg = "Before you can add a quota rule, you must add one or more users or groups to your device configuration.";

    private static String maxFQDNCountReachedErrorMsg = "Reached limit on the maximum number ({0}) of Fully Qualified Domain Names that may be configured for the device.";
    private static String configureDNSMsg = "The FQDN requires DNS to be configured.\nDo you want to configure DNS now?";
	private static String fqdnFeature = "FQDN";
    private static String warnDNSMsg = "<html>The {0} feature requires DNS to be configured for the device. <BR>If DNS is not configured, the feature will not work.</html>";
    private static String maxFQDNCountReachedWarningMsg = "The number of FQDNs exceeds the recommended value of {0}";

    static {
        // Order matters: defaults first, then the bundle, then the per-key overrides, so any key
        // missing from the bundle keeps its default. A failure anywhere is only logged, which
        // keeps the class usable.
        try {
        	resourceDefaults();
        	res = WgResourceBundleLoader.getBundle(resourceFile);
        	initLocalization();

        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

	private IPropertyManager propManager;
	private boolean doneInit = false; 

    private boolean isViewOnlyMode = false;
	
	/**
	 * Working copy of the stored rules; its list order is the order the rules are applied in, and
	 * ok() writes it back in that order.
	 */
	private ArrayList<QuotaRuleObj> clonedRuleList;
	/**
	 * Rows of the policies tab, one per qualifying policy, built in initData and sorted in place
	 * by PolicyTableModel.
	 */
	private ArrayList<PolicyEntry> policyList; 
	private ArrayList<QuotaActionObj> clonedActionList;
	/**
	 * Working copy of the quota configuration: the global enabled flag and the exception list.
	 */
	private QuotaConfObj clonedQuotaConf;

	// service usrs display can cause too much computation, cache it
	private HashMap<String, String> cacheUsrDisplay = new HashMap<String, String>();
	/**
	 * Maps each action name to the space-separated names of the rules that use it; rebuilt by
	 * refreshActionToRulesMap and read by the actions table and its sort.
	 */
	private HashMap<String, String> actionToRulesMap = new HashMap<String, String>();
	
	// GUI widgets
	private JCheckBox ckbEnableQuota = new JCheckBox(enableQuotasLbl);
	private JTabbedPane tbpMain = new JTabbedPane();
		private JPanel pnlRuleList = new JPanel();
			private JScrollPane scpRules = new JScrollPane();
			/**
			 * The three table models are inner classes that read the clone lists on every paint,
			 * so the tables always show the current working state and need only a revalidate and
			 * repaint after a change.
			 */
			private JTable tblRules = new PoliciesTable(new RuleTableModel(), new DefaultTableCellRenderer(), false);
			private JButton btnAddRule = new JButton(addBtn);
			private JButton btnEditRule = new JButton(editBtn);
			private JButton btnRemoveRule = new JButton(removeBtn);
			private JButton btnUpRule = new JButton(moveUpBtn);
			private JButton btnDownRule = new JButton(moveDownBtn);
			private JButton btnFireboxUsrs = new JButton(fireboxUsrsBtn);
			private JButton btnAuthUsrs = new JButton(authUsrsBtn);
			private JLabel lblRuleOrderNote = new JLabel(ruleOrderTxt);
		private JPanel pnlExceptions = new JPanel();
			private JScrollPane scpExcEntries = new JScrollPane();
			private JList lstExcEntries = new JList();
			private JButton btnExcAdd = new JButton(addBtn);
			private JButton btnExcRemove = new JButton(removeBtn);
			private JButton btnExcImport = new JButton(importBtn);
		private JPanel pnlActions = new JPanel();
			private JScrollPane scpActions = new JScrollPane();
			private JTable tblActions = new PoliciesTable(new ActionTableModel(), new DefaultTableCellRenderer());
			private JButton btnAddAction = new JButton(addBtn);
			private JButton btnEditAction = new JButton(editBtn);
			private JButton btnRemoveAction = new JButton(removeBtn);
		private JPanel pnlPolicies = new JPanel();
			private JLabel lblPolicyDesc = new JLabel(policyDescLbl);
			private JScrollPane scpPolicies = new JScrollPane();
			private JTable tblPolicies = new PoliciesTable(new PolicyTableModel(), new DefaultTableCellRenderer());
			private JComboBox cbxSelectAction = new JComboBox();
	/**
	 * Rules and actions the user chose to record as deletions while the property manager keeps a
	 * template delete list; ok() reports each one through a UI event.
	 */
	private Vector markForDeleteRuleList;
	private Vector markForDeleteActionList;

	/**
	 * Running count of FQDNs in use, seeded from the property manager and adjusted as FQDN
	 * exceptions are added or removed here, so the maximum-count check sees unsaved edits too.
	 */
	private int fqdnCount;


	public QuotaMainPane(IPropertyManager propManager) {
		// A null manager is rejected at once, because every later step reads from it.
		Assert.isTrue(propManager != null);

		this.propManager = propManager;

		// Held false while building, so the combo box listener ignores selection events fired
		// during setup.
		doneInit = false;

		// initData must run first: populateValues and the table models read the clones it creates.
		initData();

		jbInit();
		initialize();
		populateValues();
		initializeState();

		this.setPreferredSize(new Dimension(paneWidth, paneHeight));

		doneInit = true; 
	}

	public void setGUIEnabled(boolean enabled){
		btnAddRule.setEnabled(enabled);
		btnEditRule.setEnabled(enabled);
		btnRemoveRule.setEnabled(enabled);
		btnUpRule.setEnabled(enabled);
		btnDownRule.setEnabled(enabled);
		btnFireboxUsrs.setEnabled(enabled);
		btnAuthUsrs.setEnabled(enabled);
		tblRules.setEnabled(enabled);
		
		lstExcEntries.setEnabled(enabled);
		btnExcAdd.setEnabled(enabled);
		btnExcRemove.setEnabled(enabled);
		btnExcImport.setEnabled(enabled);
		
		btnAddAction.setEnabled(enabled);
		btnEditAction.setEnabled(enabled);
		btnRemoveAction.setEnabled(enabled);
		tblActions.setEnabled(enabled);
		
		ckbEnableQuota.setEnabled(enabled);
		
		cbxSelectAction.setEnabled(enabled);
		tblPolicies.setEnabled(enabled);
		
		// Remembered so guiComponentsState returns early and the table models report no editable
		// cells while the pane is view-only.
		isViewOnlyMode = !enabled;
	}

	private void initData(){
		// Fresh vectors per pane, so deletions marked in an earlier, cancelled pane are never
		// reported.
		markForDeleteRuleList = new Vector();
		markForDeleteActionList = new Vector();
		
		SystemParamsObj sysObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
		// Without stored quota settings a new default QuotaConfObj is edited instead, so later
		// code can assume clonedQuotaConf is not null.
		if(sysObj.getQuotaConf() != null)
			clonedQuotaConf = (QuotaConfObj)sysObj.getQuotaConf().clone();
		else
			clonedQuotaConf = new QuotaConfObj();

		clonedRuleList = new ArrayList<QuotaRuleObj>();
		
		// Each stored rule and action is cloned, so edits in this pane leave the stored objects
		// untouched until ok() replaces them.
		QuotaRuleObj[] origRuleList = (QuotaRuleObj[]) propManager.getPropList("quota-rule");
		for (QuotaRuleObj rule : origRuleList)
			clonedRuleList.add((QuotaRuleObj)rule.clone());

		clonedActionList = new ArrayList<QuotaActionObj>();
		QuotaActionObj[] origActonList = (QuotaActionObj[]) propManager.getPropList("quota-action");
		for (QuotaActionObj action : origActonList)
			clonedActionList.add((QuotaActionObj)action.clone());
		// Must run after both lists are cloned, since it matches actions against rules.
		refreshActionToRulesMap();
		
		fqdnCount = WFSFQDNObj.getInUseFQDNCount(propManager);
		
		// aliasHash maps an alias name to a Boolean telling whether that alias has a user or
		// group; a name missing from the map yields null.
		HashMap aliasHash = AliasUtils.buildAliasWithUserHash(propManager);
		policyList = new ArrayList<PolicyEntry>();
		
		ServiceIconObj[] iconList = (ServiceIconObj[]) propManager.getPropList("service-icon");
		for(ServiceIconObj icon : iconList){
			// Only visible, user-defined, enabled policies that allow or proxy traffic, and are
			// neither DVCP nor managed VPN objects, can take part.
			if(!icon.isHiddenObj() && !icon.isPredefined() && !icon.isDvcpObj()
					&& !icon.isManagedVpnObj() && (icon.isEnabled()) &&
					(icon.getFirewall().equals("Allow") || 
							icon.getFirewall().equals("Proxy"))){

				// Three-valued: true once any from-alias has a user or group, false while every
				// alias seen maps to false, null once an alias is missing from aliasHash. A later
				// false never clears a null.
				Boolean include = false;
				for(String fromAlias : icon.getFromAliases()){
					Boolean ruleHasUsrOrGrp = (Boolean) aliasHash.get(fromAlias);
					if(ruleHasUsrOrGrp == null){
						include = null;
					}else if(ruleHasUsrOrGrp){
						include = true;
						break;
					}
				}
				
				// The to-aliases are scanned only when no from-alias already decided true.
				if(include == null || !include){
					for(String toAlias : icon.getToAliases()){
						Boolean ruleHasUsrOrGrp = (Boolean) aliasHash.get(toAlias);
						if(ruleHasUsrOrGrp == null){
							include = null;
						}else if(ruleHasUsrOrGrp){
							include = true;
							break;
						}
					}	
				}
				// Example: from-aliases [a missing, b false] leave include null; to-aliases [c
				// false] keep it null, so the policy is listed. With from [b false] and to [c
				// false] include stays false and the policy is left out.
				if(include == null){		
					// both are auto-generated aliases, so
					// default to include  otherwise, it can be 
					// very confusing to the users if policy doesn't appear 
					// on the list.
					include = true;
				}		

				if(include)
					policyList.add(new PolicyEntry(icon.getName(), icon.isQuotaEnabled()));
			}
		}
	}

	/**
	 * Component initialization.
	 * 
	 */
	private void jbInit() {

		// The checkbox sits above the tabs so it stays usable while guiComponentsState disables
		// the tabbed pane.
		setLayout(new BorderLayout(0, 5));
		add(ckbEnableQuota, BorderLayout.NORTH);
		add(tbpMain, BorderLayout.CENTER);

		// The tab order is rules, actions, policies, exceptions, independent of the order the
		// panels are built below.
		tbpMain.add(pnlRuleList, ruleListTab);
		tbpMain.add(pnlActions, actionsTab);
		tbpMain.add(pnlPolicies, policiesTab);
		tbpMain.add(pnlExceptions, exceptionsTab);

		pnlRuleList.setBorder(new EmptyBorder(11, 11, 10, 10));
		pnlRuleList.setLayout(new BorderLayout(5, 5));
		pnlRuleList.add(lblRuleOrderNote, BorderLayout.NORTH);
		// Single selection, because edit, remove and the move buttons act on exactly one rule.
		tblRules.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scpRules.getViewport().setBackground(Color.white);
		scpRules.getViewport().add(tblRules, null);
		pnlRuleList.add(scpRules, BorderLayout.CENTER);

		VerticalFlowLayout vfl = new VerticalFlowLayout();
		vfl.setHgap(0);
		vfl.setVgap(3);
		vfl.setVerticalFill(false);
		JPanel rulePanel = new JPanel(vfl);		
		pnlRuleList.add(rulePanel, BorderLayout.EAST);
		rulePanel.add(btnAddRule);
		rulePanel.add(btnEditRule);
		rulePanel.add(btnRemoveRule);
		// Strut separating the add, edit and remove buttons from the move buttons.
		rulePanel.add(Box.createVerticalStrut(9));
		rulePanel.add(btnUpRule);
		rulePanel.add(btnDownRule);
		UIUtils.smallButton(btnAddRule);
		UIUtils.smallButton(btnEditRule);
		UIUtils.smallButton(btnRemoveRule);
		UIUtils.smallButton(btnUpRule);
		UIUtils.smallButton(btnDownRule);
		UIUtils.smallButton(btnFireboxUsrs);
		UIUtils.smallButton(btnAuthUsrs);
		
	    JPanel panel1 = new JPanel(new BorderLayout(0, 0));
	    panel1.setBorder(new EmptyBorder(5, 0, 0, 0));	    
        pnlRuleList.add(panel1, BorderLayout.SOUTH);
        
	    // The user and group buttons sit left-aligned under the rules table.
	    JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));    
	    panel1.add(panel2, BorderLayout.WEST);		    
	    panel2.add(btnFireboxUsrs);
	    panel2.add(Box.createHorizontalStrut(9));
	    panel2.add(btnAuthUsrs);
		
		
		// The large bottom and right insets keep the exception list compact instead of filling the
		// tab.
		pnlExceptions.setBorder(new EmptyBorder(11, 11, 100, 200));
		pnlExceptions.setLayout(new BorderLayout(0, 2));

		// The renderer expects ListEntry values; populateValues later swaps in a filled model.
		lstExcEntries.setModel(new DefaultListModel());
		lstExcEntries.setCellRenderer(new CustomizedListCellRenderer());
		scpExcEntries.getViewport().add(lstExcEntries, null);
		scpExcEntries.setPreferredSize(new Dimension(350, 250));
		
		pnlExceptions.add(scpExcEntries, BorderLayout.CENTER);
		
		JPanel exceptionButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		exceptionButtonPanel.add(btnExcAdd);
		exceptionButtonPanel.add(Box.createHorizontalStrut(5));
		exceptionButtonPanel.add(btnExcRemove);
		
		// The import button is pinned west and add and remove east, with the strut between them.
		Component spacer = Box.createHorizontalStrut(5);
		JPanel exceptionSouth = new JPanel(new BorderLayout(5, 5));
		pnlExceptions.add(exceptionSouth, BorderLayout.SOUTH);
		exceptionSouth.add(btnExcImport, BorderLayout.WEST);
		exceptionSouth.add(spacer, BorderLayout.CENTER);
		exceptionSouth.add(exceptionButtonPanel, BorderLayout.EAST);
		UIUtils.smallButton(btnExcAdd);
		UIUtils.smallButton(btnExcRemove);
		UIUtils.smallButton(btnExcImport);
		
		pnlActions.setBorder(new EmptyBorder(11, 11, 10, 10));
		pnlActions.setLayout(new BorderLayout(5, 5));

		tblActions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scpActions.getViewport().setBackground(Color.white);
		scpActions.getViewport().add(tblActions, null);
		pnlActions.add(scpActions, BorderLayout.CENTER); 

		VerticalFlowLayout vfl2 = new VerticalFlowLayout();
		vfl2.setHgap(0); vfl2.setVgap(3);
		vfl2.setVerticalFill(false);
		JPanel actionPanel = new JPanel(vfl2);

		pnlActions.add(actionPanel, BorderLayout.EAST);
		actionPanel.add(btnAddAction);
		actionPanel.add(btnEditAction);
		actionPanel.add(btnRemoveAction);
		UIUtils.smallButton(btnAddAction);
		UIUtils.smallButton(btnEditAction);
		UIUtils.smallButton(btnRemoveAction);

		// policies tab
		pnlPolicies.setBorder(new EmptyBorder(11, 11, 20, 10));
		pnlPolicies.setLayout(new BorderLayout(0, 5));
		pnlPolicies.add(lblPolicyDesc, BorderLayout.NORTH);
		
		JPanel policiesCenterPanel = new JPanel(new BorderLayout(0, 5));
		pnlPolicies.add(policiesCenterPanel, BorderLayout.CENTER);
		
		// Several rows may be selected so that one choice in the combo box sets the quota flag of
		// all of them.
		tblPolicies.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		scpPolicies.getViewport().setBackground(Color.white);
	    scpPolicies.getViewport().add(tblPolicies, null);
		policiesCenterPanel.add(scpPolicies, BorderLayout.CENTER);
		
		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		policiesCenterPanel.add(southPanel, BorderLayout.SOUTH);
		
		southPanel.add(cbxSelectAction);
		// Only the width is fixed, keeping the look-and-feel's height.
		Dimension origSize = cbxSelectAction.getPreferredSize();
		cbxSelectAction.setPreferredSize(new Dimension(150, origSize.height));

		// Toggling the master switch refreshes every control's enabled state and reports the
		// changed content.
		ckbEnableQuota.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				try {
					guiComponentsState();
					fireContentStatus(getContentState());
				} catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});

		btnAddRule.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnAddRuleHandler();
			}
		});

		btnEditRule.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnEditRuleHandler();
			}
		});

		btnRemoveRule.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnRemoveRuleHandler();

			}
		});

		btnUpRule.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnUpRuleHandler();
			}
		});

		btnDownRule.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnDownRuleHandler();
			}
		});

		btnFireboxUsrs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnFireboxUsrsHandler();
			}
		});
		
		btnAuthUsrs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnAuthUsrsHandler();
			}
		});

		// Ignores intermediate events while a drag selection is still changing.
		lstExcEntries.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting() == false)
					guiComponentsState();
			}
		});
		
		// The Delete key removes the selected exceptions through the same handler as the Remove
		// button, confirmation included.
		lstExcEntries.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() != KeyEvent.VK_DELETE)
					return;
				btnExcRemoveHandler();
			}
		});

		btnExcAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnExcAddHandler();
			}
		});

		btnExcRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnExcRemoveHandler();
			}
		});

		btnExcImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnExcImportHandler();
			}
		});

		btnAddAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnAddActionHandler();
			}
		});

		btnEditAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnEditActionHandler();
			}
		});

		btnRemoveAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnRemoveActionHandler();
			}
		});

		// Selection changes by mouse press update the button state; a double click opens the rule
		// for editing.
		tblRules.addMouseListener(new MouseAdapter() {			
			public void mousePressed(MouseEvent evt) {
				guiComponentsState();
			}
			public void mouseClicked(MouseEvent e) {
				try

				{
					if (e.getClickCount() == 2)
						btnEditRuleHandler();					
				} catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});

		tblActions.addMouseListener(new MouseAdapter() {			
			public void mousePressed(MouseEvent evt) {
				guiComponentsState();
			}
			public void mouseClicked(MouseEvent e) {
				try {
					if (e.getClickCount() == 2)
						btnEditActionHandler();
				} catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});
		
		tblPolicies.addMouseListener(new MouseAdapter() {			
			public void mousePressed(MouseEvent evt) {
				try{
					guiComponentsState();
				}catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});

		cbxSelectAction.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// Events fired while the constructor is still running are dropped.
				if(doneInit == false)
					return;
				try{
					if(e.getStateChange() != ItemEvent.SELECTED)
						return;
					// Index 0 is the "Select action" prompt, not a state, so choosing it does
					// nothing.
					if(cbxSelectAction.getSelectedIndex() <= 0)
						return;
					// The chosen label itself becomes the policy's shown state; ok() later
					// compares it with enabledLbl to decide the saved flag.
					String state = (String)cbxSelectAction.getSelectedItem();
					if(state == null) 
						return; 
					int[] selPolicies = tblPolicies.getSelectedRows();
					if(selPolicies.length == 0)
						return; 
					for(int i = 0; i < selPolicies.length; i++){
						// Each selected view row indexes policyList directly, which stays in step
						// with the table because sorting reorders policyList itself.
						PolicyEntry pe = (PolicyEntry)policyList.get(selPolicies[i]);
						if(pe != null){
							pe.setDisplayIPSEnabled(state);
						}
					}
					tblPolicies.revalidate();
					tblPolicies.repaint();
					guiComponentsState();
					// Resets the combo box to the prompt so the same choice can be applied again;
					// the event this fires is dropped by the index check above.
					cbxSelectAction.setSelectedIndex(0);
				}catch (Throwable ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
		});
	}

	private void initialize() {
		// One extra pixel of row height on each table.
		tblRules.setRowHeight(tblRules.getRowHeight()+1);
		tblPolicies.setRowHeight(tblPolicies.getRowHeight()+1);
		tblActions.setRowHeight(tblActions.getRowHeight()+1);
		
		// The order is relied on: index 0 is the prompt the listener skips, 1 and 2 are the states
		// it applies.
		String[] state = new String[3];
		state[0]= selectActionLbl;
		state[1]= enabledLbl;
		state[2]= disabledLbl;		
		cbxSelectAction.setModel(new DefaultComboBoxModel(state));
		cbxSelectAction.setSelectedIndex(0);
	}

	private void initializeState() {

		// Sets the initial enabled state and reports the starting content status once construction
		// is done.
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	private void guiComponentsState() {
		// In view-only mode setGUIEnabled has already disabled everything, and this method must
		// not switch controls back on.
		if(isViewOnlyMode)
			return;

		boolean isEnabled = ckbEnableQuota.isSelected();
		// Turning quotas off disables the whole tabbed pane together with each button below.
		tbpMain.setEnabled(isEnabled);

		btnAddRule.setEnabled(isEnabled);
		btnEditRule.setEnabled(isEnabled);
		btnRemoveRule.setEnabled(isEnabled);
		btnUpRule.setEnabled(isEnabled);
		btnDownRule.setEnabled(isEnabled);

		btnFireboxUsrs.setEnabled(isEnabled);
		btnAuthUsrs.setEnabled(isEnabled);
		
		// The selection narrows the rule buttons. With three rules, row 0 disables Move Up, row 2
		// disables Move Down, and no selection (-1) disables edit, remove and both moves.
		if (isEnabled) {
			int index = tblRules.getSelectedRow();
			btnEditRule.setEnabled(index != -1);
			btnRemoveRule.setEnabled(index != -1);
			if (index <= 0)
                btnUpRule.setEnabled(false); 
			
			if(index == -1 || index == clonedRuleList.size() - 1)
				btnDownRule.setEnabled(false);
		}

		btnExcAdd.setEnabled(isEnabled);
		btnExcRemove.setEnabled(isEnabled);
		btnExcImport.setEnabled(isEnabled);

		if (isEnabled) {			
			// Remove stays enabled only while at least one exception is selected.
			Object[] values = lstExcEntries.getSelectedValuesList().toArray();
			btnExcRemove.setEnabled(values != null && values.length > 0);
		}
		
		btnAddAction.setEnabled(isEnabled);
		btnEditAction.setEnabled(isEnabled);
		btnRemoveAction.setEnabled(isEnabled);
		tblActions.setEnabled(isEnabled);

		if (isEnabled) {
			// Edit and remove of actions need a selected row.
			int index = tblActions.getSelectedRow();
			btnEditAction.setEnabled(index != -1);
			btnRemoveAction.setEnabled(index != -1);
		}
		
		cbxSelectAction.setEnabled(isEnabled);

		tblPolicies.setEnabled(isEnabled);
		if (isEnabled) {
			// Applying a state needs at least one selected policy, so the combo box is disabled
			// otherwise.
			int[] selected = tblPolicies.getSelectedRows();
			cbxSelectAction.setEnabled(selected.length > 0);
		}		
	}

	private void populateValues() {
		ckbEnableQuota.setSelected(clonedQuotaConf.isEnabled());
		
		// A new model replaces the one set in jbInit, with each exception wrapped in a ListEntry
		// for icon and text.
		DefaultListModel listModel = new DefaultListModel();
        for (QuotaExcObj excObj : clonedQuotaConf.getExceptions()) {
            ListEntry entry = new ListEntry(excObj);
            listModel.addElement(entry);
        }  
        lstExcEntries.setModel(listModel);		
	}

	private void syncValues() {
		// Copies the checkbox and the list model back into clonedQuotaConf; the exception list is
		// rebuilt in the list model's display order.
		clonedQuotaConf.setEnabled(ckbEnableQuota.isSelected());

        DefaultListModel listModel = (DefaultListModel) lstExcEntries.getModel();
        ArrayList<QuotaExcObj> excs = new ArrayList<QuotaExcObj>();
        for (Enumeration e = listModel.elements(); e.hasMoreElements();) {
            ListEntry entry = (ListEntry) e.nextElement();
            QuotaExcObj excObj = (QuotaExcObj) entry.getUserObj();
            excs.add(excObj);
        }        
		clonedQuotaConf.setExceptions(excs);
	}

	private boolean validateValues() throws IpHelperException {
		    // Returns false after showing an error when address exceptions overlap; FQDN
		    // exceptions trigger DNS checks that only warn or offer a dialog and still return
		    // true.
		    DefaultListModel listModel = (DefaultListModel) lstExcEntries.getModel();
			
	        ArrayList<WFSAddrHostIpStr> hosts = new ArrayList<WFSAddrHostIpStr>();
	        ArrayList<WFSAddrNetIpStr> nets = new ArrayList<WFSAddrNetIpStr>();
	        ArrayList<WFSAddrRangeIpStr> ranges = new ArrayList<WFSAddrRangeIpStr>();
			ArrayList<WFSAddr> allAddrs = new ArrayList<WFSAddr>();

	        for (Enumeration e = listModel.elements(); e.hasMoreElements();) {
	            ListEntry entry = (ListEntry) e.nextElement();
	            QuotaExcObj del = (QuotaExcObj) entry.getUserObj();

	            Object wfsAddr = del.getWFSAddr();
	            // Matching is by exact class, so subclasses and FQDN objects stay out of the
	            // overlap check.
	            Class clz = wfsAddr.getClass();
	            if(WFSAddrHostIpStr.class == clz) 
	            	hosts.add((WFSAddrHostIpStr)wfsAddr);
	            else if(WFSAddrNetIpStr.class == clz) 
	            	nets.add((WFSAddrNetIpStr)wfsAddr);
	            else if(WFSAddrRangeIpStr.class == clz) 
	            	ranges.add((WFSAddrRangeIpStr)wfsAddr);	        
	        }
            // Hosts, then ranges, then networks are handed to the overlap check in that order.
            allAddrs.addAll(hosts);
            allAddrs.addAll(ranges);
            allAddrs.addAll(nets);

	        // validate addresses
			String errorStr = ConfigUtils.validateAddressOverlap(allAddrs);
			if (errorStr != null) {
				UtilDialog.error(getTopLevelAncestor(), errorStr, ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
            
            // The FQDN and DNS checks apply only when ConfigUtils.isBelowVersion119 reports false.
            if (! ConfigUtils.isBelowVersion119(propManager)) {

                  boolean hasFQDN = false;
                  for (Enumeration e = listModel.elements(); e.hasMoreElements();) {
                     ListEntry entry = (ListEntry) e.nextElement();
                     QuotaExcObj del = (QuotaExcObj) entry.getUserObj();
                     Object wfsAddr = del.getWFSAddr();

                     if (wfsAddr instanceof WFSFQDNObj) {
                         hasFQDN = true;
                         break;
                     }
                  }

                  if (hasFQDN) {
                      // DNS verification
					if(propManager.isTemplateMode()){
						String infoMsg = MessageFormat.format(warnDNSMsg, fqdnFeature);
						UtilDialog.warn(getTopLevelAncestor(), infoMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return true; // give option to configure later on
					}		
                      if (! ConfigUtils.checkDNS(propManager)) {
                          // When DNS is missing the user may open the network dialog on its DNS
                          // tab. Either answer still lets the save proceed: yes returns true after
                          // the dialog closes, no falls through to the final return.
                          int ans = UtilDialog.confirm_yes_no(getTopLevelAncestor(), configureDNSMsg,
    						    ConfigConst.GENERIC_DIALOG_TITLE) ;
                          if (ans == JOptionPane.YES_OPTION) {                			
                              Container dialog = getTopLevelAncestor();
                              NetworkPropDialog wizd = null;
                              if (dialog instanceof Frame)
    						    wizd = new NetworkPropDialog((Frame) dialog, propManager, true);
                              else
                                wizd = new NetworkPropDialog((Dialog) dialog, propManager, true);
                              wizd.turnToDnsTab();
                              wizd.snapToCenter(dialog);
                              wizd.setVisible(true);
                              return true;
                          } // NO user selection
                      }
                  }
            }
			return true;
	}
	
	public int ok() {
		try {
			// validate values at first.
			boolean passed = validateValues();
			// 1 is the failure code; the caller gets JOptionPane.OK_OPTION only when every step
			// below has run.
			if (! passed)
				return 1;
			
			// Must come after validation, which reads the list model, and before the quota
			// settings are stored.
			syncValues();
			
			if(propManager.isTemplateMode() && ckbEnableQuota.isSelected()){
				// In template mode, enabling quotas prompts about related inheritance settings
				// before anything is written.
				InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager, "Quotas settings");
			}

			SystemParamsObj sysObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
			sysObj.setQuotaConf(clonedQuotaConf);
			propManager.putProp(sysObj);

			// Stored rules are all deleted and the clone list is put back whole, which stores
			// additions, edits, removals and the new order in one step; actions are handled the
			// same way.
			QuotaRuleObj[] origRuleList = (QuotaRuleObj[]) propManager.getPropList("quota-rule");
			propManager.delPropList(origRuleList);
			propManager.putPropList((QuotaRuleObj[])clonedRuleList.toArray(new QuotaRuleObj[0]));

			QuotaActionObj[] origActionList = (QuotaActionObj[]) propManager.getPropList("quota-action");
			propManager.delPropList(origActionList);
			propManager.putPropList((QuotaActionObj[])clonedActionList.toArray(new QuotaActionObj[0]));
			
			for(PolicyEntry pe : policyList){
				// Only policies whose shown state differs from the original are looked up again
				// and saved; a policy no longer found is skipped.
				if(!pe.getDisplayQuotaEnabled().equals(pe.getOrigQuotaEnabled())){
					ServiceIconObj s = (ServiceIconObj)propManager.getProp("service-icon", pe.getPolicyName());
					if(s != null){
						s.setQuotaEnabled(pe.getDisplayQuotaEnabled().equals(enabledLbl));
						propManager.putProp(s);
					}
				}
			}
			
			// Each marked object's string form is sent as the name in a delete-object event, rules
			// first, then actions.
			Enumeration delRules = markForDeleteRuleList.elements();
			while(delRules.hasMoreElements()){
				String name = delRules.nextElement().toString();
				propManager.notifyUIEvent(this, "cmd.add.delete_obj", new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.QUOTAS_RULE, name));
			}
			Enumeration delActions = markForDeleteActionList.elements();
			while(delActions.hasMoreElements()){
				String name = delActions.nextElement().toString();
				propManager.notifyUIEvent(this, "cmd.add.delete_obj", new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.QUOTAS_ACTION, name));
			}

			return JOptionPane.OK_OPTION;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		return 1;
	}
	
	private void btnAddRuleHandler() {
		try {
			// A rule needs users or groups to apply to, so the dialog is not even opened when no
			// editable ones exist.
			if(AuthGroupObjUI.getAllEditableUsersGroups(propManager, true).size() == 0){
				UtilDialog.info(getTopLevelAncestor(), mustCreateAtLeastOneUserOrGrpMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}
			
			Object obj = null;
			boolean isNew = true; 
			Container dialog = getTopLevelAncestor();
			CommonPropDialog wizd = null;
			// The dialog is given the live clone lists and is parented to whichever window type
			// holds this pane.
			if (dialog instanceof Dialog) 
				wizd = new QuotaRuleDialog((Dialog) dialog, propManager, clonedRuleList, clonedActionList, isNew);
			else 
				wizd = new QuotaRuleDialog((Frame) dialog, propManager, clonedRuleList, clonedActionList, isNew);

			wizd.snapToOffCenter(dialog);
			wizd.setVisible(true);

			// On OK the action-to-rules map is rebuilt, since the new rule may use an action.
			if (wizd.getReturnCode() == JOptionPane.OK_OPTION) {			
				refreshActionToRulesMap();
				tblRules.revalidate();
				tblRules.repaint();
			}
			
			// The actions table is repainted whatever the answer, because the rule dialog also
			// receives clonedActionList.
			tblActions.revalidate();
			tblActions.repaint();

			guiComponentsState();
			fireContentStatus(getContentState());

		}catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
		}
	}
	
	private void btnEditRuleHandler() {
		try {
			// Double-clicks also arrive here, so the disabled state of the pane is checked again.
			if (! ckbEnableQuota.isSelected())
				return;
		
			int[] selection = tblRules.getSelectedRows();
			if (selection.length != 1)
				return;
			
			Container dialog = getTopLevelAncestor();
			Object obj = null;
			// The rule object in the clone list is passed to the dialog itself, not a copy.
			QuotaRuleObj ruleObj = (QuotaRuleObj)clonedRuleList.get(selection[0]);
			
			CommonPropDialog wizd = null;
			if (dialog instanceof Dialog) 
				wizd = new QuotaRuleDialog((Dialog) dialog, propManager, clonedRuleList, clonedActionList, ruleObj, true);
			else 
				wizd = new QuotaRuleDialog((Frame) dialog, propManager, clonedRuleList, clonedActionList, ruleObj, true);

			wizd.snapToCenter(dialog);
            wizd.setVisible(true);

            if (wizd.getReturnCode() == JOptionPane.OK_OPTION) {
				// The cached user display is keyed by rule name and may no longer match the edited
				// users, so it is dropped before the repaint rebuilds it.
				removeUsrDisplayCache(ruleObj.getName());
				refreshActionToRulesMap();
				tblRules.revalidate();
				tblRules.repaint();
			}
			
			tblActions.revalidate();
			tblActions.repaint();
						
			guiComponentsState();
			fireContentStatus(getContentState());

		}catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
		}
	}

	private void btnRemoveRuleHandler() {
		try {
			if (! ckbEnableQuota.isSelected())
				return;
		
			int[] selection = tblRules.getSelectedRows();
			if (selection.length != 1)
				return;

			// With a template delete list the prompt offers three answers: yes removes and records
			// the deletion, no removes without recording it, anything else cancels.
			if(propManager.hasTemplateDeleteObjList()){
				int confirm = DeleteObjectsArenaPane.promptForRemove(getTopLevelAncestor(), removeQRuleConfirmMsg);
				if(confirm == JOptionPane.YES_OPTION || confirm == JOptionPane.NO_OPTION){
					if(confirm == JOptionPane.YES_OPTION){
						markForDeleteRuleList.add((QuotaRuleObj)clonedRuleList.get(selection[0]));
					}
				} else {
					return;
				}
			} else {
				int ans = UtilDialog.confirm_yes_no(getTopLevelAncestor(), removeQRuleConfirmMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				if (ans != JOptionPane.YES_OPTION)
					return;
			}

			// The cache entry is dropped before removal, while the selected index still points at
			// the right rule.
			removeUsrDisplayCache(((QuotaRuleObj)clonedRuleList.get(selection[0])).getName());
			clonedRuleList.remove(selection[0]);			
			refreshActionToRulesMap();
			tblRules.revalidate();
			tblRules.repaint();
			// Clearing the selection disables edit, remove and the move buttons again in
			// guiComponentsState.
			tblRules.clearSelection();
			
			guiComponentsState();
			fireContentStatus(getContentState());		

		}catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
		}
	}

	private void btnUpRuleHandler() {
		try {
			int index = tblRules.getSelectedRow();
			if (index == -1)
				return;
			// Guards against a null element before moving it; index 0 cannot move up.
			if ((QuotaRuleObj) clonedRuleList.get(index) == null)
				return;
			if (index == 0)
				return;
			int newIndex = index - 1;
			// Removing and reinserting at the neighbour's index swaps the two rules; e.g. index 2
			// becomes 1 and the former rule 1 shifts to 2.
			synchronized(clonedRuleList) {
                QuotaRuleObj quotaRuleObj = (QuotaRuleObj) clonedRuleList.get(index);
                clonedRuleList.remove(index);
                clonedRuleList.add(newIndex, quotaRuleObj);
            }
            // The selection follows the moved rule, so repeated clicks keep moving the same rule.
            tblRules.setRowSelectionInterval(newIndex, newIndex);
            tblRules.revalidate();
            tblRules.repaint();
            guiComponentsState();

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
		}
	}

	private void btnDownRuleHandler() {
		try {
			int index = tblRules.getSelectedRow();
			if (index == -1)
				return;
			if ((QuotaRuleObj) clonedRuleList.get(index) == null)
				return;
			// The last rule cannot move down; otherwise the same remove-and-insert swap is done
			// one step later.
			if (index == clonedRuleList.size() - 1)
				return;
			int newIndex = index + 1;
            synchronized(clonedRuleList) {
                 QuotaRuleObj quotaRuleObj = (QuotaRuleObj) clonedRuleList.get(index);
                 clonedRuleList.remove(index);
                 clonedRuleList.add(newIndex, quotaRuleObj);
            }
            tblRules.setRowSelectionInterval(newIndex, newIndex);
            tblRules.revalidate();
            tblRules.repaint();
            guiComponentsState();

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
		}
	}

	private void btnFireboxUsrsHandler() {
		try {
			// The top-level ancestor is cast to Dialog here, unlike the add and edit handlers that
			// also accept a Frame.
			Dialog dialog = (Dialog)this.getTopLevelAncestor();
			AuthenticationServersDialog authSrvsDialog = new AuthenticationServersDialog(dialog, propManager, true);
			// Users and groups can be viewed and added from this pane but not removed.
			authSrvsDialog.setAllowRemoveUser(false);
			authSrvsDialog.snapToCenter(dialog);
			authSrvsDialog.setVisible(true);			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
		}
	}
	
	private void btnAuthUsrsHandler() {
		try {
			Dialog dialog = (Dialog)this.getTopLevelAncestor();
			UsersGroupsDialog authUsrDialog = new UsersGroupsDialog(dialog, propManager, true);
			authUsrDialog.setAllowRemove(false);
			authUsrDialog.snapToCenter(dialog);
			authUsrDialog.setVisible(true);			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
		}
	}
	
	private void btnExcAddHandler() {
		try {
			boolean isNew = true;
			Object obj = null;
			Container dialog = getTopLevelAncestor();
			AddAddrStrDialog newDialog;
			int maxValue;
			// The limit handed to the address dialog depends on ConfigUtils.isBelowVersion119.
			if(ConfigUtils.isBelowVersion119(propManager)) {
				maxValue = 127;
			} else {
				maxValue = 255;
			}
			if (dialog instanceof Dialog)
				newDialog = new AddAddrStrDialog((Dialog) dialog, maxValue, true, isNew);
			else 
				newDialog = new AddAddrStrDialog((Frame) dialog, maxValue, true, isNew);

			// Sets the dialog's mask for host ranges before it is shown.
			newDialog.setHostRangeMask("255.255.255.0");
			newDialog.setTitle(addExceptionTitle);
			
			newDialog.snapToCenter(dialog);
			newDialog.setVisible(true);

			if (newDialog.getReturnCode() != JOptionPane.OK_OPTION)
				return;
			
			Object uobj = newDialog.getUserObject();
			// The dialog returns a list of addresses; any other result is ignored.
			if (! (uobj instanceof ArrayList<?>))
				return;
			ArrayList<WFSAddr> addrs = (ArrayList<WFSAddr>)uobj;
			for (WFSAddr addr : addrs) {
				
				// If the user declines at this check the whole loop stops; addresses already
				// handled in this loop stay in the list, but the button state is not refreshed.
				if(!CommonUtils.checkIfDefaultUnicastRoute(addr.toString(), getTopLevelAncestor()))
					return;
				
			    // At the FQDN limit, when ConfigUtils.isBelowVersion120 is true the address is
			    // refused with an error and skipped; otherwise a warning is shown and the address
			    // is still added.
			    if (WFSFQDNObj.isFQDN(addr)
			        && WFSFQDNObj.maxFQDNCountReached(fqdnCount, propManager))  {
			        
			        if (ConfigUtils.isBelowVersion120(propManager)) {
					    UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(maxFQDNCountReachedErrorMsg, 
    			                WFSFQDNObj.getMaxFQDNCount(propManager)), ConfigConst.GENERIC_DIALOG_TITLE);
			            continue;                      
                    } else {
        			    UtilDialog.warn(getTopLevelAncestor(), MessageFormat.format(maxFQDNCountReachedWarningMsg, 
		                       WFSFQDNObj.getMaxFQDNCount(propManager)), ConfigConst.GENERIC_DIALOG_TITLE);                 
                    }
			    }
					
				QuotaExcObj wexc = new QuotaExcObj(addr);
				wexc.setDescription(newDialog.getReason());
                // Duplicates are skipped by the exception list's contains, so fqdnCount grows only
                // for FQDNs actually added.
                if (! clonedQuotaConf.getExceptions().contains(wexc)) {
    			    clonedQuotaConf.getExceptions().add(wexc);
                    ListEntry entry = new ListEntry(wexc);
     	            ((DefaultListModel) lstExcEntries.getModel()).addElement(entry);
    			    if (WFSFQDNObj.isFQDN(addr))
    				    fqdnCount++;   
                }
			}		

			guiComponentsState();
			fireContentStatus(getContentState());
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
		} 
	}

	private void btnExcRemoveHandler() {
		try {
			if (! ckbEnableQuota.isSelected())
				return;
			// The selection is captured before any removal changes the indices.
			Object[] entries = lstExcEntries.getSelectedValuesList().toArray();
			if (entries == null || entries.length == 0)
				return;

			int ok = UtilDialog.confirm_yes_no(this, removeQExcsConfirmMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			if (ok != JOptionPane.YES_OPTION)
				return;

			DefaultListModel listModel = (DefaultListModel) lstExcEntries
					.getModel();
			// The lowest selected index, used to put the selection back near where the removed
			// entries were.
			int selIndex = lstExcEntries.getMinSelectionIndex();

			for (int i = 0; i < entries.length; i++) {
				ListEntry del = (ListEntry) entries[i];
				// removeElement finds the entry through ListEntry.equals, which compares the
				// wrapped exception objects.
				listModel.removeElement(del);
				clonedQuotaConf.getExceptions().remove(del.getUserObj());
				
				// Keeps fqdnCount in step, so a later add is checked against the reduced count.
				if (((QuotaExcObj)del.getUserObj()).getWFSAddr() instanceof WFSFQDNObj)
					fqdnCount--;
			}
						
			int size = listModel.getSize();

			// Example: five entries with rows 3 and 4 removed leaves size 3; selIndex becomes
			// min(3, 3) = 3, equals the size and drops to 2, so the last remaining row is
			// selected.
			if (size > 0) {
				selIndex = Math.min(selIndex, size);
				if(selIndex == size)
					selIndex--;
				if (selIndex >= 0) {
					lstExcEntries.setSelectedIndex(selIndex);
					lstExcEntries.requestFocusInWindow();
				}
			}
			
			guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
		}
	}
	
	private void btnExcImportHandler() {
		try {
			// The chooser starts at the stored documents path, or with an empty path when none is
			// known.
			String lastPath = Path.getPath(Path.APPDOCS);
			if (lastPath == null) lastPath = "";
			
			JFileChooser fc = FileChooserFactory.instance(lastPath);
				
			// Cancelling the chooser only refreshes the state and changes nothing.
			if (fc.showDialog(this.getTopLevelAncestor(), selectFileBtn) != JFileChooser.APPROVE_OPTION) {
				guiComponentsState();
				fireContentStatus(getContentState());
				return;
			}

			File file = fc.getSelectedFile();

			if (! file.exists()) {
				Object[] msgArgs = new Object[] {file};
				UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(fileNotFoundMsg, msgArgs), 
						ConfigConst.GENERIC_DIALOG_TITLE);
				return;				
			}

			// The question asks whether to cancel, so yes stops the import and no carries on with
			// the file.
			if (CommonUtils.maybeBinaryFile(file)) {
				Object[] msgArgs = new Object[] {file};
				String display = MessageFormat.format(binaryFileMsg, msgArgs);
				int ans = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), display,
						ConfigConst.GENERIC_DIALOG_TITLE);
				if (ans == JOptionPane.YES_OPTION)
					return;
			}

			// The folder is remembered under last.visited.path.
			if (file.getParent() != null)
				VpmProperties.getInstance().storeProperty("last.visited.path", file.getParent()); 

			// Parsed entries are collected first; the first invalid address or description ends
			// the import with an error before anything is added.
			ArrayList<QuotaExcObj> al = new ArrayList<QuotaExcObj>();

			String line;
			BufferedReader reader = new BufferedReader(new FileReader(file));

			int lineNo = 0;

			while ((line = reader.readLine()) != null) {
				++lineNo;
				line = line.trim();
				// Blank lines and lines starting with # are skipped, while lineNo still counts
				// them so errors point at the real line.
				if (line.equals("") || (line.length() > 0 && line.charAt(0) == '#'))
					continue;

				String sep = "\\|";		
				// A line without a bar lists one or more addresses separated by whitespace, with
				// no description.
				if(line.indexOf("|") == -1) {
					String[] ips = line.split("\\s+");
					for(int i=0; i<ips.length; i++) {
						// A token is rejected only when every accepted form fails: usable IPv4
						// host, IPv4 network with a slash, IPv4 range, IPv6 address, IPv6 CIDR
						// other than the default unicast route, IPv6 range, or, when
						// ConfigUtils.isBelowVersion119 is false, a valid FQDN.
						if (IpHelper.isUsablePolicyHostIP(ips[i]) != null &&
								(ips[i].indexOf("/") == -1 || !IpHelper.isNetwork(ips[i])) &&
								!isValidRange4(ips[i]) && 
								!IpHelper.isValidIPv6(ips[i]) &&
								(!IpHelper.isValidIPv6NetCDIR(ips[i]) || IpHelper.isIpv6DefaultUnicastRoute(ips[i])) &&
								!IpHelper.isValidIPv6Range(ips[i]) &&
								(ConfigUtils.isBelowVersion119(propManager) || ! WFSFQDNObj.isValidFQDN(ips[i]))) {
							Object[] msgArgs = new Object[] {ips[i], lineNo, line};
							String display = MessageFormat.format(invalidAddressMsg, msgArgs);
							UtilDialog.error(this.getTopLevelAncestor(), display, ConfigConst.GENERIC_DIALOG_TITLE);
							return;
						}
						QuotaExcObj obj = new QuotaExcObj(ips[i]);
						al.add(obj);
					}
				}
				else {
					// A line with a bar holds one address, a bar and a description; further
					// bar-separated fields are ignored.
					String[] tokens = line.split(sep);

					String ip = tokens[0].trim();

					// Same acceptance test as for the bar-less form, applied to the trimmed text
					// before the first bar.
					if (IpHelper.isUsablePolicyHostIP(ip) != null &&
							(ip.indexOf("/") == -1 || !IpHelper.isNetwork(ip)) &&
							!isValidRange4(ip) && 
							!IpHelper.isValidIPv6(ip) &&
							(!IpHelper.isValidIPv6NetCDIR(ip) || IpHelper.isIpv6DefaultUnicastRoute(ip)) &&
							!IpHelper.isValidIPv6Range(ip) &&
							(ConfigUtils.isBelowVersion119(propManager) || ! WFSFQDNObj.isValidFQDN(ip))) {
						Object[] msgArgs = new Object[] {ip, lineNo, line};
						String display = MessageFormat.format(invalidAddressMsg, msgArgs);
						UtilDialog.error(this.getTopLevelAncestor(), display, ConfigConst.GENERIC_DIALOG_TITLE);
						return;
					}

					String desc = tokens[1].trim();
					// Descriptions longer than 127 characters are cut to their first 126; e.g. a
					// 200-character description keeps 126, while one of exactly 127 is kept whole.
					if(desc.length() > 127)
						desc = desc.substring(0,126); 
					// A non-null result names a forbidden character, and the import stops with an
					// error.
					String invalidChar = ConfigUtils.invalidCharsInField(desc);
					if (invalidChar != null) {
						Object[] msgArgs = new Object[] {desc, lineNo, line};
						String display = MessageFormat.format(invalidDescrMsg, msgArgs);
						UtilDialog.error(this.getTopLevelAncestor(), display, ConfigConst.GENERIC_DIALOG_TITLE);
						return;
					}

					QuotaExcObj obj = new QuotaExcObj(ip); 
					obj.setDescription(desc);

					al.add(obj);
				}
			}

			// add new list
			boolean warnFQDN = false;
			DefaultListModel listModel = (DefaultListModel) lstExcEntries.getModel();
            for (QuotaExcObj dev : al) {
                // Entries already in the list are skipped, so importing the same file twice adds
                // nothing new.
                if (! clonedQuotaConf.getExceptions().contains(dev)) {
                    
					if (dev.getWFSAddr() instanceof WFSFQDNObj
							&& WFSFQDNObj.maxFQDNCountReached(fqdnCount, propManager)) {           
						// warnFQDN makes the limit message appear once per import however many
						// FQDNs exceed it.
						if (!warnFQDN) {
							warnFQDN = true;
							if (ConfigUtils.isBelowVersion120(propManager)) {
								UtilDialog.error(getTopLevelAncestor(),
										MessageFormat.format(
												maxFQDNCountReachedErrorMsg,
												WFSFQDNObj
														.getMaxFQDNCount(propManager)),
										ConfigConst.GENERIC_DIALOG_TITLE);
							} else {
								UtilDialog.warn(getTopLevelAncestor(),
										MessageFormat.format(
												maxFQDNCountReachedWarningMsg,
												WFSFQDNObj
														.getMaxFQDNCount(propManager)),
										ConfigConst.GENERIC_DIALOG_TITLE);
							}
						}
						// When ConfigUtils.isBelowVersion120 is true, FQDNs over the limit are
						// skipped; otherwise they are added after the warning.
						if (ConfigUtils.isBelowVersion120(propManager)) {
							continue;
						}
					}
                    
    			    clonedQuotaConf.getExceptions().add(dev);
    			    listModel.addElement(new ListEntry(dev));
    			    if (dev.getWFSAddr() instanceof WFSFQDNObj)
    				    fqdnCount++;
                }
            }
			
			guiComponentsState();
			fireContentStatus(getContentState());			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
		}
	}

    /**
      *  Accepts a range of two IPv4 host addresses separated by '-',
      *  with no CIDR mask.
      */
     private static boolean isValidRange4(String range) {
         if (range != null) {
             String bounds[] = range.trim().split("[-]"); 
             // Accepts only text that splits on '-' into exactly two parts, each of which
             // IpHelper.isUsablePolicyHostIP accepts (returns null for); three parts or a missing
             // bound give false, as does null input.
             if (bounds != null && bounds.length == 2
                 && IpHelper.isUsablePolicyHostIP(bounds[0]) == null
                 && IpHelper.isUsablePolicyHostIP(bounds[1]) == null)
                 return true;
         }
         return false;
     }
	
	private void btnAddActionHandler() {
		try {
			Object obj = null;
			boolean isNew = true; 
			Container dialog = getTopLevelAncestor();
			CommonPropDialog wizd = null;
			// The action dialog gets the live action list and is parented to whichever window type
			// holds this pane.
			if (dialog instanceof Dialog) 
				wizd = new QuotaActionDialog((Dialog) dialog, propManager, clonedActionList, isNew);
			else 
				wizd = new QuotaActionDialog((Frame) dialog, propManager, clonedActionList, isNew);

			wizd.snapToOffCenter(dialog);
			wizd.setVisible(true);

			// Only a confirmed dialog triggers the repaint and content status; the rule map is not
			// rebuilt here.
			if (wizd.getReturnCode() == JOptionPane.OK_OPTION) {			
				tblActions.revalidate();
				tblActions.repaint();
				
				guiComponentsState();
				fireContentStatus(getContentState());
			}

		}catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);		
		}
	}
	
	private void btnEditActionHandler() {
		try {
			if (! ckbEnableQuota.isSelected())
				return;
		
			int[] selection = tblActions.getSelectedRows();
			if (selection.length != 1)
				return;
			
			Container dialog = getTopLevelAncestor();
			Object obj = null;			
			CommonPropDialog wizd = null;
			if (dialog instanceof Dialog) 
				wizd = new QuotaActionDialog((Dialog) dialog, propManager, clonedActionList, (QuotaActionObj)clonedActionList.get(selection[0]), true);
			else 
				wizd = new QuotaActionDialog((Frame) dialog, propManager, clonedActionList, (QuotaActionObj)clonedActionList.get(selection[0]), true);

			wizd.snapToCenter(dialog);
            wizd.setVisible(true);

            if (wizd.getReturnCode() == JOptionPane.OK_OPTION) {
				tblActions.revalidate();
				tblActions.repaint();
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		}catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
		}
	}

	private void btnRemoveActionHandler() {
		try 
		{
			// Unlike the other edit and remove handlers, this one does not check the enable
			// checkbox; it relies on the button being disabled.
			int[] selection = tblActions.getSelectedRows();
			if (selection.length != 1)
				return;
			QuotaActionObj actionObj = clonedActionList.get(selection[0]);
			boolean isUsedByRules = false;
			// An action is in use when any rule's quota names it; a used action cannot be removed,
			// so no rule is left pointing at a missing action.
			for (QuotaRuleObj ruleObj : clonedRuleList) {
				if (ruleObj.getQuota().equals(actionObj.getName())) {
					isUsedByRules = true;
					break;
				}
			}

			if (isUsedByRules) {
				UtilDialog.error(this.getTopLevelAncestor(), actionUsedByRulesMsg, 
		    		   ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}
			
			// Same three-way prompt as for rules: yes removes and records the deletion, no only
			// removes, anything else cancels.
			if(propManager.hasTemplateDeleteObjList()){
				int confirm = DeleteObjectsArenaPane.promptForRemove(getTopLevelAncestor(), removeQActionConfirmMsg);
				if(confirm == JOptionPane.YES_OPTION || confirm == JOptionPane.NO_OPTION){
					if(confirm == JOptionPane.YES_OPTION){
						markForDeleteActionList.add((QuotaActionObj)clonedActionList.get(selection[0]));
					}
				} else {
					return;
				}
			} else {			
				int ans = UtilDialog.confirm_yes_no(getTopLevelAncestor(), removeQActionConfirmMsg,
						ConfigConst.GENERIC_DIALOG_TITLE);
				if (ans != JOptionPane.YES_OPTION)
					return;
			}

			clonedActionList.remove(selection[0]);
			tblActions.clearSelection();
			tblActions.revalidate();	
			tblActions.repaint();

			guiComponentsState();
			fireContentStatus(getContentState());
		}catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
		}
	}

	private void removeUsrDisplayCache(String ruleName) {
		// Callers must drop an entry whenever a rule's users change or the rule goes away, since
		// entries are never refreshed otherwise.
		cacheUsrDisplay.remove(ruleName);
	}
	
	private String getUsrDisplayCache(QuotaRuleObj rule) {
		// Builds the user column text on first request and caches it by rule name, since resolving
		// each user's display name can be costly during repaints.
		String display = cacheUsrDisplay.get(rule.getName());
		if (display == null) {
			StringBuffer buffer = new StringBuffer();
			for (String usr : rule.getSrcUsers()) {
				AuthGroupObj authObj = (AuthGroupObj)propManager.getProp("auth-group", usr);
				// Users no longer found as auth groups are left out of the text.
				if(authObj != null){
					buffer.append(authObj.getUsrGroupDisplayName(propManager));
					buffer.append(" ");
				}
			}
			// The trailing space is trimmed; a rule whose users all resolve to nothing caches an
			// empty string.
			display = buffer.toString().trim();
			cacheUsrDisplay.put(rule.getName(), display);
		}
		return display;
	}
	
	private void refreshActionToRulesMap(){
		// Rebuilt from scratch for every action. Example: action A used by rules r1 and r3 maps to
		// "r1 r3", and an unused action maps to an empty string.
		actionToRulesMap.clear();
		
		for(QuotaActionObj action : clonedActionList){
			StringBuffer strBuffer = new StringBuffer();
			for(QuotaRuleObj rule : clonedRuleList){
				String actionName = action.getName();
				if(actionName.equals(rule.getQuota())){
					strBuffer.append(rule.getName());
					strBuffer.append(" ");
				}
			}
			actionToRulesMap.put(action.getName(), strBuffer.toString().trim());
		}
	}
	
	/**
	 * Read-only model over clonedRuleList with name, enabled, users and action columns.
	 */
	private class RuleTableModel extends PoliciesTable.PoliciesTableModel {

		private String COLUMN_NAME = nameLbl;
		private String COLUMN_ENABLED = enabledColumn;
		private String COLUMN_SRC_USER = srcUserColoumn;
		private String COLUMN_ACTION = actionColoumn;

		private String[] columnNames = { COLUMN_NAME, COLUMN_ENABLED,
				COLUMN_SRC_USER, COLUMN_ACTION };

		/**
		 * Preferred widths, matched by index to columnNames.
		 */
		private int[] columnWidths = { 100, 20, 200, 70 };

		public int getColumnCount() {
			return columnNames.length;
		}


		public boolean isCellEditable(int arg0, int arg1) {

			if(isViewOnlyMode)
				return false;

			// Every branch returns false, so no rule cell is ever edited in place; changes go
			// through the rule dialog.
			switch (arg1) {
			case 1:
			default:
				return false;
			}
		}

		public int getColumnWidth(int column) {
			// Out-of-range columns get width 0 instead of an array index error.
			if (column < 0)
				return 0;

			if (column >= columnNames.length)
				return 0;

			return columnWidths[column];
		}

		public String getColumnName(int arg0) {
			if (arg0 < 0)
				return "";
			if (arg0 >= columnNames.length)
				return "";
			return columnNames[arg0];
		}

		public int getRowCount() {
			return clonedRuleList.size();
		}

		public synchronized Object getValueAt(int arg0, int arg1) {
			// The table may ask for a row after the list has shrunk and before it repaints, so
			// such rows give null.
			if (arg0 >= clonedRuleList.size())
				return null;

			QuotaRuleObj rule = (QuotaRuleObj) clonedRuleList.get(arg0);
			if (arg1 == 0)
				return rule.getName();
			else if (arg1 == 1)
				return rule.getEnable() ? yesTxt : noTxt;
		    else if (arg1 == 2)
		    	return getUsrDisplayCache(rule);
		    else if (arg1 == 3)
		    	return rule.getQuota();			
			return null;
		}

		/**
		 * Left empty so a header click never reorders the rules; their list order is the applied
		 * order and what ok() saves.
		 */
		public void doColumnSort(int sortCol, boolean ascending) {

		}

	}

	/**
	 * Wraps one quota exception for the list, adding the icon and display text; the wrapped object
	 * is what syncValues and removal use.
	 */
	private class ListEntry {
		private QuotaExcObj userObj;

		private Icon icon;
		
		public ListEntry(QuotaExcObj userObj) {
			Assert.isTrue(userObj != null);

			this.userObj = userObj;

			WFSAddr addr = userObj.getWFSAddr();
			// The host icon is the default; only network addresses get the network icon.
			icon = VpmUIManager.getIcon("addr.hos.icon.small");
			if(addr instanceof WFSAddrNetIpStr)
				icon = VpmUIManager.getIcon("addr.net.icon.small");
		}

		public Object getUserObj() {
			return userObj;
		}

		public Icon getIcon() {
			return icon;
		}
		
		public String toString() {
			// With a description the text is "address (description)", otherwise just the address
			// text.
			String ips = userObj.getDescription();
			
			if (ips != null && ips.length() > 0)
				return MessageFormat.format("{0} ({1})", 
						userObj.toString(),
                        userObj.getDescription());
			else
				return userObj.toString();
		}

		/**
		 * Equality follows the wrapped exception, which lets the list model find and remove an
		 * entry by value.
		 */
		public boolean equals(Object anObject) {
			QuotaExcObj del2 = (QuotaExcObj) ((ListEntry) anObject)
					.getUserObj();
			return userObj.equals(del2);
		}
	}
	
	private class CustomizedListCellRenderer extends DefaultListCellRenderer {

		public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
			// The superclass sets colours and selection first; the icon and text are then replaced
			// with the entry's own.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        	if(value instanceof ListEntry)
        		setIcon(((ListEntry)value).getIcon());
        	setText(value.toString());
        	return this;
        }
	}
	
	/**
	 * Read-only model over clonedActionList with name, using rules, bandwidth and time columns.
	 */
	private class ActionTableModel extends PoliciesTable.PoliciesTableModel {

		private String COLUMN_NAME = nameLbl;
		private String COLUMN_QUOTA_RULES = quotaRulesColumn;
		private String COLUMN_BANDWIDTH = bandwidthColumn;
		private String COLUMN_TIME = timeColoumn;

		private String[] columnNames = { COLUMN_NAME, COLUMN_QUOTA_RULES,
				COLUMN_BANDWIDTH, COLUMN_TIME };

		private int[] columnWidths = { 100, 100, 100, 100 };

		public int getColumnCount() {
			return columnNames.length;
		}

		public boolean isCellEditable(int arg0, int arg1) {
			if(isViewOnlyMode)
				return false;

			switch (arg1) {
			case 1:
			default:
				return false;
			}
		}

		public int getColumnWidth(int column) {
			if (column < 0)
				return 0;

			if (column >= columnNames.length)
				return 0;

			return columnWidths[column];
		}

		public String getColumnName(int arg0) {
			if (arg0 < 0)
				return "";
			if (arg0 >= columnNames.length)
				return "";
			return columnNames[arg0];
		}

		public int getRowCount() {
			return clonedActionList.size();
		}

		public synchronized Object getValueAt(int arg0, int arg1) {
			if (arg0 >= clonedActionList.size())
				return null;

			QuotaActionObj action = (QuotaActionObj) clonedActionList.get(arg0);
			// Column 1 shows the rule names from actionToRulesMap; a bandwidth or time of 0 is
			// shown as the unlimited text instead of a number.
			if (arg1 == 0)
				return action.getName();
			else if (arg1 == 1)
				return actionToRulesMap.get(action.getName());
			else if (arg1 == 2)
				return action.getBandwidth() == 0 ? unlimitedTxt : action.getBandwidth();
			else if (arg1 == 3)
				return action.getTime() == 0 ? unlimitedTxt : action.getTime();
			return null;
		}

		/**
		 * Sorting reorders clonedActionList itself, so row indices used by the edit and remove
		 * handlers stay valid.
		 */
		public void doColumnSort(int sortCol, boolean ascending) {
			Collections.sort(clonedActionList, new ActionColumnComparator(sortCol, ascending));
		}
	}
	
    /** ActionColumnComparator */
    class ActionColumnComparator implements Comparator {
        private int sortCol;
        private boolean sortAsc;

        public ActionColumnComparator(int sortCol, boolean sortAsc) {
            this.sortCol = sortCol;
            this.sortAsc = sortAsc;
        }

        /**
         * Nulls and foreign types compare equal, leaving their order to the sort.
         */
        public int compare(Object o1, Object o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }
            if (! (o1 instanceof QuotaActionObj) || ! (o2 instanceof QuotaActionObj)) {
                return 0;
            }

            QuotaActionObj obj1 = (QuotaActionObj) o1;
            QuotaActionObj obj2 = (QuotaActionObj) o2;

            if (sortCol == 0) {
            	int res = obj1.getName().compareTo(obj2.getName());
                if (! sortAsc)
                    res = - res;
                return res;
            }

            if (sortCol == 1) {
            	// Sorts by the using-rules text; an action missing from the map sorts as an empty
            	// string.
            	String rulesText1 = (String) actionToRulesMap.get(obj1.getName());
            	String rulesText2 = (String) actionToRulesMap.get(obj2.getName());
            	
            	if (rulesText1 == null)
            		rulesText1 = "";
            	if (rulesText2 == null)
            		rulesText2 = "";
            	
            	int res = rulesText1.compareTo(rulesText2);
                if (! sortAsc)
                    res = - res;
            	
                return res;
            }

            if (sortCol == 2) {
                 int res = 0;
                 // Bandwidth is compared as a long and time as an int; 0 (shown as unlimited)
                 // sorts as the smallest value.
                 long val1 = obj1.getBandwidth();
                 long val2 = obj2.getBandwidth();
                 if(val1 > val2)
                     res = 1;
                 else if(val1 < val2)
                     res = -1;
                 if (! sortAsc)
                     res = - res;
                 return res;
            }

            if (sortCol == 3) {
                int res = 0;
                int val1 = obj1.getTime();
                int val2 = obj2.getTime();
                if(val1 > val2)
                    res = 1;
                else if(val1 < val2)
                    res = -1;
                if (! sortAsc)
                    res = - res;
                return res;
            }

            
            return 0;
        }
    }

	private class PolicyTableModel extends PoliciesTable.PoliciesTableModel {

		private String COLUMN_NAME = policyNameColumn;
		private String COLUMN_QUOTA = quotaLbl; 

		private String[] columnNames = { COLUMN_NAME, COLUMN_QUOTA };

		private int[] columnWidths = { 200, 100 };

		public int getColumnCount() {
			return columnNames.length;
		}

		public boolean isCellEditable(int arg0, int arg1) {
			if(isViewOnlyMode)
				return false;

			switch (arg1) {
			case 1:
			default:
				return false;
			}
		}

		public int getColumnWidth(int column) {
			if (column < 0)
				return 0;

			if (column >= columnNames.length)
				return 0;

			return columnWidths[column];
		}

		public String getColumnName(int arg0) {
			if (arg0 < 0)
				return "";
			if (arg0 >= columnNames.length)
				return "";
			return columnNames[arg0];
		}

		public int getRowCount() {
			return policyList.size();
		}

		/**
		 * Rows past the end of policyList give null, as in the other models.
		 */
		public synchronized Object getValueAt(int arg0, int arg1) {
			if (arg0 >= policyList.size())
				return null;

			PolicyEntry policy = (PolicyEntry) policyList.get(arg0);
			if (arg1 == 0)
				return policy.getPolicyName();
			else if (arg1 == 1)
				return policy.getDisplayQuotaEnabled();				
			return null;
		}

		/**
		 * Sorting reorders policyList itself, which keeps the combo box listener's row indices
		 * matching the table.
		 */
		public void doColumnSort(int sortCol, boolean ascending) {
			Collections.sort(policyList, new PolicyColumnComparator(sortCol, ascending));
		}
	}
	
    /** PolicyColumnComparator */
	class PolicyColumnComparator implements Comparator {
		private int sortCol;
		private boolean sortAsc;

		public PolicyColumnComparator(int sortCol, boolean sortAsc) {
			this.sortCol = sortCol;
			this.sortAsc = sortAsc;
		}

		public int compare(Object o1, Object o2) {
			if (o1 == null || o2 == null) {
				return 0;
			}
			if (!(o1 instanceof PolicyEntry) || !(o2 instanceof PolicyEntry)) {
				return 0;
			}

            PolicyEntry obj1 = (PolicyEntry) o1;
            PolicyEntry obj2 = (PolicyEntry) o2;

			if (sortCol == 0) {
				int res = obj1.getPolicyName().compareTo(obj2.getPolicyName());
				if (!sortAsc)
					res = -res;
				return res;
			} else if(sortCol == 1) {
				// Compares the shown state labels as strings, so the sorted order follows the
				// localized text.
				int res = obj1.getDisplayQuotaEnabled().compareTo(obj2.getDisplayQuotaEnabled());
				if (!sortAsc)
					res = -res;
				return res;
			}
			return 0;
		}
	}

    /**
     * One policy row, holding the shown quota state and the state read from the policy, both as
     * localized labels.
     */
    public static class PolicyEntry {
        private String policyName;
        private String displayQuotaEnabled;
        private String origQuotaEnabled;
        
        /**
         * A null or false flag both start as disabled.
         */
        public PolicyEntry(String name, Boolean enabled){
            this.policyName = name;
            if(enabled != null && enabled){
            	displayQuotaEnabled = enabledLbl;
        		origQuotaEnabled = enabledLbl;
            } else {
            	displayQuotaEnabled = disabledLbl;
        		origQuotaEnabled = disabledLbl;        		
            }
        }
        
        public String getPolicyName() {
            return policyName;
        }
        
        public void setpolicyName(String policyName) {
            this.policyName = policyName;
        }
        
        public String getDisplayQuotaEnabled() {
            return displayQuotaEnabled;
        }
        
        /**
         * Sets the shown state; ok() saves the policy only when this differs from the original.
         */
        public void setDisplayIPSEnabled(String displayQuotaEnabled) {
            this.displayQuotaEnabled = displayQuotaEnabled;
        }

        public String getOrigQuotaEnabled() {
            return origQuotaEnabled;
        }
        
        public void setOrigQuotaEnabled(String origQuotaEnabled) {
            this.origQuotaEnabled = origQuotaEnabled;
        }
        
    }
	
	/**
	 * Resets every localizable static to its English default; the statics already hold these
	 * values from their declarations, and the static block calls this before reading the bundle.
	 */
	private static void resourceDefaults() {
	     paneWidth = 800;
	     paneHeight = 540;
	     enableQuotasLbl = "Enable bandwidth and time quotas";
	     addBtn = "Add...";
	     editBtn = "Edit...";
	     removeBtn = "Remove";
	     importBtn = "Import...";

	     moveUpBtn = "Move Up";
	     moveDownBtn = "Move Down";
	     fireboxUsrsBtn = "Firebox Users/Groups...";
	     authUsrsBtn = "Authorized Users/Groups...";
	    
	     addExceptionTitle = "Add Exception"; 
	     selectFileBtn = "Select a File";

         ruleListTab = "Quota Rules";
	     exceptionsTab = "Quota Exceptions"; 
	     actionsTab = "Quota Actions" ; 
	     policiesTab = "Policies";
	     

	     quotaRulesColumn = "Quota Rules";
	     bandwidthColumn = "Bandwidth (MB/day)";
	     timeColoumn = "Time (minutes/day)";
	     enabledColumn = "Enabled" ;
	     srcUserColoumn = "User and Group";
	     actionColoumn = "Action";
	     policyNameColumn = "Policy Name"; 

	     unlimitedTxt = "Unlimited";
	     yesTxt = "Yes";
	     noTxt = "No";
	     ruleOrderTxt = "Rules are applied in the order they appear in the list.";

	     selectActionLbl = "Select action";
	     disabledLbl = "Disabled";
	     enabledLbl = "Enabled";
	     nameLbl = "Name";
	     quotaLbl = "Quota";
	     
	     policyDescLbl = "<html>Enable or disable the Quotas for these policies. Only policies defined with users or groups are included in the list.</html>";
 
	     fileNotFoundMsg = "File: {0} not found.";
	     binaryFileMsg = "File: {0} may be a binary file.\n Do you want to cancel the operation?";
         invalidAddressMsg = "The file contains an invalid address: ''{0}'' at line:  {1} .\n {2}";
         invalidDescrMsg = "The file contains an invalid description: ''{0}'' at line:  {1} .\n {2}";
         actionUsedByRulesMsg = "This quota action is used by a quota rule. You cannot delete this quota action.";

         removeQRuleConfirmMsg = "Are you sure you want to remove the selected quota rule?";

         removeQActionConfirmMsg = "Are you sure you want to remove the selected quota action?";

         removeQExcsConfirmMsg = "Are you sure you want to remove the selected quota exception(s)?";	
         mustCreateAtLeastOneUserOrGrpMsg = "Before you can add a quota rule, you must add one or more users or groups to your device configuration.";

	     maxFQDNCountReachedErrorMsg = "Reached limit on the maximum number ({0}) of Fully Qualified Domain Names that may be configured for the device.";
	     configureDNSMsg = "The FQDN requires DNS to be configured.\nDo you want to configure DNS now?";
		 fqdnFeature = "FQDN";	     
	     warnDNSMsg = "<html>The {0} feature requires DNS to be configured for the device. <BR>If DNS is not configured, the feature will not work.</html>";
	     maxFQDNCountReachedWarningMsg = "The number of FQDNs exceeds the recommended value of {0}";
	}

    private static void initLocalization() {
        // One try covers every key, so a failure such as a non-numeric paneWidth stops all later
        // lookups and those labels keep their defaults.
        try {
    		String sval = null;

    		// Each key is applied only when the bundle returns a value; the two sizes are parsed
    		// as integers.
    		sval =  LocalizeUtils.getResStr(res, "QuotaMainPane.ui.paneWidth");
    		if (sval != null)
    			paneWidth = Integer.parseInt(sval);		

    		sval =  LocalizeUtils.getResStr(res, "QuotaMainPane.ui.paneHeight");
    		if (sval != null)
    			paneHeight = Integer.parseInt(sval);
    		
    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.ui.enableQuotasLbl.1");
    		if (sval != null)
    			enableQuotasLbl = sval;

    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.ui.ruleListTab");
    		if (sval != null)
    			ruleListTab = sval;

    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.ui.exceptionsTab");
    		if (sval != null)
    			exceptionsTab = sval;

    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.ui.actionsTab");
    		if (sval != null)
    			actionsTab = sval;

    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.ui.quotaRulesColumn");
    		if (sval != null)
    			quotaRulesColumn = sval;
    		
    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.ui.bandwidthColumn");
    		if (sval != null)
    			bandwidthColumn = sval;  		
    		
    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.ui.timeColoumn");
    		if (sval != null)
    			timeColoumn = sval;	

    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.ui.enabledColumn");
    		if (sval != null)
    			enabledColumn = sval;

    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.ui.srcUserColoumn");
    		if (sval != null)
    			srcUserColoumn = sval;

    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.ui.actionColoumn");
    		if (sval != null)
    			actionColoumn = sval;

    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.ui.policyNameColumn");
    		if (sval != null)
    			policyNameColumn = sval;
    		      		    		
    		// Keys without the QuotaMainPane prefix hold shared texts.
    		sval = LocalizeUtils.getResStr(res, "ui.unlimitedTxt");
    		if (sval != null)
    			unlimitedTxt = sval;

    		sval = LocalizeUtils.getResStr(res, "ui.yesTxt");
    		if (sval != null)
    			yesTxt = sval;

    		sval = LocalizeUtils.getResStr(res, "ui.noTxt");
    		if (sval != null)
    			noTxt = sval;

    		sval = LocalizeUtils.getResStr(res, "ui.ruleOrderTxt");
    		if (sval != null)
    			ruleOrderTxt = sval;

    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.ui.policiesTab");
    		if (sval != null)
    			policiesTab= sval;

    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.ui.policyDescLbl");
    		if (sval != null)
    			policyDescLbl = sval;
    		
    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.ui.selectActionLbl");
    		if (sval != null)
    			selectActionLbl = sval;
    		
    		sval = LocalizeUtils.getResStr(res, "ui.enabledLbl");
    		if (sval != null)
    			enabledLbl = sval;

    		sval = LocalizeUtils.getResStr(res, "ui.disabledLbl");
    		if (sval != null)
    			disabledLbl = sval;
    		
    		sval = LocalizeUtils.getResStr(res, "ui.nameLbl");
    		if (sval != null)
    			nameLbl = sval;

    		sval = LocalizeUtils.getResStr(res, "ui.quotaLbl");
    		if (sval != null)
    			quotaLbl = sval;
    		
    		// button labels

    		sval = LocalizeUtils.getResStr(res, "ui.addBtn");
    		if (sval != null)
    			addBtn = sval;	

    		sval = LocalizeUtils.getResStr(res, "ui.editBtn");
    		if (sval != null)
    			editBtn = sval;	

    		sval = LocalizeUtils.getResStr(res, "ui.removeBtn");
    		if (sval != null)
    			removeBtn = sval;	

    		sval = LocalizeUtils.getResStr(res, "ui.importBtn");
    		if (sval != null)
    			importBtn = sval;	

    		sval = LocalizeUtils.getResStr(res, "ui.moveUpBtn");
    		if (sval != null)
    			moveUpBtn = sval;	

    		sval = LocalizeUtils.getResStr(res, "ui.moveDownBtn");
    		if (sval != null)
    			moveDownBtn = sval;	

    		sval = LocalizeUtils.getResStr(res, "ui.fireboxUsrsBtn");
    		if (sval != null)
    			fireboxUsrsBtn = sval;	

    		sval = LocalizeUtils.getResStr(res, "ui.authUsrsBtn");
    		if (sval != null)
    			authUsrsBtn = sval;	

    		sval = LocalizeUtils.getResStr(res, "ui.addExceptionTitle");
    		if (sval != null)
    			addExceptionTitle = sval;	

    		sval = LocalizeUtils.getResStr(res, "ui.selectFileBtn");
    		if (sval != null)
    			selectFileBtn = sval;	    		
    		    		    		    		    		
    		/*
    		 * error,warn and confirm messages
    		 */
    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.msg.fileNotFoundMsg");
    		if (sval != null)
    			fileNotFoundMsg = sval;	    
    		
    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.msg.binaryFileMsg");
    		if (sval != null)
    			binaryFileMsg = sval;	    

    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.msg.invalidAddressMsg");
    		if (sval != null)
    			invalidAddressMsg = sval;	    

    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.msg.invalidDescrMsg");
    		if (sval != null)
    			invalidDescrMsg = sval;	    

    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.msg.actionUsedByRulesMsg");
    		if (sval != null)
    			actionUsedByRulesMsg = sval;	    

    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.msg.removeQRuleConfirmMsg");
    		if (sval != null)
    			removeQRuleConfirmMsg = sval;	

    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.msg.removeQActionConfirmMsg");
    		if (sval != null)
    			removeQActionConfirmMsg = sval;	

    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.msg.removeQExcsConfirmMsg");
    		if (sval != null)
    			removeQExcsConfirmMsg = sval;		

    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.msg.mustCreateAtLeastOneUserOrGrpMsg");
    		if (sval != null)
    			mustCreateAtLeastOneUserOrGrpMsg = sval;	
    		    		
    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.msg.maxFQDNCountReachedMsg");
    		if (sval != null)
    			maxFQDNCountReachedErrorMsg = sval;
    		
    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.msg.configureDNSMsg");
    		if (sval != null)
    			configureDNSMsg = sval;

    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.ui.fqdnFeature");
    		if (sval != null)
    			fqdnFeature = sval;
    		
    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.msg.warnDNSMsg");
    		if (sval != null)
    			warnDNSMsg = sval;
    		
    		sval = LocalizeUtils.getResStr(res, "QuotaMainPane.msg.maxFQDNCountReachedWarningMsg");
    		if (sval != null)
    			maxFQDNCountReachedWarningMsg = sval;               
    		
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

}
