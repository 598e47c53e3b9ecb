/*
 * Swing panel that edits VoIP access control for an H.323 or SIP proxy action object. It holds an
 * enable flag, default allow or deny and log settings for starting and for receiving calls, and a
 * table of address patterns, each tagged with an access level. setPatternEntries reads the
 * object's from (start) and to (receive) rule categories and merges rules of equal pattern into
 * one table row. syncValuesFromUI splits the rows back into the two categories and writes the
 * defaults and the flag to the same object, so it reads state that an earlier setPatternEntries
 * call stored. guiComponentsState runs after loads, selection changes, text edits and enableUI,
 * and derives the controls' enabled states from the enable box, the pattern text and the
 * selection.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

import org.apache.log4j.Logger;

@SuppressWarnings("all")
public class SimpleViewPatternRulesVoIPAccessControlPane extends JPanel
{
	static Logger						logger						= Logger.getLogger(SimpleViewPatternRulesVoIPAccessControlPane.class);

	/**
	 * Display strings for the matched-action choices, paired by index with actionChoices (deny
	 * first). A non-null constructor argument replaces the array. These instance fields read
	 * static strings, which the static block has already set when the class loaded.
	 */
	private String[]					strActionChoices			= { denyDisplayStr, allowDisplayStr };

	private String[]					strDefaultActionChoices		= { allowDisplayStr, denyDisplayStr };
	
	/**
	 * Stored action values, in the same index order as strActionChoices: index 0 is deny and index
	 * 1 is allow.
	 */
	private String[]					actionChoices 				= { ConfigConst.PROXY_RULE_ACTION_DENY, ConfigConst.PROXY_RULE_ACTION_ALLOW};

	/**
	 * Index 0 is the allow value and index 1 the deny value. syncValuesFromUI and
	 * setPatternEntries rely on this order to turn checkboxes and access levels into actions and
	 * back.
	 */
	private String[]					defaultActionChoices 		= { ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_DENY };

	static final String					resourceFile				= "com.oblato.vpm.ui.proxy.Resource";
	/**
	 * Filled once by the static block. If getBundle throws, initLocalization is skipped and the
	 * English defaults stay in use.
	 */
	static ResourceBundle				res							= null;

	private static String				AddBtn;
	private static String				Removebtn;
	private static String				MatchedActionLbl;
	private static String				DefaultActionLbl;
	private static String				MatchedAlarmCkb;
	private static String				MatchedLogCkb;
	private static String				PatternLbl;
	private static String				enableACL;

	private static String				strTitleSimpleView;

	private static String 				strTitleAction;			
	
	private static String				UtilDialogRemoval;

	private static String				UtilDialogSureToRemove;

	private static String				UtilDialogRuleSize;

	private static String				UtilDialogReserved;

	private static String				UtilDialogReservedWord;

	private static String				UtilDialogExistsButDisabled;

	private static String				UtilDialogRuleUsed;

	private static String				invalidAddressMsg;

	private static String				allowDisplayStr;

	private static String				denyDisplayStr;

	/**
	 * The H323ProxyActionObj or SipProxyActionObj passed to setPatternEntries. syncValuesFromUI
	 * writes the enable flag back to it, and leaves the flag untouched when the object is of
	 * another type or null.
	 */
	private Object 						voipContainerObj;
	private RulesCategoryObj 			rulesCategoryObj;
	/**
	 * Rules for starting calls, taken from the container's from-ACL addresses. Its default action
	 * follows startVoIPCheckBox.
	 */
	private RulesCategoryObj 			fromRulesCategoryObj;
	/**
	 * Rules for receiving calls, taken from the container's to-ACL addresses. Its default action
	 * follows receiveVoIPCheckBox.
	 */
	private RulesCategoryObj 			toRulesCategoryObj;
	

	private JTextField					txtPattern					= new JTextField("");

	private JList						lstEntries					= new JList();

	/**
	 * Button and label texts come from the static strings, read when the instance is built.
	 */
	private JButton						btnAdd						= new JButton(AddBtn);

	private JScrollPane					scpLists					= new JScrollPane();

	private JButton						btnRemove					= new JButton(Removebtn);

	private JLabel						lblPattern					= new JLabel(PatternLbl);

	private JCheckBox					ckbEnableACL				= new JCheckBox(enableACL);
	
	private JLabel defaultLabel    	= new JLabel(); 		
	private static String defaultSettingsLabel;
	
	private JLabel allowLabel    	= new JLabel(); 		
	private static String allowUsersLabel;
	
	private JLabel accessLabel    	= new JLabel(); 		
	private static String accessLevelHtml;
	
	private JLabel 		customAccessLabel		= new JLabel();
	private static String 		accessPrecedenceSettings;

	private JLabel accessIDLabel = new JLabel();
	private static String hostNameLabel;
	
	private JLabel accessLevelLabel = new JLabel();
	private static String accessLevel;
	
	private JCheckBox	startVoIPCheckBox			= new JCheckBox();
	private static String startCallsLabel;
	
	private JCheckBox	receiveVoIPCheckBox			= new JCheckBox();
	private static String receiveCallsLabel;

	private JCheckBox	startLogCheckBox			 	= new JCheckBox();
	/**
	 * Log box for the receive direction. In syncValuesFromUI each log box sets both the alarm and
	 * the log flag of its category's default action, while setPatternEntries reads back only the
	 * log flag.
	 */
	private JCheckBox	recieveLogCheckBox 		= new JCheckBox();
	private static String logLabel;
	
	
	/**
	 * Holds FromToListGeneralRuleEntry rows. Its rules list is the working copy that Add and
	 * Remove edit, and the categories only see it through syncValuesFromUI.
	 */
	protected	ACLRulesJTable				tblMainRules = new ACLRulesJTable();
	
	private static String startCallsOnly;
	private static String receiveCallsOnly;
	private static String startAndReceive;
	private static String noAccess;
	
	/**
	 * Order matters: addPattern maps combo index 0 to start-only, 1 to receive-only, 2 to
	 * start-and-receive and 3 to deny.
	 */
	private String[] 		accessControlList = {startCallsOnly,receiveCallsOnly,startAndReceive,noAccess};
	JComboBox 			accessControlCombo = new JComboBox (accessControlList);

	// custom selection color
	private Color selectionColor = new Color(202,202,255);

	/**
	 * Runs once when the class loads. Defaults are set before the bundle is fetched, so the
	 * strings keep English values if the lookup fails. Any throwable is logged and the class still
	 * loads.
	 */
	static
	{
		try
		{
			// set default values first
			resourceDefaults();

			res = WgResourceBundleLoader.getBundle(resourceFile);

			// then update default values with localized ones if there are
			initLocalization();
		}
		catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * English fallbacks. initLocalization replaces only those whose key resolves to a non-null
	 * string.
	 */
	private static void resourceDefaults()
	{

		AddBtn = "Add";
		Removebtn = "Remove";
		allowDisplayStr = "<html><b>Allow</b> calls only to/from these addresses</html>";
		
		denyDisplayStr = "<html><b>Deny</b> calls to/from these addresses</html>";

		MatchedActionLbl = "If matched:";
		DefaultActionLbl = "None matched:";
		MatchedAlarmCkb = "Alarm";
		MatchedLogCkb = "Log";
		PatternLbl = "Hostname/IP address/Email:";

		strTitleSimpleView = "Rules (simple view)";

		strTitleAction = "Actions to take";
		enableACL  = "Enable access control for VoIP" ;
		UtilDialogRemoval = "Do not allow the removal of disabled rules in Simple View.";
		UtilDialogSureToRemove = "Are you sure you want to remove?";
		UtilDialogRuleSize = "Rules cannot have more than 200 characters.";
		UtilDialogReservedWord = "Default is a reserved word.";
		UtilDialogExistsButDisabled = "The rule \'\'{0}\'\' exists but disabled.\nTo enable the rule, please change view to the Advanced view \nand enable it.";

		// In MessageFormat a doubled single quote gives one literal quote, and {0} receives the
		// rule name that addPattern passes in.
		UtilDialogRuleUsed = "The rule \'\'{0}\'\' is already used by one of the patterns.";
		
		invalidAddressMsg = "Invalid hostname/IP Address/email address entered.";

		startCallsOnly = "Start calls Only";
		receiveCallsOnly = "Receive calls Only";
		startAndReceive = "Start and receive calls";
		noAccess = "No VoIP Access";
		
		defaultSettingsLabel = "<html><body><b>Default Settings</b></body></html";
		allowUsersLabel = "Allow users to:";

		accessLevelHtml = "<html><body><b>Access Levels</b></body></html";
		
		accessPrecedenceSettings = "The access levels you set here take precedence over the default settings.";
		
		hostNameLabel = "Address of Record";
		
		accessLevel = "Access level";

		startCallsLabel = "Start VoIP calls";
		
		receiveCallsLabel = "Receive VoIP calls";
		
		logLabel = "Log";

	}

	/**
	 * Each key is looked up on its own, and a null result keeps the current value. A throwable
	 * stops the remaining lookups, so keys after the failing one keep their defaults.
	 */
	private static void initLocalization()
	{

		try
		{
			// - check if these resources exist
			String localize;

			localize = LocalizeUtils.getResStr(res, "ui.addBtn");
			if (localize != null) AddBtn = localize;

			localize = LocalizeUtils.getResStr(res, "ui.removeBtn");
			if (localize != null) Removebtn = localize;

			localize = LocalizeUtils.getResStr(res, "ui.MatchedActionLbl");
			if (localize != null) MatchedActionLbl = localize;

			localize = LocalizeUtils.getResStr(res, "ui.lblNoneMatched");
			if (localize != null) DefaultActionLbl = localize;

			localize = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
			if (localize != null) MatchedAlarmCkb = localize;

			localize = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
			if (localize != null) MatchedLogCkb = localize;

			localize = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesVoIPAccessControlPane.ui.patternLbl");
			if (localize != null) 
				{
					PatternLbl = localize;
				}

			localize = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesVoIPAccessControlPane.msg.invalidAddress");
			if (localize != null) invalidAddressMsg = localize;

			localize = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesVoIPAccessControlPane.ui.enableACL");
			if (localize != null)
				{	enableACL  = localize;
				}

			localize = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesVoIPAccessControlPane.ui.allowDisplayStr");
			if (localize != null)
			{	allowDisplayStr = localize;
			}
			localize = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesVoIPAccessControlPane.ui.denyDisplayStr");
			if (localize != null)
			{	denyDisplayStr = localize;
			}

			localize = LocalizeUtils.getResStr(res, "ui.strTitleSimpleView");
			if (localize != null) strTitleSimpleView = localize;

			localize = LocalizeUtils.getResStr(res, "ui.strTitleActionToTake");
			if (localize != null) strTitleAction = localize;
			
			localize = LocalizeUtils.getResStr(res, "msg.UtilDialogRuleForDisabled");
			if (localize != null) UtilDialogRemoval = localize;

			localize = LocalizeUtils.getResStr(res, "msg.UtilDialogSureToRemove");
			if (localize != null) UtilDialogSureToRemove = localize;

			localize = LocalizeUtils.getResStr(res, "msg.cantExceed200Chars");
			if (localize != null) UtilDialogRuleSize = localize;

			localize = LocalizeUtils.getResStr(res, "msg.reservedEmptyRuleName");
			if (localize != null) UtilDialogReserved = localize;

			localize = LocalizeUtils.getResStr(res, "msg.UtilDialogDefaultIsRes");
			if (localize != null) UtilDialogReservedWord = localize;

			localize = LocalizeUtils.getResStr(res, "msg.UtilDialogDisabled");
			if (localize != null) UtilDialogExistsButDisabled = localize;

			localize = LocalizeUtils.getResStr(res, "msg.UtilDialogRuleUsed");
			if (localize != null) UtilDialogRuleUsed = localize;

			localize = LocalizeUtils.getResStr(res, "ACLRulesJTable.ui.startCallsOnly");
			if (localize != null)  startCallsOnly = localize;
			
			localize = LocalizeUtils.getResStr(res, "ACLRulesJTable.ui.receiveCallsOnly");
			if (localize != null)  receiveCallsOnly = localize;
			
			localize = LocalizeUtils.getResStr(res, "ACLRulesJTable.ui.startAndReceive");
			if (localize != null)  startAndReceive = localize;
			
			localize = LocalizeUtils.getResStr(res, "ACLRulesJTable.ui.noAccess");
			if (localize != null)  noAccess = localize;
			
			localize = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesVoIPAccessControlPane.ui.defaultSettingsLabel");
			if (localize != null)  defaultSettingsLabel = localize;
			
			localize = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesVoIPAccessControlPane.ui.allowUsersLabel");
			if (localize != null)  allowUsersLabel = localize;
			
			localize = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesVoIPAccessControlPane.ui.accessLevelHtml");
			if (localize != null)  accessLevelHtml = localize;
			
			localize = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesVoIPAccessControlPane.ui.accessPrecedenceSettings");
			if (localize != null)  accessPrecedenceSettings = localize;
			
			localize = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesVoIPAccessControlPane.ui.addressRecordLabel");
			if (localize != null)  hostNameLabel = localize;
			
			localize = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesVoIPAccessControlPane.ui.accessLevel");
			if (localize != null)  accessLevel = localize;
			
			localize = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesVoIPAccessControlPane.ui.startCallsLabel");
			if (localize != null)  startCallsLabel = localize;
			
			localize = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesVoIPAccessControlPane.ui.receiveCallsLabel");
			if (localize != null)  receiveCallsLabel = localize;
			
			localize = LocalizeUtils.getResStr(res, "SimpleViewPatternRulesVoIPAccessControlPane.ui.logLabel");
			if (localize != null)  logLabel = localize;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	}


	public SimpleViewPatternRulesVoIPAccessControlPane()
	{
		// Null arguments keep the built-in display arrays.
		this(null, null);
	}

	/**
	 * Construct the panel
	 */
	public SimpleViewPatternRulesVoIPAccessControlPane(String[] strActionChoices, String[] strDefaultActionChoices)
	{
		// Non-null arrays are stored by reference, not copied.
		if (strActionChoices != null) this.strActionChoices = strActionChoices;
		if (strDefaultActionChoices != null) this.strDefaultActionChoices = strDefaultActionChoices;

		// Layout comes first, then the list and text listeners, then the enabled states that
		// depend on both. An exception is logged and leaves the panel partly built.
		try
		{
			jbInit();
			initialize();
			guiComponentsState();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * The closing guiComponentsState call sets the table, text field, buttons, VoIP and log
	 * checkboxes and combo again from ckbEnableACL's selection, the pattern text and the table
	 * selection. Only ckbEnableACL and lblPattern keep exactly the value given here.
	 */
	public void enableUI(boolean selected)
	{		
		
		ckbEnableACL.setEnabled(selected);
		txtPattern.setEnabled(selected);
		btnAdd.setEnabled(selected);
		btnRemove.setEnabled(selected);	
		
		startVoIPCheckBox.setEnabled(selected);
		startLogCheckBox.setEnabled(selected);
		receiveVoIPCheckBox.setEnabled(selected);
		
		tblMainRules.setEnabled(selected);
		
		lblPattern.setEnabled(selected);
		
		guiComponentsState();
	}
	
	
	/**
	 * Write the UI state back to the from/to rule categories.
	 */
	public void syncValuesFromUI()
	{
		// For each direction a checked box means allow (index 0) and an unchecked box means deny
		// (index 1).
		String fromDefaultStartVoIPAction = "";
		String fromDefaultRecieveVoIPAction = "";
		
		
		if(startVoIPCheckBox.isSelected())
		{
			fromDefaultStartVoIPAction = defaultActionChoices[0];
		}
		else
		{
			fromDefaultStartVoIPAction = defaultActionChoices[1];
		}
		
		if(receiveVoIPCheckBox.isSelected())
		{
			fromDefaultRecieveVoIPAction = defaultActionChoices[0];
		}
		else
		{
			fromDefaultRecieveVoIPAction = defaultActionChoices[1];
		}
		
		
		// The flag goes to whichever container type was loaded.
		if(voipContainerObj instanceof H323ProxyActionObj)
		{
			((H323ProxyActionObj)voipContainerObj).setAclEnabledFlag(ckbEnableACL.isSelected());		
		}
		else if(voipContainerObj instanceof SipProxyActionObj)
		{
			((SipProxyActionObj)voipContainerObj).setAclEnabledFlag(ckbEnableACL.isSelected());					
		}
		
		
		// When Assert.ASSERTION is false the condition is true whatever the categories hold, so
		// setPatternEntries must have set both before this runs.
		if ( !Assert.ASSERTION || null != fromRulesCategoryObj && null != toRulesCategoryObj)
		{
			fromRulesCategoryObj.getDefActionSetting().setAction(fromDefaultStartVoIPAction);
			// The start Log box drives both the alarm and the log flag of the start default.
			fromRulesCategoryObj.getDefActionSetting().setAlarm(startLogCheckBox.isSelected());
			fromRulesCategoryObj.getDefActionSetting().setLog(startLogCheckBox.isSelected());
			
			
			toRulesCategoryObj.getDefActionSetting().setAction(fromDefaultRecieveVoIPAction);
			toRulesCategoryObj.getDefActionSetting().setAlarm(recieveLogCheckBox.isSelected());
			toRulesCategoryObj.getDefActionSetting().setLog(recieveLogCheckBox.isSelected());
		
		
			// With access control on and an empty table, both categories lose all rules, disabled
			// ones included, and the reconciliation below is skipped. With access control off, an
			// empty table still goes through the reconciliation, which drops enabled rules but
			// keeps disabled ones.
			if(ckbEnableACL.isSelected())
			{
				if(tblMainRules.getModel().getRowCount() == 0)
				{				
					fromRulesCategoryObj.getRulesList().clear();				
					toRulesCategoryObj.getRulesList().clear();				
					return;
				}
			}
			
				
			// First pass builds the start (from) rules. Start-only and start-and-receive rows
			// become allow rules, deny rows become deny rules, and receive-only rows are left out.
			// The GeneralRule objects are the ones held by the rows, so setAction changes them in
			// place.
			ArrayList matchedRules = new ArrayList();
			GeneralRule tempGeneralRule = null;

			for (int i = 0; i < tblMainRules.getRulesList().size(); i++) 
			{
				FromToListGeneralRuleEntry listEntryObj = (FromToListGeneralRuleEntry) tblMainRules.getRulesList().get(i);
				tempGeneralRule = listEntryObj.getGeneralRule();
				if(listEntryObj.getAccessControl() == FromToListGeneralRuleEntry.GRANT_ACCESS_START_CALLS)
				{
					//from Accessor allow
					//to Receive Default Deny
					
					tempGeneralRule.setAction(defaultActionChoices[0]);
					matchedRules.add(tempGeneralRule);				
				}
				else if(listEntryObj.getAccessControl() == FromToListGeneralRuleEntry.GRANT_ACCESS_RECEIVE_CALLS)
				{
					//from Accessor Deny
					//to Receive allow
					
				}
				else if(listEntryObj.getAccessControl() == FromToListGeneralRuleEntry.GRANT_ACCESS_START_AND_RECEIVE_CALLS)
				{
					//from Accessor allow
					//to Receive allow
					tempGeneralRule.setAction(defaultActionChoices[0]);
					matchedRules.add(tempGeneralRule);				
				}		
				else if(listEntryObj.getAccessControl() == FromToListGeneralRuleEntry.DENY_ACCESS)	
				{
					//from Accessor Deny
					//to Receive Deny
					tempGeneralRule.setAction(defaultActionChoices[1]);
					matchedRules.add(tempGeneralRule);
				}
				
			}
			

			// collect the enabled rules of the from category that are no longer in the table
			ArrayList removedRulesList = new ArrayList();
			// Reconciliation keeps the category's order. Disabled rules stay, enabled rules absent
			// from matchedRules are dropped, and matched rules not yet present are appended.
			// Example: category [a enabled, b disabled] with matched [c] ends as [b, c]. Matching
			// uses GeneralRule.equals through contains and remove.
			ArrayList fromRulesCategoryObjRulesList = fromRulesCategoryObj.getRulesList();

			Iterator rules = fromRulesCategoryObjRulesList.iterator();
			while (rules.hasNext())
			{
				GeneralRule r = (GeneralRule) rules.next();
				if (!r.isEnabled() || matchedRules.contains(r)) continue;

				removedRulesList.add(r);
			}

			// remove them from the from category
			rules = removedRulesList.iterator();
			while (rules.hasNext())
			{
				GeneralRule r = (GeneralRule) rules.next();
				fromRulesCategoryObjRulesList.remove(r);
			}

			// collect the table rules missing from the from category
			ArrayList addedRulesList = new ArrayList();
			rules = matchedRules.iterator();
			while (rules.hasNext())
			{
				GeneralRule r = (GeneralRule) rules.next();
				// A rule already in the category, including a disabled one equal to a table rule,
				// is not added a second time.
				if (fromRulesCategoryObjRulesList.contains(r)) continue;

				addedRulesList.add(r);
			}

			// append them to the from category
			rules = addedRulesList.iterator();
			while (rules.hasNext())
			{
				GeneralRule r = (GeneralRule) rules.next();
				fromRulesCategoryObjRulesList.add(r);
			}
			
			
			// rules for the receive direction
			matchedRules = new ArrayList();
			for (int i = 0; i < tblMainRules.getRulesList().size(); i++) 
			{
				FromToListGeneralRuleEntry listEntryObj = (FromToListGeneralRuleEntry) tblMainRules.getRulesList().get(i);
				tempGeneralRule = listEntryObj.getGeneralRule();
				if(listEntryObj.getAccessControl() == FromToListGeneralRuleEntry.GRANT_ACCESS_START_CALLS)
				{
					//from Accessor allow
					//to Receive Default Deny
				}
				else if(listEntryObj.getAccessControl() == FromToListGeneralRuleEntry.GRANT_ACCESS_RECEIVE_CALLS)
				{
					//from Accessor Deny
					//to Receive allow
					tempGeneralRule.setAction(defaultActionChoices[0]);
					matchedRules.add(tempGeneralRule);				
				}
				else if(listEntryObj.getAccessControl() == FromToListGeneralRuleEntry.GRANT_ACCESS_START_AND_RECEIVE_CALLS)
				{
					//from Accessor allow
					//to Receive allow
					tempGeneralRule.setAction(defaultActionChoices[0]);
					matchedRules.add(tempGeneralRule);				
				}		
				else if(listEntryObj.getAccessControl() == FromToListGeneralRuleEntry.DENY_ACCESS)
				{
					//from Accessor Deny
					//to Receive Deny
					tempGeneralRule.setAction(defaultActionChoices[1]);
					matchedRules.add(tempGeneralRule);
				}
				
			}
			
			
			// collect the enabled rules of the to category that are no longer in the table
			removedRulesList = new ArrayList();
			ArrayList toRulesCategoryObjRulesList = toRulesCategoryObj.getRulesList();

			rules = toRulesCategoryObjRulesList.iterator();
			while (rules.hasNext())
			{
				GeneralRule r = (GeneralRule) rules.next();
				if (!r.isEnabled() || matchedRules.contains(r)) continue;

				removedRulesList.add(r);
			}

			// remove them from the to category
			rules = removedRulesList.iterator();
			while (rules.hasNext())
			{
				GeneralRule r = (GeneralRule) rules.next();
				toRulesCategoryObjRulesList.remove(r);
			}

			// collect the table rules missing from the to category
			addedRulesList = new ArrayList();
			rules = matchedRules.iterator();
			while (rules.hasNext())
			{
				GeneralRule r = (GeneralRule) rules.next();
				if (toRulesCategoryObjRulesList.contains(r)) continue;

				addedRulesList.add(r);
			}

			// append them to the to category
			rules = addedRulesList.iterator();
			while (rules.hasNext())
			{
				GeneralRule r = (GeneralRule) rules.next();
				toRulesCategoryObjRulesList.add(r);
			}
		}

	}

	/**
	 * 
	 * @param voipContainerObj H.323 or SIP proxy action object
	 */
	public void setPatternEntries(Object voipContainerObj)
	{
		// These checks run only when Assert.ASSERTION is on. With assertions off, an object of
		// another type leaves the from and to categories as an earlier call set them.
		if ( Assert.ASSERTION) Assert.isTrue(voipContainerObj != null);
		if ( Assert.ASSERTION)
		{
			boolean isValidObj = ((voipContainerObj instanceof H323ProxyActionObj)||(voipContainerObj instanceof SipProxyActionObj));
			
			Assert.isTrue(isValidObj);
		}
	
		this.voipContainerObj = voipContainerObj;
		this.rulesCategoryObj = null;
		if(this.voipContainerObj instanceof H323ProxyActionObj)
		{
			
			this.fromRulesCategoryObj = ((H323ProxyActionObj) this.voipContainerObj).getFromAclAddresses();
			this.toRulesCategoryObj = ((H323ProxyActionObj) this.voipContainerObj).getToAclAddresses();
		}
		else if(this.voipContainerObj instanceof SipProxyActionObj)
		{
			
			this.fromRulesCategoryObj = ((SipProxyActionObj) this.voipContainerObj).getFromAclAddresses();
			this.toRulesCategoryObj = ((SipProxyActionObj) this.voipContainerObj).getToAclAddresses();
		}
		
		
		if(this.voipContainerObj instanceof H323ProxyActionObj)
		{
			ckbEnableACL.setSelected(((H323ProxyActionObj)this.voipContainerObj).getAclEnabledFlag());		
		}
		else if(this.voipContainerObj instanceof SipProxyActionObj)
		{
			ckbEnableACL.setSelected(((SipProxyActionObj)this.voipContainerObj).getAclEnabledFlag());					
		}
		

		if (!Assert.ASSERTION || (null != fromRulesCategoryObj && null != toRulesCategoryObj))
		{
			// The table rows are built in two steps: one row per from rule, then the to rules are
			// folded in.
			ArrayList fromPatternList = fromRulesCategoryObj.getRulesList();
			ArrayList toPatternList = toRulesCategoryObj.getRulesList();
			
			ArrayList mainPatternList = new ArrayList();

			for (int i = 0; i < fromPatternList.size(); i++) 
			{
				GeneralRule fromGeneralRuleObj = (GeneralRule) fromPatternList.get(i);
				FromToListGeneralRuleEntry listEntryObj = new FromToListGeneralRuleEntry(fromGeneralRuleObj);
				
				// This is a case-sensitive match on the allow value. Allow becomes start-only, and
				// any other action becomes a deny row.
				if(fromGeneralRuleObj.getAction().equals(defaultActionChoices[0]))
				{
					listEntryObj.setAccessControl(FromToListGeneralRuleEntry.GRANT_ACCESS_START_CALLS);					
				}
				else
				{
					listEntryObj.setAccessControl(FromToListGeneralRuleEntry.DENY_ACCESS);	
				}
				
				mainPatternList.add(listEntryObj);							
			}
			
			
			for (int i = 0; i < toPatternList.size(); i++) 
			{
				GeneralRule toGeneralRuleObj = (GeneralRule) toPatternList.get(i);
				FromToListGeneralRuleEntry listEntryObj = new FromToListGeneralRuleEntry(toGeneralRuleObj);
				
				// A to rule with a matching start-only row becomes START_AND_RECEIVE when its action
				// is the allow value; otherwise the row built from the from rule is kept as is. For
				// example, from "a" allow plus to "a" allow gives one START_AND_RECEIVE row, not
				// two rows.
				int matchIndex = mainPatternList.indexOf(listEntryObj);
				if(matchIndex >= 0)
				{					
					if(toGeneralRuleObj.getAction().equals(defaultActionChoices[0])
							&& ((FromToListGeneralRuleEntry) mainPatternList.get(matchIndex)).getAccessControl() == FromToListGeneralRuleEntry.GRANT_ACCESS_START_CALLS)
					{
						// remove relies on the row type's equals and drops the first equal row,
						// the one found at matchIndex. The merged row is then appended, so merged
						// patterns move after the unmerged from rows.
						mainPatternList.remove(listEntryObj);
						
						listEntryObj.setAccessControl(FromToListGeneralRuleEntry.GRANT_ACCESS_START_AND_RECEIVE_CALLS);	
						mainPatternList.add(listEntryObj);
					}
					else
					{
						listEntryObj.setAccessControl(FromToListGeneralRuleEntry.DENY_ACCESS);	
					}
					
				}
				else
				{
					// A to rule with no row of equal pattern is added as a receive-only row that
					// wraps its own GeneralRule.
					listEntryObj.setAccessControl(FromToListGeneralRuleEntry.GRANT_ACCESS_RECEIVE_CALLS);	
					mainPatternList.add(listEntryObj);
				}
				
			}		
			
			
			tblMainRules.setRulesList(mainPatternList);
			
			
			String protoAction = actionChoices[1];

			int fromIndex = 0;
			int toIndex = 0;

			tblMainRules.repaint();
			tblMainRules.revalidate();
			// Clearing the selection drops row indexes from the previous data, and the
			// guiComponentsState call at the end then disables Remove.
			tblMainRules.clearSelection();

			// Only the log flags are read back into the two Log boxes.
			startLogCheckBox.setSelected(fromRulesCategoryObj.getDefActionSetting().isLog());
			
			recieveLogCheckBox.setSelected(toRulesCategoryObj.getDefActionSetting().isLog());
			

			String nonMatchStartVoIPAction = fromRulesCategoryObj.getDefActionSetting().getAction();

			// An action outside the two defaults is only logged. The checkbox below is then left
			// unchecked, because only the allow value checks it.
			if (!new ArrayList(Arrays.asList(defaultActionChoices)).contains(nonMatchStartVoIPAction))
			{
				logger.warn("Category: " + fromRulesCategoryObj.getRuleCategory() + ", action: " + nonMatchStartVoIPAction
						+ " is not a valid action choice for Non Matched combobox, add to the choices...");
			}
			
			// This comparison ignores case, so an action equal to the allow value in any letter
			// case checks the box. Deny or any other value unchecks it.
			if(defaultActionChoices[0].equalsIgnoreCase(nonMatchStartVoIPAction))
			{
				startVoIPCheckBox.setSelected(true);
			}
			else
			{
				startVoIPCheckBox.setSelected(false);
			}
			
			String nonMatchReceiveVoIPAction = toRulesCategoryObj.getDefActionSetting().getAction();
			if (!new ArrayList(Arrays.asList(defaultActionChoices)).contains(nonMatchReceiveVoIPAction))
			{
				logger.warn("Category: " + toRulesCategoryObj.getRuleCategory() + ", action: " + nonMatchReceiveVoIPAction
						+ " is not a valid action choice for Non Matched combobox, add to the choices...");
			}
			
			
			if(defaultActionChoices[0].equalsIgnoreCase(nonMatchReceiveVoIPAction))
			{
				receiveVoIPCheckBox.setSelected(true);
			}
			else
			{
				receiveVoIPCheckBox.setSelected(false);
			}

			this.guiComponentsState();
		}
	}

	/**
	 * Build the component layout and wire the listeners.
	 */
	private void jbInit() throws Exception
	{ 
		// Labels take the localized static strings, and both Log boxes share logLabel.
		defaultLabel.setText(defaultSettingsLabel);
		allowLabel.setText(allowUsersLabel);
		accessLabel.setText(accessLevelHtml);
		customAccessLabel.setText(accessPrecedenceSettings);
		accessIDLabel.setText(hostNameLabel);
		accessLevelLabel.setText(accessLevel);
		startVoIPCheckBox.setText(startCallsLabel);
		receiveVoIPCheckBox.setText(receiveCallsLabel);
		startLogCheckBox.setText(logLabel);
		recieveLogCheckBox.setText(logLabel);


		scpLists.getViewport().setBackground(Color.white);
		// The table lives in the scroll pane's viewport, which gives it scrolling and a white
		// background below the last row.
		scpLists.getViewport().add(tblMainRules, null);

		tblMainRules.setShowHorizontalLines(false); 	
		tblMainRules.setShowVerticalLines(false);
		
		
		// Selection changes refresh btnRemove, which depends on which rows are selected and
		// whether any holds a disabled rule. Adjusting events fired during a drag are skipped.
		tblMainRules.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent event) {
				if (event.getValueIsAdjusting()) {
					return;
				}

				guiComponentsState();
			}
		});
		
		UIUtils.smallButton(btnAdd);
		UIUtils.smallButton(btnRemove);
		
		
		this.setLayout(new BorderLayout());

		// supComponentPane holds the enable box and default settings to the north and the pattern
		// editor in its centre.
		JPanel supComponentPane = new JPanel(new BorderLayout(0,5));
		this.add(supComponentPane, BorderLayout.CENTER);
		
		JPanel mainComponentPane = new JPanel(new BorderLayout());
		JPanel subComponentNorthPane = new JPanel();
		JPanel subComponentSouthPane = new JPanel();			
		// The 2x2 grid fills row by row: the start box and its Log box, then the receive box and
		// its Log box.
		JPanel subComponentCenterPane = new JPanel(new GridLayout(2,2,0,0));

		mainComponentPane.add(subComponentNorthPane,BorderLayout.NORTH);
		mainComponentPane.add(subComponentCenterPane,BorderLayout.CENTER);
		mainComponentPane.add(subComponentSouthPane,BorderLayout.SOUTH);
		subComponentCenterPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		subComponentSouthPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		supComponentPane.add(mainComponentPane, BorderLayout.NORTH);	
		
		subComponentNorthPane.setLayout(new BoxLayout(subComponentNorthPane,
			    BoxLayout.Y_AXIS));
		subComponentNorthPane.add(ckbEnableACL);
		subComponentNorthPane.add(Box.createVerticalStrut(10));
		
		defaultLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		allowLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
	
		subComponentNorthPane.add(defaultLabel);
		subComponentNorthPane.add(allowLabel);
		
		
		subComponentCenterPane.add(startVoIPCheckBox);
		subComponentCenterPane.add(startLogCheckBox);
		subComponentCenterPane.add(receiveVoIPCheckBox);
		subComponentCenterPane.add(recieveLogCheckBox);

		subComponentSouthPane.setLayout(new BoxLayout(subComponentSouthPane,
			    BoxLayout.Y_AXIS));
		subComponentSouthPane.add(Box.createVerticalStrut(10));
		subComponentSouthPane.add(accessLabel);
		subComponentSouthPane.add(customAccessLabel);
				
	
		JPanel componentPane = new JPanel();
		JPanel panelMatch = new JPanel();
		supComponentPane.add(panelMatch, BorderLayout.CENTER);
		panelMatch.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

		BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,145,140)), strTitleSimpleView), BorderFactory.createEmptyBorder(0, 6, 5, 5));

		componentPane.setLayout(new BorderLayout(0, 6));
		JPanel subComponentAccessControlPane = new JPanel();
		
		// makeCompactGrid below expects rows times cols, that is 8, children added in row order.
		// Row one holds the address label, two struts and the level label; row two holds the text
		// field, two struts and the combo.
		subComponentAccessControlPane.setLayout(new SpringLayout());
		subComponentAccessControlPane.add(accessIDLabel);
		subComponentAccessControlPane.add(Box.createHorizontalStrut(3));

		subComponentAccessControlPane.add(Box.createHorizontalStrut(3));
		subComponentAccessControlPane.add(accessLevelLabel);

		
		subComponentAccessControlPane.add(txtPattern);
		subComponentAccessControlPane.add(Box.createHorizontalStrut(3));
		subComponentAccessControlPane.add(Box.createHorizontalStrut(3));
		subComponentAccessControlPane.add(accessControlCombo);
		
		SpringUtilities.makeCompactGrid(subComponentAccessControlPane,
		                                2, 4,        //rows, cols
		                                0, 0,        //initX, initY
		                                5, 3);       //xPad, yPad
		
		
		// Add and Remove are stacked in a 2x1 grid at the top of the right column, moved 18 px
		// down by an empty border.
		JPanel buttonsPane = new JPanel(new GridLayout(2, 1, 0, 10));
		JPanel wrapperActionsPane = new JPanel(new BorderLayout());
		
		buttonsPane.setBorder(BorderFactory.createEmptyBorder(18, 5, 0, 0));

		componentPane.add(subComponentAccessControlPane, BorderLayout.NORTH);
		componentPane.add(scpLists, BorderLayout.CENTER);

		panelMatch.setLayout(new BorderLayout(0, 6));
		panelMatch.add(componentPane, BorderLayout.CENTER);
		panelMatch.add(wrapperActionsPane, BorderLayout.EAST);
		wrapperActionsPane.add(buttonsPane, BorderLayout.NORTH);
		buttonsPane.add(btnAdd);
		buttonsPane.add(btnRemove);

		Dimension dim = txtPattern.getPreferredSize();
		// Only the width is fixed, at 165; the height stays the look and feel's preferred height.
		txtPattern.setPreferredSize(new Dimension(165, dim.height));

		// Listeners are attached last, after all components exist and are placed.
		btnRemove.addActionListener(new SimpleViewPatternRulesVoIPAccessControlPane_btnRemove_actionAdapter(this));
		btnAdd.addActionListener(new SimpleViewPatternRulesVoIPAccessControlPane_btnAdd_actionAdapter(this));
		txtPattern.addActionListener(new SimpleViewPatternRulesVoIPAccessControlPane_txtPattern_actionAdapter(this));
		ckbEnableACL.addItemListener(new SimpleViewPatternRulesVoIPAccessControlPane_ckbEnableACL_itemAdapter(this));

	}

	private void initialize()
	{
		// lstEntries gets the rule-aware renderer below and an empty model.
		lstEntries.setCellRenderer(new CustomizedListCellRenderer());

		// initialize the list
		lstEntries.setModel(new DefaultListModel());

		// Any insertion or removal in the pattern text re-evaluates btnAdd, which
		// guiComponentsState enables only for non-blank text. changedUpdate reports attribute
		// changes, which do not alter the text.
		final DocumentListener myListener = new DocumentListener() {

			public void changedUpdate(DocumentEvent arg0)
			{
				// do nothing
			}

			public void insertUpdate(DocumentEvent arg0)
			{
				guiComponentsState();
			}

			public void removeUpdate(DocumentEvent arg0)
			{
				guiComponentsState();
			}

		};

		txtPattern.getDocument().addDocumentListener(myListener);
	}

	/**
	 * First the listed controls all follow ckbEnableACL. Then btnAdd and btnRemove are set again
	 * from narrower tests, and those later values win. Example: enable box checked, text of two
	 * spaces, no selection: the table and checkboxes are enabled, while Add is disabled (blank
	 * after trim) and Remove is disabled.
	 */
	protected void guiComponentsState()
	{
		// initialize component states
		boolean startVoIPCkbChecked = ckbEnableACL.isSelected();

		tblMainRules.setEnabled(startVoIPCkbChecked);
		txtPattern.setEnabled(startVoIPCkbChecked);
		btnAdd.setEnabled(startVoIPCkbChecked);
		btnRemove.setEnabled(startVoIPCkbChecked);		
		receiveVoIPCheckBox.setEnabled(startVoIPCkbChecked);
		recieveLogCheckBox.setEnabled(startVoIPCkbChecked);
		startLogCheckBox.setEnabled(startVoIPCkbChecked);
		startVoIPCheckBox.setEnabled(startVoIPCkbChecked);
		accessControlCombo.setEnabled(startVoIPCkbChecked);

		// Gray text and a white selection background make the table look inactive and hide the
		// selection while it is disabled.
		if (startVoIPCkbChecked)
		{
			tblMainRules.setForeground(Color.BLACK);
			tblMainRules.setSelectionForeground(Color.BLACK);
			tblMainRules.setSelectionBackground(selectionColor);
		}
		else
		{
			tblMainRules.setForeground(Color.GRAY);
			tblMainRules.setSelectionForeground(Color.GRAY);
			tblMainRules.setSelectionBackground(Color.WHITE);
		}

		boolean existsTxtPattern = false;
		String strTxtPattern = txtPattern.getText();
		if (null != strTxtPattern && !strTxtPattern.trim().equals("")) existsTxtPattern = true;

		// enable this when there's a value in txtPattern.getText()
		btnAdd.setEnabled(existsTxtPattern);

		// enable btnRemove
		if(tblMainRules.getSelectedRowCount() == 0)
		{
			btnRemove.setEnabled(false);
		}
		else
		{
			// Remove is offered only when none of the selected rows holds a disabled rule.
			btnRemove.setEnabled(!disabledRulesSelected());
		}

	}

	/**
	 * Return whether or not there's any disabled rules being selected in the rules table.
	 */
	private boolean disabledRulesSelected()
	{
		// Selected row indexes are used directly as indexes into the rules list, so rows must
		// appear in list order. The loop stops at the first disabled rule and returns false for an
		// empty selection.
		boolean disabled = false;

		int[] selectedRows = tblMainRules.getSelectedRows();
		for (int i = 0; i < selectedRows.length; i++)
		{
			// check if rule is disabled
			if (((FromToListGeneralRuleEntry) tblMainRules.getRulesList().get(selectedRows[i])).getGeneralRule().isEnabled()) continue;
			disabled = true;
			break;
		}
		return disabled;
	}

	void btnAdd_actionPerformed(ActionEvent aEvent)
	{
		// Add and Enter in the text field both pass the raw text to addPattern, which trims it.
		addPattern(txtPattern.getText());
	}

	void txtPattern_actionPerformed(ActionEvent aEvent)
	{
		addPattern(txtPattern.getText());
	}

	void btnRemove_actionPerformed(ActionEvent aEvent)
	{

		try
		{
			// Does nothing without a selection or while access control is off, which also covers
			// the Delete-key path.
			if (tblMainRules.getSelectedRowCount() == 0||!ckbEnableACL.isSelected()) return;
			
			// not allow to remove disabled rules
			if (disabledRulesSelected())
			{
				String message = UtilDialogRemoval;
				UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}
			int yes = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), UtilDialogSureToRemove,
			ConfigConst.GENERIC_DIALOG_TITLE);
			// A result of 1 or -1 from confirm_yes_no ends the method with no change; any other
			// value goes on to remove.
			if (yes == 1||yes == -1) return;
			 
			
			// Only the row at getSelectedRow, the lowest selected index, is removed. The
			// TableModelEvent built from the whole model makes the table reload every row. The
			// categories change only at the next syncValuesFromUI.
			tblMainRules.getRulesList().remove(tblMainRules.getSelectedRow());		
			tblMainRules.tableChanged(new TableModelEvent(tblMainRules.getModel()));
			tblMainRules.repaint();


			// Refreshes the buttons, since the selection may now be empty.
			guiComponentsState();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
		}
	}

	/**
	 * add this pattern to list
	 * 
	 * @param inPattern
	 */
	private void addPattern(String inPattern)
	{
		try
		{
			// Null and blank input are ignored without a message.
			if (null == inPattern) return;

			String strTrimmedPattern = inPattern.trim();

			// don't add empty string, return directly
			if (strTrimmedPattern.length() == 0) return;

			// The limit applies after trimming: 200 characters pass, and 201 are rejected with the
			// text selected for editing.
			if (strTrimmedPattern.length() > 200) // pattern length is limited at 200 chars.
			{
				String message = UtilDialogRuleSize;
				UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
				txtPattern.requestFocusInWindow();
				txtPattern.selectAll();
				return;
			}
			// Any letter case counts, so "DEFAULT" is refused as well.
			if (strTrimmedPattern.equalsIgnoreCase("Default"))
			{
				String message = UtilDialogReservedWord;
				UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			// The new rule is a pattern match on the trimmed text, which is also its name. Its
			// action is set later by syncValuesFromUI from the access level.
			GeneralRule rule = new GeneralRule(strTrimmedPattern);
			rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
			rule.setMatchVal(strTrimmedPattern);
			rule.setAlarm(false);
			
			FromToListGeneralRuleEntry listEntry = new FromToListGeneralRuleEntry(rule);
			// The combo index picks the access level in accessControlList order. With no selection
			// (index -1) the entry keeps the level it was constructed with.
			if(accessControlCombo.getSelectedIndex() == 0)
			{
				listEntry.setAccessControl(FromToListGeneralRuleEntry.GRANT_ACCESS_START_CALLS);
			}
			else if(accessControlCombo.getSelectedIndex() == 1)
			{
				listEntry.setAccessControl(FromToListGeneralRuleEntry.GRANT_ACCESS_RECEIVE_CALLS);				
			}
			else if(accessControlCombo.getSelectedIndex() == 2)
			{
				listEntry.setAccessControl(FromToListGeneralRuleEntry.GRANT_ACCESS_START_AND_RECEIVE_CALLS);	
			}
			else if(accessControlCombo.getSelectedIndex() == 3)
			{
				listEntry.setAccessControl(FromToListGeneralRuleEntry.DENY_ACCESS);	
			}
			
			//Check for Redundant Entry
			if (tblMainRules.getRulesList().contains(listEntry))
			{
				String message = MessageFormat.format(UtilDialogRuleUsed, Utils.displayRuleName(strTrimmedPattern, 40));
				UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
				txtPattern.requestFocusInWindow();
				txtPattern.selectAll();
				return;
			}
			else
			{
				// The entry is appended to the table's own list, and the table is told the whole
				// model changed.
				ArrayList newEntry = tblMainRules.getRulesList();
				newEntry.add(listEntry);
				tblMainRules.setRulesList(newEntry);
				tblMainRules.tableChanged(new TableModelEvent(tblMainRules.getModel()));
			}
			
			// clear text pattern field
			txtPattern.setText("");
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
		}
	}

	void lstEntries_valueChanged(ListSelectionEvent aEvent)
	{
		// turn off 'valueChanged' called twice
		if (aEvent.getValueIsAdjusting()) return;

		guiComponentsState();

	}

	/**
	 * These item handlers only refresh the control states.
	 */
	void cbxMatchedAction_itemStateChanged(ItemEvent aEvent)
	{
		this.guiComponentsState();
	}

	void ckbEnableACL_itemStateChanged(ItemEvent aEvent)
	{
		this.guiComponentsState();
	}

	void cbxDefaultAction_itemStateChanged(ItemEvent aEvent)
	{
		this.guiComponentsState();
	}

	void lstEntries_keyPressed(KeyEvent aEvent)
	{
		try
		{
			// if press del key
			if (aEvent.getKeyCode() != KeyEvent.VK_DELETE) return;

			// The removal path never reads its event, so null is passed. That path also checks the
			// selection and the enable box itself.
			this.btnRemove_actionPerformed(null);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Shows ListGeneralRuleEntry values as their rule's name, in italic with a disabled look when
	 * the rule is disabled, and shows other values as their toString text.
	 */
	private class CustomizedListCellRenderer extends DefaultListCellRenderer
	{
		public CustomizedListCellRenderer()
		{
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// Get the renderer component from parent class
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			if (value instanceof ListGeneralRuleEntry)
			{
				ListGeneralRuleEntry listEntry = (ListGeneralRuleEntry) value;
				GeneralRule r = listEntry.getGeneralRule();

				if (r.isEnabled()) setFont(normalFont);
				else
				setFont(italicFont);

				setText(r.getName());
				setEnabled(r.isEnabled());
			}
			else
			{
				setText(value.toString());
			}

			// Returns the renderer itself; DefaultListCellRenderer is a JLabel reused for each
			// cell.
			return this;
		}

		/**
		 * Fonts are built once per renderer from a fresh JLabel's default font, so the italic font
		 * keeps that font's name and size.
		 */
		Font	normalFont	= (new JLabel()).getFont();

		Font	italicFont	= new Font(normalFont.getName(), Font.ITALIC, normalFont.getSize());
	}

}
