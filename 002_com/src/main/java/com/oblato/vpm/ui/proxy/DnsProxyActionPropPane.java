/*
 * Builds the editing pane for a DNS proxy action. The top holds name and description fields, and
 * below them is a scrollable list of category panes, each editing part of a clone of the given
 * action. The constructor reads alarm and intrusion-prevention settings into cached objects, lays
 * out and fills the widgets, and reports whether the required name is present. ok() later
 * validates the input, copies the fields and category panes into the clone, writes the cached
 * settings back, and stores the clone either in a caller-supplied list or through the property
 * manager. Predefined actions are saved as a renamed user-defined copy, and when intrusion
 * prevention was turned back on, the user is told or asked to set up a DNS server. Label texts,
 * messages and the minimum size start as English defaults and are overridden by a resource bundle
 * once at class load.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.data.proxy.GeneralRulesCategoryObj;
import com.oblato.vpm.data.proxy.IpsConfigObj;
import com.oblato.vpm.data.proxy.OPCodesRulesCategoryObj;
import com.oblato.vpm.data.proxy.QueryTypeRulesCategoryObj;
import com.oblato.vpm.ui.ClonePredefinedObjDialog;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Acts as its own help-ID source, so the help ID follows whichever category is selected in the
 * list.
 */
public class DnsProxyActionPropPane extends AbstractPropPane implements HelpIdProvider {

	static Logger logger = Logger.getLogger(DnsProxyActionPropPane.class);

	/**
	 * Bundle base name loaded in the static block; if loading throws, initLocalization is skipped
	 * and the defaults set by resourceDefaults stay in force.
	 */
	final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;
	/**
	 * These instance fields read the static strings at construction time, after the static block
	 * has run, so they carry the localized texts; CATEGORY_IPS and its pane title are non-final
	 * because initData replaces them with formatted versions.
	 */
	final String CATEGORY_GENERAL = strGeneral;
	final String CATEGORY_OPCODES = catOPCodes;
	final String CATEGORY_QUERY_TYPES = catQueryType;
	final String CATEGORY_QUERY_NAMES = catQueryName;
	String CATEGORY_IPS = strIntrusionPrevention;
	String CATEGORY_IPS_PANE_TITLE = strPreventionService;
	final String CATEGORY_ALARM_CONFIG = strProxyAlarm;
	final String CATEGORY_ALARM_CONFIG_PANE_TITLE = strAlarmConfiguration;
	private final String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;

	private IPropertyManager propManager;
	/**
	 * When non-null, ok() writes the edited action into this list instead of the property manager;
	 * it is also the list searched for duplicate names and copied for the clone-name dialog.
	 */
	private ArrayList cacheList;
	/**
	 * The action as passed in is used only to find the entry to replace; editing is done on
	 * cloneObj, which getUserObject returns.
	 */
	private DnsProxyActionObj dnsProxyActionObj;
    private DnsProxyActionObj cloneObj;
	private boolean newMode;
	/**
	 * True unless the property manager explicitly reports false; in this mode the IPS category is
	 * not shown and ok() skips the DNS-server follow-up.
	 */
	private boolean is114Mode = true;
	/**
	 * Working copies of the alarm and IPS settings that their category panes edit; ok() writes
	 * them into cloneObj before storing it.
	 */
	private LogNotificationObj cacheProxyAlarmSetting;
	private IpsConfigObj cacheIpsConfigObj;
	
	/**
	 * When supplied, alarm settings are taken from this object instead of being extracted through
	 * the property manager for the clone.
	 */
	private AlarmActionObj proxyAlarmObjForCloneOp = null;

	private final CategoryPropsListViewPane pnlCategories = new CategoryPropsListViewPane();
	private final JLabel lblDescr = new JLabel(descrLbl);
	private final JTextField txtName = new JTextField();
	private final JLabel lblName = new JLabel(nameLbl);
	private final JTextField txtDescr = new JTextField();
	private String ipsService = strIPS;

//	=========================================================================================

	private static String strIntrusionPrevention = "{0}";
	private static String strGeneral = "General";
	private static String descriptionValidationMsg = "Description contains one or more invalid characters.\n {0}";
	private static String strAlarmConfiguration = "Proxy Alarm Configuration";
	private static String strProxyAlarm = "Proxy Alarm";
	private static String addDNSProxyFailMsg = "Fail to add DNS Proxy Action: ''{0}''";
	private static String invalidStateMsg = "Invalid state!";
	private static String strPreventionService = "{0} Service";
	private static String catOPCodes = "OPCodes";
	private static String catQueryType = "Query Types";
	private static String AlreadyExistsMsg = "''{0}'' already exists.";	
	private static String strIB = "IntrusionBlocker";
	private static String strIPS = "Intrusion Prevention";
	private static String catQueryName = "Query Names";
	private static String descrLbl = "Description:";
	private static String nameLbl = "Name:";
	private static String updateDNSProxyFailMsg = "Fail to update DNS Proxy Action: ''{0}''";
	private static String configureDNSServerMsg = "The DNS Proxy policy configuration has been changed.\n\nThis policy configuration includes the {0} Service. You must configure a DNS server to use {1},\n unless the External interface uses DHCP or PPPoE.\n\nDo you want to configure the DNS server now?";
	private static char nameLblMne = 'M';
	private static char descrLblMne = 'C';
	
	/**
	 * Minimum preferred size of the pane; the constructor only enlarges the computed size to these
	 * values and never shrinks it.
	 */
	private static int rootPaneWidth = 600;
	private static int rootPaneHeight = 495;

	private static String tmpltPolicyConfChangedMsg = "<html>The DNS Proxy policy configuration has been changed.<BR><BR>This policy configuration includes the {0} Service.  You must configure a DNS server for the device to use {1},<BR>unless the External interface of the device uses DHCP or PPPoE.</html>";
	
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}  catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}
	
//	=================	Main Constructor 	=======================
	public DnsProxyActionPropPane(IPropertyManager _propManager, ArrayList _cacheList,
			DnsProxyActionObj _dnsProxyActionObj, boolean _newMode, AlarmActionObj _proxyAlarmObj) {
		super();
		try {
			this.propManager = _propManager;
			this.cacheList = _cacheList;
			this.dnsProxyActionObj = _dnsProxyActionObj;
			// Work on a clone so the caller's object serves only as the key for replacement in
			// addUpdateEntry.
			this.cloneObj = (DnsProxyActionObj) dnsProxyActionObj.clone();
			this.newMode = _newMode;
			this.proxyAlarmObjForCloneOp  = _proxyAlarmObj;
			
			// Order matters: initData builds the IPS titles and cached settings that initialize
			// hands to the category panes, and initialize installs the name listener before
			// populateValues sets the text, so filling in the name already fires a content-state
			// event.
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
			
			// Example: a computed preferred size of 520x510 becomes 600x510, while 700x600 is left
			// unchanged.
			Dimension d = this.getPreferredSize();
			if(rootPaneWidth > d.width || rootPaneHeight > d.height){
				if(rootPaneWidth > d.width)
					d.width = rootPaneWidth;
				if(rootPaneHeight > d.height)
					d.height = rootPaneHeight;
				this.setPreferredSize(d);
			}
			
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}

	}

	/**
	 * Toggles the editable widgets, passing the state on to every category pane through the list
	 * view.
	 */
	public void setGUIEnabled(boolean state) {
		txtName.setEnabled(state);
		txtDescr.setEnabled(state);
		pnlCategories.setGUIEnabled(state);
	}

	/**
	 * Name and description reach this clone only through syncValues in ok(), so before that it
	 * still holds the values it was cloned with.
	 */
	public Object getUserObject() {
		return cloneObj;
	}

	private void initData() {		
		is114Mode = true;
		// The cast requires the manager to be a VPMPropertyManager; a null answer from is114Mode
		// counts as 114 mode.
		if (((VPMPropertyManager)propManager).is114Mode()!=null && !((VPMPropertyManager)propManager).is114Mode().booleanValue()) {
			is114Mode = false;
        } 
        
		ipsService = strIPS;
		// With the default patterns and ipsService set to Intrusion Prevention, the list entry
		// becomes Intrusion Prevention and the pane title Intrusion Prevention Service.
		CATEGORY_IPS = MessageFormat.format(strIntrusionPrevention, new Object[] {ipsService});
		CATEGORY_IPS_PANE_TITLE = MessageFormat.format(strPreventionService, new Object[] {ipsService});
		
		cacheProxyAlarmSetting = new LogNotificationObj();
		if(proxyAlarmObjForCloneOp != null){
			cacheProxyAlarmSetting.syncFromAlarmActionObj(proxyAlarmObjForCloneOp);
		}
		else
			DnsProxyActionObj.extractProxyAlarmInfo(this.propManager, cloneObj, this.cacheProxyAlarmSetting );
		
		// Both cache objects are filled using the property manager and the clone, so the panes
		// start from the stored settings.
		cacheIpsConfigObj = new IpsConfigObj();
		DnsProxyActionObj.extractIpsConfig(this.propManager, cloneObj, cacheIpsConfigObj );
		
	}

	private void jbInit() throws Exception {
		// The mnemonics together with setLabelFor let the keyboard shortcut move focus to the
		// matching field.
		lblName.setDisplayedMnemonic(nameLblMne);
		lblDescr.setDisplayedMnemonic(descrLblMne);
		lblName.setLabelFor(txtName);
		lblDescr.setLabelFor(txtDescr);

		// Layout Manager
		this.setLayout(new BorderLayout(0, 7));

		// -------------- top ----------------------//
		// Highest Level Panel
		JPanel tmpMainPnl = new JPanel(new SpringLayout());
		this.add(tmpMainPnl, BorderLayout.NORTH);

		tmpMainPnl.add(lblName);
		tmpMainPnl.add(txtName);
		// Each row is a label, a field and a glue filler, giving the 2 by 3 grid that
		// makeCompactGrid is told about; adding or removing a component here must change those
		// counts.
		tmpMainPnl.add(Box.createHorizontalGlue());
		tmpMainPnl.add(lblDescr);
		tmpMainPnl.add(txtDescr);
		tmpMainPnl.add(Box.createHorizontalGlue());

		// -  make name and description left-aligned by changing
		// the alignment of their respective labels.

		lblName.setHorizontalAlignment(SwingConstants.TRAILING);
		lblDescr.setHorizontalAlignment(SwingConstants.TRAILING);

		//- fixed text field width
		Dimension nameDim = txtName.getPreferredSize();
		// Width is fixed at 400 pixels while the look-and-feel height is kept, so both fields line
		// up whatever their content.
		txtName.setPreferredSize(new Dimension(400, nameDim.height));
		txtName.setMaximumSize(new Dimension(400, nameDim.height));

    	Dimension descrDim = txtDescr.getPreferredSize();
		txtDescr.setPreferredSize(new Dimension(400, descrDim.height));
		txtDescr.setMaximumSize(new Dimension(400, descrDim.height));

		//	Use SpringUtilities to layout this panel
		SpringUtilities.makeCompactGrid(tmpMainPnl, 2, 3, // rows, cols
				0, 0, // initX, initY
				11, 3); // xPad, yPad


		// -------------- center ----------------------//
		this.add(new JScrollPane(pnlCategories, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
	}

	private void initialize() {
		// Builds the category entries in display order: General always, then OPCodes, Query Types
		// and Query Names only when the clone has those rule objects, IPS only outside 114 mode,
		// and Alarm always.
		ArrayList categories = new ArrayList();

		// ---- General
		ICategoryPropPane pane = null;
		String cname = CATEGORY_GENERAL;
		// The General and rule panes edit the clone or its rule objects directly, while the IPS
		// and alarm panes edit the cached settings.
		pane = new CategoryPropPaneDnsGeneral(cname, cloneObj);
		categories.add(new CategoryEntryInfoObj(cname, pane));

		// ---- OPCodes
		OPCodesRulesCategoryObj opCodesRulesCat = cloneObj.getOpCodesRules();
		if (opCodesRulesCat != null) {
			cname = CATEGORY_OPCODES;
			pane = new CategoryPropPaneOpCodes(cname, opCodesRulesCat);
			categories.add(new CategoryEntryInfoObj(cname, pane));
		}

		// ---- Query Types
		QueryTypeRulesCategoryObj qtRulesCat = cloneObj.getQueryTypeRules();
		if (qtRulesCat != null) {
			cname = CATEGORY_QUERY_TYPES;
			pane = new CategoryPropPaneQueryTypes(cname, qtRulesCat);
			categories.add(new CategoryEntryInfoObj(cname, pane));
		}

		// ---- Query Names
		GeneralRulesCategoryObj qnRulesCat = cloneObj.getQueryNamesRules();
		if (qnRulesCat != null) {
			cname = CATEGORY_QUERY_NAMES;
			pane = new CategoryPropPaneQueryNames(cname, qnRulesCat);
			categories.add(new CategoryEntryInfoObj(cname, pane));
		}
		
		if(!is114Mode){
			pane = new CategoryPropPaneIPS(this.propManager, this.CATEGORY_IPS_PANE_TITLE,
					cloneObj, this.cacheIpsConfigObj);
			cname = CATEGORY_IPS;
			categories.add(new CategoryEntryInfoObj(cname, pane));
		}

		pane = new CategoryPropPaneAlarmConfig(this.propManager, this.CATEGORY_ALARM_CONFIG_PANE_TITLE, this.cacheProxyAlarmSetting);
		cname = CATEGORY_ALARM_CONFIG;
		categories.add(new CategoryEntryInfoObj(cname, pane));

		pnlCategories.setCategoryListViewEntries(categories);

		// required fields
		txtName.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
			}
			public void insertUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}
			public void removeUpdate(DocumentEvent e) {
				fireContentStatus(getContentState());
			}	
		});
	}

	private void initializeState() {
		// New actions get the name selected for overwriting; existing actions keep their name
		// fixed, which is why validateValues checks for duplicates only in new mode.
		if (newMode)
			txtName.selectAll();
		else
			txtName.setEditable(false);

		guiComponentsState();
		// Reports the initial required-field status so listeners know it before any typing.
		fireContentStatus(getContentState());
	}

    public String getHelpId() {
		return pnlCategories.getSelectedPaneName();
    }


	private void populateValues() {
		txtName.setText(cloneObj.getName());
		txtDescr.setText(cloneObj.getDescr());
	}

	/**
	 * The name is trimmed when stored, but the description is kept as typed; the result is the
	 * category panes' sync result, and false makes ok() stop before anything is saved.
	 */
	private boolean syncValues() // destination
	{
		cloneObj.setName(txtName.getText().trim());
		cloneObj.setDescr(txtDescr.getText());
		return pnlCategories.syncValues();
	}

	private void guiComponentsState() // enable/disable
	{

	}

	// ===============================================================================
	/**
	 * Check the validity of dialog state so the dialog can fire required
	 * field event correctly.
	 *
	 * @return true if dialog is in valid state.
	 */
	public boolean getContentState() {
		// Looks up the default label colour on each call so that a valid name restores the label
		// after it was shown in red. Example: a name of three spaces trims to empty, turns the
		// label red and returns false.
		Color c = UIManager.getColor("Label.foreground");

		String tmp = txtName.getText();
		if (tmp == null || tmp.trim().equals("")) {
			lblName.setForeground(Color.red);
			return false;
		}
		lblName.setForeground(c);

		return true;
	}

	/**
	 * Update data when user presses OK.
	 *
	 * @return the status code.
	 */
	public int ok() {
		try {
			if (!validateValues())
				return 1;

			if (!syncValues())
				return 1;

			// oldObject is the entry to replace; it is cleared below for predefined actions so
			// that the renamed copy is added instead of overwriting anything.
			DnsProxyActionObj oldObject = dnsProxyActionObj;

			// ------------------------------------------------------------------------------
			// A predefined object is saved as a user-defined clone under a new name
			if (cloneObj.isPredefined()) {
				// Collects the existing action and helper entries so the clone dialog can reject
				// names already taken; the cache list is copied so that adding the helpers does
				// not change it.
				String id = cloneObj.getName();
				ArrayList tmpList = null;
				if (cacheList != null)
					tmpList = new ArrayList(cacheList);
				else{
					Object[] propsArray = this.propManager.getPropList("proxy-action");
					tmpList = new ArrayList(Arrays.asList(propsArray));
				}

				tmpList.addAll(Arrays.asList(this.propManager.getPropList("proxy-helper")));
				UtilDialog genDialog = null;
				Container topParent = this.getTopLevelAncestor();
				// The dialog needs a Dialog or Frame owner; any ancestor that is not a Dialog is
				// cast to Frame.
				if (topParent instanceof Dialog)
					genDialog = new ClonePredefinedObjDialog((Dialog) topParent, tmpList, id);
				else
					genDialog = new ClonePredefinedObjDialog((Frame) topParent, tmpList, id);
				genDialog.snapToCenter(this);
				genDialog.setVisible(true);
				// show cloned predefined object dialog
				if (genDialog.getReturnCode() != 0)
					return 1;

				id = ((ClonePredefinedObjDialog) genDialog).getNewObjName();
				// 'revert' to user-defined object.
				cloneObj.setName(id);
				cloneObj.setPredefined(false);
				cloneObj.setProperty(0);
				cloneObj.setAutoGenerated(false);
				oldObject = null;
			}

			// The cached alarm and IPS settings must be written into the clone before it is
			// stored, or the edits made in those panes would not be saved with it.
			DnsProxyActionObj.updateProxyAlarmInfo(propManager, cloneObj, cacheProxyAlarmSetting);
			DnsProxyActionObj.updateIpsConfig(propManager, cloneObj, cacheIpsConfigObj);
			int status = addUpdateEntry(cloneObj, oldObject);

			// Only putProp can yield -1; with a cache list the status is always 0. Example: adding
			// dns1 shows Fail to add DNS Proxy Action: 'dns1', since a doubled quote in the
			// pattern prints one quote.
			if (status == -1) {
				String msg = "";
				if (newMode)
					msg = MessageFormat.format(addDNSProxyFailMsg, new Object[] { cloneObj.getName() });
				else
					msg = MessageFormat.format(updateDNSProxyFailMsg, new Object[] { cloneObj.getName() });
				UtilDialog.error(this.getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
				return 1;
			}

			// In 114 mode there is no IPS pane, so the DNS-server follow-up is skipped.
			if (is114Mode) //under old mode, do not need do following.
            	return 0;

			// The follow-up runs only when IPS was switched back to enabled. Outside template
			// mode, a missing DNS server lets the user open the network dialog on its DNS tab, and
			// in template mode only a warning is shown; either way the entry is already saved and
			// ok() returns 0.
			if (cacheIpsConfigObj.hasIPSResetToEnabled()) {
            	if (!propManager.isTemplateMode()) {
            		if (!ConfigUtils.checkDNS(propManager)) {
                		String question2 = MessageFormat.format(configureDNSServerMsg,
                				new Object[] { this.ipsService, this.ipsService });
                		int nRet2 = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), question2, PROMPT_DIALOG_TITLE);

                		// 0 is taken as the yes answer, which opens the network dialog owned by
                		// the same top-level window.
                		if (nRet2 == 0) {
                			Container topParent3 = this.getTopLevelAncestor();
                			NetworkPropDialog genDialog3 = null;
                			if (topParent3 instanceof Frame)
                				genDialog3 = new NetworkPropDialog((Frame) topParent3, propManager, true);
                			else
                				genDialog3 = new NetworkPropDialog((Dialog) topParent3, propManager, true);
                			genDialog3.turnToDnsTab();
                			genDialog3.snapToCenter(topParent3);
                			genDialog3.setVisible(true);
                		}
                	}
            	} else { // 'template' mode. Show message only.
            		String msg = MessageFormat.format(tmpltPolicyConfChangedMsg, new Object[] {
            				this.ipsService, this.ipsService });
            		UtilDialog.warn(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            	}
            }
		
		} catch (Throwable ex) {
			// Any error is logged and shown, and ok() returns 1 as for failed validation; anything
			// written before the error stays written.
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
			return 1;
		}

		return 0;
	}


	// =================================================================================
	// Local Implementation
	// =================================================================================

	private boolean validateValues() {
		//val_check1 - name check
		String newName = txtName.getText().trim();
		// validateObjectName returns null for an acceptable name and otherwise the message to
		// show.
		String invalidMsg = ConfigUtils.validateObjectName(newName);
		if (invalidMsg != null) {
			UtilDialog.error(getTopLevelAncestor(), invalidMsg, PROMPT_DIALOG_TITLE);
			txtName.requestFocusInWindow();
			txtName.selectAll();
			return false;
		}

		// Duplicates are checked only for new actions; an edited action cannot be renamed because
		// its name field is not editable.
		if (newMode) {
			if (Utils.isProxyNameUsed(propManager, cacheList, newName)) {
				String msg = MessageFormat.format(AlreadyExistsMsg, new Object[] { newName });
				UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
				txtName.requestFocusInWindow();
				txtName.selectAll();
				return false;
			}
		}

		//val_check2 - description check
		String newDescr = txtDescr.getText().trim();
		// The trimmed text is validated here, but syncValues stores the description untrimmed.
		invalidMsg = ConfigUtils.invalidCharsInField(newDescr);
		if (invalidMsg != null) {
			String msg = MessageFormat.format(descriptionValidationMsg, new Object[] {invalidMsg});
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtDescr.requestFocusInWindow();
			txtDescr.selectAll();
			return false;
		}

		// Re-checks the required name as a final guard, showing a generic message if it is blank.
		boolean status = this.getContentState();
		if (!status) {
			UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, PROMPT_DIALOG_TITLE);
			return false;
		}
		return true;
	}

	/**
	 * naObj is the entry being replaced, or null to add. Without a cache list, the old entry is
	 * deleted and the new one put through the property manager, whose status is returned. With a
	 * cache list, the entry keeps its position: replacing B in [A, B, C] gives [A, obj, C], and an
	 * old entry not found by equals is appended.
	 */
	private int addUpdateEntry(DnsProxyActionObj obj, DnsProxyActionObj naObj) {
		int status = 0;

		if (cacheList == null) {
			if (naObj != null)
				propManager.delProp(naObj);
			status = propManager.putProp(obj);
		} else {
			if (naObj == null)
				cacheList.add(obj);
			else {
				int idx = cacheList.indexOf(naObj);
				if (idx < 0)
					cacheList.add(obj);
				else {
					cacheList.remove(idx);
					cacheList.add(idx, obj);
				}
			}
		}
		return status;
	}

    /**
     * Restores the English defaults; initLocalization then overrides only the keys the bundle
     * provides.
     */
    private static void resourceDefaults() {
    	
    	rootPaneWidth = 600;
		rootPaneHeight = 495;

    	strIntrusionPrevention = "{0}";
		strPreventionService = "{0} Service";
    	strGeneral = "General";
    	strProxyAlarm = "Proxy Alarm";
		strAlarmConfiguration = "Proxy Alarm Configuration";
		catOPCodes = "OPCodes";
		catQueryType = "Query Types";
		catQueryName = "Query Names";

		nameLbl = "Name:";
		descrLbl = "Description:";
		nameLblMne = 'M';
		descrLblMne = 'C';
		
		addDNSProxyFailMsg = "Fail to add DNS Proxy Action: ''{0}''";
		updateDNSProxyFailMsg = "Fail to update DNS Proxy Action: ''{0}''";
		configureDNSServerMsg = "The DNS Proxy policy configuration has been changed.\n\nThis policy configuration includes the {0} Service. You must configure a DNS server to use {1},\n unless the External interface uses DHCP or PPPoE.\n\nDo you want to configure the DNS server now?";
		AlreadyExistsMsg = "''{0}'' already exists.";
		descriptionValidationMsg = "Description contains one or more invalid characters.\n {0}";
		invalidStateMsg = "Invalid state!";
		strIB = "IntrusionBlocker";
		strIPS = "Intrusion Prevention";
		
		tmpltPolicyConfChangedMsg = "<html>The DNS Proxy policy configuration has been changed.<BR><BR>This policy configuration includes the {0} Service.  You must configure a DNS server for the device to use {1},<BR>unless the External interface of the device uses DHCP or PPPoE.</html>";
    }

    /**
     * Initializes private register strings with localized messages
     */
    private static void initLocalization() {
    	// Each lookup overrides its field only when the bundle returns a value, so missing keys
    	// keep the defaults; the two size keys are read as integers.
    	try{
			Integer tmp = null;

			tmp = LocalizeUtils.getResInt(res, "DnsProxyActionPropPane.ui.rootPane.width");
        	if (tmp!=null) rootPaneWidth = tmp.intValue();
        	
        	tmp = LocalizeUtils.getResInt(res, "DnsProxyActionPropPane.ui.rootPane.height");
        	if (tmp!=null) rootPaneHeight = tmp.intValue();
			
				String tmpStr = null;

				tmpStr = LocalizeUtils.getResStr(res, "ui.strIntrusionPrevention");
        		if (tmpStr != null) {
        			strIntrusionPrevention = tmpStr;
        		}

				tmpStr = LocalizeUtils.getResStr(res, "DnsProxyActionPropPane.msg.tmpltPolicyConfChangedMsg");
        		if (tmpStr != null) {
        			tmpltPolicyConfChangedMsg = tmpStr;
        		}

				tmpStr = LocalizeUtils.getResStr(res, "ui.strIB");
        		if (tmpStr != null) {
        			strIB = tmpStr;
        		}

				tmpStr = LocalizeUtils.getResStr(res, "ui.strIPS");
        		if (tmpStr != null) {
        			strIPS = tmpStr;
        		}

        		tmpStr = LocalizeUtils.getResStr(res, "ui.strPreventionService");
        		if (tmpStr != null) {
            		strPreventionService = tmpStr;
            	}

        		tmpStr = LocalizeUtils.getResStr(res, "ui.strGeneral");
            	if (tmpStr != null) {
            		strGeneral = tmpStr;
            	}

            	tmpStr = LocalizeUtils.getResStr(res, "ui.strProxyAlarm");
            	if (tmpStr != null) {
            		strProxyAlarm = tmpStr;
            	}

            	tmpStr = LocalizeUtils.getResStr(res, "ui.strAlarmConfiguration");
            	if (tmpStr != null) {
            		strAlarmConfiguration = tmpStr;
            	}

            	tmpStr = LocalizeUtils.getResStr(res, "DnsProxyActionPropPane.ui.catOPCodes");
            	if (tmpStr != null) {
            		catOPCodes = tmpStr;
            	}

            	tmpStr = LocalizeUtils.getResStr(res, "DnsProxyActionPropPane.ui.catQueryType");
            	if (tmpStr != null) {
            		catQueryType = tmpStr;
            	}

            	tmpStr = LocalizeUtils.getResStr(res, "DnsProxyActionPropPane.ui.catQueryName");
            	if (tmpStr != null) {
            		catQueryName = tmpStr;
            	}

            	tmpStr = LocalizeUtils.getResStr(res, "ui.nameLbl");
            	if (tmpStr != null) {
            		nameLbl = tmpStr;
            	}

            	tmpStr = LocalizeUtils.getResStr(res, "ui.descriptionLbl");
            	if (tmpStr != null) {
            		descrLbl = tmpStr;
            	}

            	// Only the first character of the trimmed entry becomes the mnemonic; for example,
            	// an entry of Name yields N.
            	tmpStr = LocalizeUtils.getResStr(res, "ui.nameLbl.mne");
            	if (tmpStr != null && tmpStr.length() > 0) {
            		nameLblMne = tmpStr.trim().charAt(0);
            	}

            	tmpStr = LocalizeUtils.getResStr(res, "ui.descrLbl.mne");
            	if (tmpStr != null && tmpStr.length() > 0) {
            		descrLblMne = tmpStr.trim().charAt(0);
            	}

            	tmpStr = LocalizeUtils.getResStr(res, "DnsProxyActionPropPane.msg.addDNSProxyFail");
            	if (tmpStr != null) {
            		addDNSProxyFailMsg = tmpStr;
            	}

            	tmpStr = LocalizeUtils.getResStr(res, "DnsProxyActionPropPane.msg.updateDNSProxyFail");
            	if (tmpStr != null) {
            		updateDNSProxyFailMsg = tmpStr;
            	}

            	tmpStr = LocalizeUtils.getResStr(res, "DnsProxyActionPropPane.msg.configureDNSServer");
            	if (tmpStr != null) {
            		configureDNSServerMsg = tmpStr;
            	}

            	tmpStr = LocalizeUtils.getResStr(res, "msg.AlreadyExists");
            	if (tmpStr != null) {
            		AlreadyExistsMsg = tmpStr;
            	}

            	tmpStr = LocalizeUtils.getResStr(res, "msg.invalidState");
            	if (tmpStr != null) {
            		invalidStateMsg = tmpStr;
            	}

            	tmpStr = LocalizeUtils.getResStr(res, "msg.UtilDialogDescriptionValidation");
            	if (tmpStr != null) {
            		descriptionValidationMsg = tmpStr;
            	}

    	}
    	catch(Throwable ex){
			// Failures are logged, and the values overridden before the failure stay in place.
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}

    }

	
} // end of DnsProxyActionPropPane
