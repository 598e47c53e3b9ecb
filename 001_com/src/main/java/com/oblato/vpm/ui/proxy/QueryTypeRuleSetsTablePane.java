/*
 * Specializes the rule-set table pane for lists of QueryTypeRule kept in the RulesCategoryObj that
 * is the pane's user object. The new, clone and edit handlers open a QueryTypeRulePropDialog on
 * that list and return the row to select, or -1 when the dialog does not end with return code 0.
 * Import parses an XML rule set and rejects it unless its proxy and category types equal those
 * given through setProxyType and setCategoryType. It then replaces or extends the current list and
 * copies the file's default action onto both the category setting and the first default rule.
 * Export writes a clone of the category together with those two types and the version.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.xml.ImportExportProxyRuleSetXML;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.QueryTypeRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * <p>复杂的、标准应用协议代理规则面板</p>
 */


public class QueryTypeRuleSetsTablePane extends RuleSetsTablePane
{
	static Logger logger = Logger.getLogger(QueryTypeRuleSetsTablePane.class);

	// I18N support.
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	/**
	 * Stays null until the static block loads the bundle; initLocalization reads every localized
	 * text from it.
	 */
	static ResourceBundle res = null;
	private static String newRuletitle			= null;
	private static String cloneDialogTitle		= null;
	private static String cloneRuletitle		= null;
	private static String editRuletitle 		= null;
	private static String viewRuletitle 		= null;
	private static String incompatibleRuleSetMsg= null;
	private static String wantToClearOldListMsg = null;
	private static String failToExportMsg		= null;
	private static String failToImportMsg		= null;
	/**
	 * Compared with the proxy type read from an imported file and written into exported files; it
	 * stays empty until setProxyType receives a non-null value.
	 */
	private String m_proxyType = "";
	private String m_categoryType = "";

	/**
	 * Defaults are assigned before the bundle is loaded, so each text is non-null even if loading
	 * or a lookup throws; the catch only logs.
	 */
	static
	{
		try {resourceDefaults();res =  WgResourceBundleLoader.getBundle(resourceFile);initLocalization();}
		catch(Throwable e){ logger.error(e.getMessage(),e);}
	}

	/**
	 * A null argument is ignored, so the field keeps its last value and the equals call in
	 * handleImportRules never runs on null.
	 */
	public void setProxyType(String type) {
		if (type!=null) m_proxyType = type;
	}

	public void setCategoryType(String type) {
		if (type!=null) m_categoryType = type;
	}

	/**
	 * Edits a fresh rule with an empty name and action, and on confirmation inserts it after
	 * index, or appends it when index is negative: in a 3-row list, index -1 gives 3 and index 1
	 * gives 2.
	 */
	protected int handleNewMainRule(int index) {
		RulesCategoryObj rulesCategoryObj = (RulesCategoryObj)this.getUserObject();
		QueryTypeRule newrule = new QueryTypeRule("");
		newrule.setAction("");
		ArrayList list_rules;
		int selIndex = -1;
		QueryTypeRulePropDialog dialog =null;
		// The dialog is parented to the enclosing Dialog when there is one; otherwise the ancestor
		// is cast to Frame.
		Container topLevelAncestor = getTopLevelAncestor();
		if(topLevelAncestor instanceof Dialog) {
			dialog = new QueryTypeRulePropDialog((Dialog)topLevelAncestor,
				rulesCategoryObj.getRulesList(), true, false, newrule, isEditAllowed(), true);
		}else {
			dialog = new QueryTypeRulePropDialog((Frame)topLevelAncestor,
				rulesCategoryObj.getRulesList(), true, false, newrule, isEditAllowed(), true);
		}
		// MessageFormat puts the category into {0}: with the default text and category Foo the
		// title is "New Foo Rule".
		String title = MessageFormat.format(newRuletitle, new Object[] {rulesCategoryObj.getRuleCategory()}); //new Rule
		dialog.setTitle(title);
		dialog.snapToCenter(topLevelAncestor);
		dialog.setVisible(true);
		if(dialog.getReturnCode() == 0) {
			list_rules = rulesCategoryObj.getRulesList();
			// contains and indexOf use the rule's equals, so a rule that matches an existing entry
			// overwrites that entry's content instead of being added twice.
			if (!list_rules.contains(newrule)) {
				if (index < 0) selIndex = list_rules.size(); else selIndex = index+1;
				//rule not in list,add it
				list_rules.add(selIndex, newrule);
			} else {
				int sel = list_rules.indexOf(newrule);
				if (sel != -1) {
					newrule.copyContentTo((QueryTypeRule)list_rules.get(sel));
					selIndex = sel;
				}
			}
		}
		return selIndex;
	}

	/**
	 * Clones the rule at index, which must be a valid row or get throws, and gives the copy the
	 * clone word plus a space before its name, so "Foo" becomes "Clone Foo" with the default text.
	 * The copy is enabled, and on confirmation it goes right after the source row.
	 */
	protected int handleCloneMainRule(int index) {
		RulesCategoryObj rulesCategoryObj = (RulesCategoryObj)this.getUserObject();
		IRule rule = (IRule)rulesCategoryObj.getRulesList().get(index);
		// Rejects null entries and rules of other types with -1, so the casts below are never
		// reached for them.
		if(rule==null) return -1;
		if (!(rule instanceof QueryTypeRule)) {
			logger.error("Not QueryTypeRule type");
			return -1;
		}
		
		int selIndex = -1;
		QueryTypeRule newrule = (QueryTypeRule)((QueryTypeRule)rule).clone();
		newrule.setName(cloneDialogTitle+" "+rule.getName());
		newrule.setEnabled(true);
		QueryTypeRulePropDialog dialog = null;
		Container topLevelAncestor = getTopLevelAncestor();
		if(topLevelAncestor instanceof Dialog) {
			dialog = new QueryTypeRulePropDialog((Dialog)topLevelAncestor,
				rulesCategoryObj.getRulesList(), true, true, newrule, isEditAllowed(), true);
		}else {
			dialog = new QueryTypeRulePropDialog((Frame)topLevelAncestor,
				rulesCategoryObj.getRulesList(), true, true, newrule, isEditAllowed(), true);
		}
		String title = MessageFormat.format(cloneRuletitle, new Object[] {rulesCategoryObj.getRuleCategory()}); //Clone Rule
		dialog.setTitle(title);
		dialog.snapToCenter(topLevelAncestor);
		dialog.setVisible(true);
		if(dialog.getReturnCode() == 0) {
			ArrayList list_rules = rulesCategoryObj.getRulesList();
			if (!list_rules.contains(newrule)) {
				selIndex = index+1;
				list_rules.add(selIndex, newrule);
			} else {
				int sel = list_rules.indexOf(newrule);
				if (sel != -1) {
					newrule.copyContentTo((QueryTypeRule)list_rules.get(sel));
					selIndex = sel;
				}
			}
		}
		return selIndex;
	}

	/**
	 * Passes the stored rule object itself, not a copy, to the dialog. It returns 0 on
	 * confirmation rather than index, and -1 otherwise.
	 */
	protected int handleEditMainRule(int index) {
		RulesCategoryObj rulesCategoryObj = (RulesCategoryObj)this.getUserObject();
		IRule rule = (IRule)rulesCategoryObj.getRulesList().get(index);
		if(rule==null) return -1;
		if (!(rule instanceof QueryTypeRule)) {
			logger.error("Not QueryTypeRule type");
			return -1;
		}
		
		int selIndex = -1;
		QueryTypeRulePropDialog dialog = null;
		Container topLevelAncestor = getTopLevelAncestor();
		if(topLevelAncestor instanceof Dialog) {
			dialog = new QueryTypeRulePropDialog((Dialog)topLevelAncestor,
				rulesCategoryObj.getRulesList(), false, false, (QueryTypeRule)rule, isEditAllowed(), true);
		}else {
			dialog = new QueryTypeRulePropDialog((Frame)topLevelAncestor,
				rulesCategoryObj.getRulesList(), false, false, (QueryTypeRule)rule, isEditAllowed(), true);
		}
		String title = "";
		// When editing is not allowed, the view title is used instead of the edit title.
		if (isEditAllowed()) title = MessageFormat.format(editRuletitle, new Object[] {rulesCategoryObj.getRuleCategory()}); //Edit Rule
		else title = MessageFormat.format(viewRuletitle, new Object[] {rulesCategoryObj.getRuleCategory()}); //View Rule
		dialog.setTitle(title);
		dialog.snapToCenter(topLevelAncestor);
		dialog.setVisible(true);
		if(dialog.getReturnCode() == 0) {
			selIndex = 0;
		}
		return selIndex;
	}
	
	protected void handleImportRules(File file) {
		try {
			RulesCategoryObj importedRulesCategoryObj = new RulesCategoryObj();
			// Parses the file into a separate category object with an empty QueryTypeRule as
			// prototype; fileInfo[0] and fileInfo[1] hold the file's proxy and category types.
			String[] fileInfo = ImportExportProxyRuleSetXML.importRuleset(file, importedRulesCategoryObj, new QueryTypeRule(""));
			RulesCategoryObj rulesCategoryObj = (RulesCategoryObj)this.getUserObject();
			String l_proxyType = fileInfo[0];
			String l_categType = fileInfo[1];
			// On a type mismatch the method returns after the error dialog, before the current
			// list is touched.
			if (!m_proxyType.equals(l_proxyType) ||  !m_categoryType.equals(l_categType) ) {
				String msg = incompatibleRuleSetMsg;
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}
			//validate the action of each imported rule
			Iterator iter = importedRulesCategoryObj.getRulesList().iterator();
			while (iter.hasNext()) {
				IRule rule =  (IRule) iter.next();
				// Each imported action is passed through validUserDefinedAction before the rule
				// reaches the live list.
				rule.setAction(this.validUserDefinedAction(rule.getAction()));
			}		
			boolean bAppend = true;
			//ask whether to clear the old data
			if(tblMainRules.getModel().getRowCount() > 0) {
				int switch1 = UtilDialog.confirm_yes_no(getTopLevelAncestor(), wantToClearOldListMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				if (switch1 == 0) bAppend =true; else bAppend =false;
			}
			if(bAppend)
				rulesCategoryObj.getRulesList().clear();
			ArrayList list_rules = rulesCategoryObj.getRulesList();
			iter = importedRulesCategoryObj.getRulesList().iterator();
			while (iter.hasNext()) {
				IRule rule = (IRule) iter.next();
				// Imported rules already present by equals are skipped, so duplicates are not
				// added.
				if (!list_rules.contains(rule)) { //rule not in list,add it
					list_rules.add(rule);
				}
			}
			ActionSetting defaultAction = importedRulesCategoryObj.getDefActionSetting();
			//being used to set default action from XML
			String action = validDefaultAction(defaultAction.getAction());
			rulesCategoryObj.getDefActionSetting().setAction(action);
			rulesCategoryObj.getDefActionSetting().setAlarm(defaultAction.isAlarm());
			rulesCategoryObj.getDefActionSetting().setLog(defaultAction.isLog());
			//update default rule.
			IRule defRule = (IRule) getDefualtRuleList().get(0);
			defRule.setAction(action);
			defRule.setAlarm(defaultAction.isAlarm());
			defRule.setLog(defaultAction.isLog());
		} catch(Throwable e) {
			String msg = failToImportMsg;
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
		}
	}
	
	protected void handleExportRules(File file) {
		try {
			// The slots are proxy type, category type and version, which import later reads back
			// from fileInfo[0] and fileInfo[1].
			String[] fileInfo = new String[3];
			fileInfo[0] = m_proxyType;
			fileInfo[1] = m_categoryType;
			fileInfo[2] = Version.getPmVersion();
			RulesCategoryObj rulesCategoryObj = (RulesCategoryObj)this.getUserObject();
			// The XML writer gets a clone, not the live category object.
			RulesCategoryObj rulesCategoryObj_copy = (RulesCategoryObj)rulesCategoryObj.clone();
			ImportExportProxyRuleSetXML.exportRuleset(file, fileInfo, rulesCategoryObj_copy);
		} catch(Throwable e) {
			String msg = failToExportMsg;
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
		}
	}

    //对本类所有静态字符串进行缺省初始化
	private static void resourceDefaults(){
		// {0} in the title patterns is filled by MessageFormat with the rule category.
		newRuletitle		        = "New {0} Rule";
		cloneDialogTitle			= "Clone";
		cloneRuletitle		        = "Clone {0} Rule";
		editRuletitle		        = "Edit {0} Rule";
		viewRuletitle		        = "View {0} Rule";
		incompatibleRuleSetMsg      = "The file contains an incompatible ruleset.";
		wantToClearOldListMsg       = "Do you want to clear the old list first?";
		failToImportMsg             = "Fail to import a ruleset.";
		failToExportMsg             = "Fail to export a ruleset.";
	}

    //静态字符串初始化
	private static void initLocalization(){
		try{
			String str;
			// getResStr returning null keeps the English default set by resourceDefaults.
			str = LocalizeUtils.getResStr(res,"ui.newRuletitle");  			if (str!=null) newRuletitle = str;
			str = LocalizeUtils.getResStr(res,"ui.cloneDialogTitle");  		if (str!=null) cloneDialogTitle = str;
			str = LocalizeUtils.getResStr(res,"ui.cloneRuletitle");  		if (str!=null) cloneRuletitle = str;
			str = LocalizeUtils.getResStr(res,"ui.editRuletitle");  		if (str!=null) editRuletitle = str;
			str = LocalizeUtils.getResStr(res,"ui.viewRuletitle");  		if (str!=null) viewRuletitle = str;
			str = LocalizeUtils.getResStr(res,"msg.incompatibleRuleSet");  	if (str!=null) incompatibleRuleSetMsg = str;
			str = LocalizeUtils.getResStr(res,"msg.wantToClearOldList");  	if (str!=null) wantToClearOldListMsg = str;
			str = LocalizeUtils.getResStr(res,"msg.failToImport");  	 	if (str!=null) failToImportMsg = str;
			str = LocalizeUtils.getResStr(res,"msg.failToExport");  		if (str!=null) failToExportMsg = str;
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}
	}
}
