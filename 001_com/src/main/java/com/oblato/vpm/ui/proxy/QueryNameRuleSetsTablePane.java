/*
 * Handles the new, clone and edit actions of a query-name rule table. Each opens a modal
 * QueryNameRulePropDialog for a GeneralRule and folds the result back into the RulesCategoryObj's
 * rule list. Each handler picks the top-level window as owner and passes the shared rule list,
 * edit right and override action choices. It may disable the alarm checkbox, replaces the dialog
 * title with a category-specific one, and blocks in setVisible until the dialog closes. A return
 * code of 0 counts as accepted; the handlers then return an index, and -1 otherwise.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class QueryNameRuleSetsTablePane  extends GeneralRuleSetsTablePane {
	static Logger logger = Logger.getLogger(QueryNameRuleSetsTablePane.class);

	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	
	@Override
	protected int handleNewMainRule(int index) {
		// The new rule starts with an empty name and an empty action. This same object is what
		// gets inserted or copied on acceptance.
		RulesCategoryObj userObj = (RulesCategoryObj) super.getUserObject(); 
		GeneralRule rule = new GeneralRule("");

		rule.setAction("");

		int ruleIndex = -1;
		QueryNameRulePropDialog dlg = null;

		Container parent = this.getTopLevelAncestor();
		// The dialog is owned by the enclosing Dialog when there is one; any other ancestor is
		// cast to Frame.
		if (parent instanceof Dialog) {
			dlg = new QueryNameRulePropDialog((Dialog)parent, userObj.getRulesList(), 
						true, false, rule, super.isEditAllowed(),
						super.getOverrideUserDefinedActionChoices(),
						true);
		} 
		else {
			dlg = new QueryNameRulePropDialog((Frame) parent, userObj.getRulesList(), 
						true, false, rule, super.isEditAllowed(), 
						super.getOverrideUserDefinedActionChoices(), 
						true);
		}

		// Only a true flag is forwarded, so otherwise the pane keeps its own setting.
		if(disableAlarmChkbox== true)
			dlg.setDisableAlarmChkbox(disableAlarmChkbox);

		// Overrides the title the dialog constructor set; the rule category fills {0} of the
		// pattern.
		dlg.setTitle(MessageFormat.format(newRuletitle, 
  				new Object[]{userObj.getRuleCategory()}));
		dlg.snapToCenter(parent);
		// The dialog is modal, so this call returns only after it closes, and getReturnCode is
		// then final.
		dlg.setVisible(true);
		if(dlg.getReturnCode() == 0) {
			ArrayList list = userObj.getRulesList();

			// If an equal rule is already listed, its content is overwritten instead of adding a
			// second entry. Otherwise index < 0 appends and any other index inserts after it: with
			// 3 rules, index -1 gives 3 and index 1 gives 2.
			if(list.contains(rule) == false) {
				if(index < 0)
					ruleIndex = list.size();
				else
					ruleIndex = index + 1;
				
				list.add(ruleIndex, rule);	
			} else {
				int listIndex = list.indexOf(rule);
				if(listIndex != -1) {
					GeneralRule targetRule = (GeneralRule) list.get(listIndex);
					rule.copyContentTo( targetRule);
					ruleIndex = listIndex;
				}
			}
		}
		return ruleIndex;
	}
	
	
	@Override
	protected int handleCloneMainRule(int index) {
		RulesCategoryObj userObj = (RulesCategoryObj) super.getUserObject();
		// A null entry, or one that is not a GeneralRule, yields -1 without opening a dialog.
		IRule rule = (IRule) userObj.getRulesList().get(index);
		if (rule == null)
			return -1;
		if (!(rule instanceof GeneralRule)) {
			logger.error("Not GeneralRule type");
			return -1;
		}
		int ruleIndex = -1;

		// The dialog edits newRule, cloned from the selected entry, renamed with cloneDialogTitle
		// and a space in front, and enabled.
		GeneralRule newRule = (GeneralRule) ((GeneralRule) rule).clone();
		newRule.setName(cloneDialogTitle + " " + rule.getName());
		newRule.setEnabled(true);
		QueryNameRulePropDialog dlg = null;

		java.awt.Container parent = this.getTopLevelAncestor();
		if (parent instanceof Dialog) {
			dlg = new QueryNameRulePropDialog((Dialog)parent, userObj.getRulesList(), 
				true, true, newRule, super.isEditAllowed(), 
				super.getOverrideUserDefinedActionChoices(), 
				true);
		} 
		else {
			dlg = new QueryNameRulePropDialog((Frame)parent, userObj.getRulesList(), 
					true, true, newRule, super.isEditAllowed(), 
					super.getOverrideUserDefinedActionChoices(), 
					true);
		}
		
		if(disableAlarmChkbox== true)
			dlg.setDisableAlarmChkbox(disableAlarmChkbox);

		dlg.setTitle(MessageFormat.format(cloneRuletitle, new Object[]{userObj.getRuleCategory()}));
		dlg.snapToCenter(parent);
		dlg.setVisible(true);

		if(dlg.getReturnCode() == 0) {
			ArrayList list = userObj.getRulesList();
			// An accepted clone goes right after its source: selecting index 2 inserts at 3. An
			// equal rule already present is updated in place instead.
			if(list.contains(newRule) == false) {
				ruleIndex = index + 1;			
				list.add(ruleIndex, newRule);
			}
			else {
				int listIndex = list.indexOf(newRule);
				if(listIndex != -1) {
					GeneralRule targetRule = (GeneralRule) list.get(listIndex);
					newRule.copyContentTo( targetRule);
					ruleIndex = listIndex;
				}
			}
		}	
		return ruleIndex;
	}
	
		
	@Override
	protected int handleEditMainRule(int index) {
		RulesCategoryObj userObj = (RulesCategoryObj) super.getUserObject();
		// Same entry checks as for cloning; the list's own rule object is then handed to the
		// dialog with isNewRule false.
		IRule rule = (IRule) userObj.getRulesList().get(index);
		if (rule == null)
			return -1;
		if (!(rule instanceof GeneralRule)) {
			logger.error("Not GeneralRule type");
			return -1;
		}
		int ruleIndex = -1;

		QueryNameRulePropDialog dlg = null;
		
		java.awt.Container parent = this.getTopLevelAncestor();
		if (parent instanceof Dialog) {
			dlg = new QueryNameRulePropDialog((Dialog)parent, userObj.getRulesList(), 
						false, false, (GeneralRule)rule, super.isEditAllowed(), 
						super.getOverrideUserDefinedActionChoices(),
						true);
		} 
		else {
			dlg = new QueryNameRulePropDialog((Frame)parent, userObj.getRulesList(), 
						false, false, (GeneralRule)rule, super.isEditAllowed(), 
						super.getOverrideUserDefinedActionChoices(), 
						true);
		}
		
		if(disableAlarmChkbox== true)
			dlg.setDisableAlarmChkbox(disableAlarmChkbox);
	
		String title = "";
		// Without edit rights the view pattern is used, matching the dialog's view-only mode.
		if (super.isEditAllowed()) 
			title = MessageFormat.format(editRuletitle, new Object[]{userObj.getRuleCategory()});
		else 
			title = MessageFormat.format(viewRuletitle, new Object[]{userObj.getRuleCategory()});
		dlg.setTitle(title);		
		dlg.snapToCenter(parent);
		dlg.setVisible(true);
		// An accepted edit reports 0 rather than the rule's index; the list itself is not changed
		// here.
		if(dlg.getReturnCode() == 0) {
			ruleIndex = 0;
		}
		return ruleIndex;
	}
}
