/*
 * Backs the table of opcode rules for one rule category: the rules live in a RulesCategoryObj
 * taken from the superclass's getUserObject, and this class adds, clones, edits, imports and
 * exports them. Adding, cloning and editing each open an OpCodesRulePropDialog under the top-level
 * Dialog or Frame and change the list only when the dialog returns code 0. Import and export go
 * through ImportExportProxyRuleSetXML. Export writes proxyType and categoryType into the file, and
 * import refuses any file whose types differ. The user-visible strings are static, are set once
 * when the class loads and are shared by every instance.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.xml.ImportExportProxyRuleSetXML;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.OpCodesRule;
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

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class OpCodesRuleSetsTablePane extends RuleSetsTablePane {

	/**
	 * Both start as "" and stay so until a setter gets a non-null value; they are the first two
	 * header entries written on export and compared on import.
	 */
	private String proxyType = "";
	private String categoryType = "";

	static Logger logger = Logger.getLogger(OpCodesRuleSetsTablePane.class);

	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";

	static ResourceBundle res = null;

	static {
		// Defaults are set before the bundle is loaded, so if loading throws, initLocalization is
		// skipped and the English defaults still apply; the error is only logged, so class loading
		// goes on.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	// ################################################
	// # Name : title
	// # Desc : Localization
	// ################################################
	private static String newRuletitle;
	/**
	 * Title patterns for MessageFormat, where {0} is replaced by the category name, e.g. "Edit {0}
	 * Rule" with category "SIP" gives "Edit SIP Rule".
	 */
	private static String cloneDialogTitle;
	private static String cloneRuletitle;
	private static String editRuletitle;
	private static String viewRuletitle;

	/**
	 * Texts for the error and yes/no dialogs shown by import and export.
	 */
	private static String incompatibleRuleSetMsg;
	private static String wantToClearOldListMsg;
	private static String failToExportMsg;
	private static String failToImportMsg;

	// --------------------------------------------------------------

	public OpCodesRuleSetsTablePane() {
		super();
	}

	/**
	 * A null argument is ignored, so the field is never null when import calls equals on it.
	 */
	public void setProxyType(String ptype) {
		if (ptype != null) {
			proxyType = ptype;
		}
	}

	public void setCategoryType(String ctype) {
		if (ctype != null) {
			categoryType = ctype;
		}
	}

	/**
	 * Returns the list index where the new rule was stored, or -1 if the dialog was not accepted.
	 * With selectedRow 2 the rule goes to index 3; with no selection (-1) and 5 rules it is
	 * appended at index 5.
	 */
	protected int handleNewMainRule(int selectedRow) {
		int ncount = -1;
		RulesCategoryObj rulesCatObj = (RulesCategoryObj) super.getUserObject();
		OpCodesRule newRule = new OpCodesRule("");
		newRule.setAction("");
		OpCodesRulePropDialog dlg = null;
		// Any ancestor that is not a Dialog is cast to Frame, so the pane must sit inside one of
		// the two.
		Container parent_container = getTopLevelAncestor();
		if (parent_container instanceof Dialog) {
			dlg =
				new OpCodesRulePropDialog(
					(Dialog) parent_container,
					rulesCatObj.getRulesList(),
					true,
					false,
					(OpCodesRule) newRule,
					super.isEditAllowed(),
					true);
		} else {
			dlg =
				new OpCodesRulePropDialog(
					(Frame) parent_container,
					rulesCatObj.getRulesList(),
					true,
					false,
					(OpCodesRule) newRule,
					super.isEditAllowed(),
					true);
		}
		dlg.setTitle(MessageFormat.format(newRuletitle, new String[] { rulesCatObj.getRuleCategory()}));
		dlg.snapToCenter(parent_container);
		dlg.setVisible(true);
		if (dlg.getReturnCode() == 0) {
			ArrayList ruleList = rulesCatObj.getRulesList();
			// contains and indexOf use the rules' equals; when an equal rule is already listed,
			// its content is overwritten by the new one and its index is returned instead of
			// adding a duplicate.
			if (ruleList.contains(newRule) == false) {
				if (selectedRow < 0) {
					ncount = ruleList.size();
				} else {
					ncount = selectedRow + 1;
				}
				ruleList.add(ncount, newRule);
			} else {
				// check duplicate, and overwrite values
				int repeatindex = ruleList.indexOf(newRule);
				if (repeatindex != -1) {
					newRule.copyContentTo((OpCodesRule) ruleList.get(repeatindex));
					ncount = repeatindex;
				}
			}
		}
		return ncount;
	}

	protected int handleCloneMainRule(int selectedRow) {
		int ncount = -1;
		RulesCategoryObj rulesCatObj = (RulesCategoryObj) super.getUserObject();
		// selectedRow must be a valid index; get throws for -1 or an index past the end.
		IRule ruleObj = (IRule) rulesCatObj.getRulesList().get(selectedRow);
		if (ruleObj == null) {
			return ncount;
		}

		if (!(ruleObj instanceof OpCodesRule)) {
			logger.error("Not OpCodesRule type");
			return -1;
		}
		OpCodesRule newRule = (OpCodesRule) ((OpCodesRule) ruleObj).clone();
		// prefix the clone title to the name of the copy.
		newRule.setName(cloneDialogTitle + " " + ruleObj.getName());
		newRule.setEnabled(true);

		OpCodesRulePropDialog dlg = null;
		Container parent_container = getTopLevelAncestor();
		if (parent_container instanceof Dialog) {
			dlg =
				new OpCodesRulePropDialog(
					(Dialog) parent_container,
					rulesCatObj.getRulesList(),
					true,
					true,
					(OpCodesRule) newRule,
					super.isEditAllowed(),
					true);
		} else {
			dlg =
				new OpCodesRulePropDialog(
					(Frame) parent_container,
					rulesCatObj.getRulesList(),
					true,
					true,
					(OpCodesRule) newRule,
					super.isEditAllowed(),
					true);
		}
		dlg.setTitle(MessageFormat.format(cloneRuletitle, new String[] { rulesCatObj.getRuleCategory()}));
		dlg.snapToCenter(parent_container);
		dlg.setVisible(true);
		if (dlg.getReturnCode() == 0) {
			ArrayList ruleList = rulesCatObj.getRulesList();
			if (ruleList.contains(newRule) == false) {
				ncount = selectedRow + 1;
				ruleList.add(ncount, newRule);
			} else {
				// check duplicate, and overwrite values
				int repeatindex = ruleList.indexOf(newRule);
				if (repeatindex != -1) {
					newRule.copyContentTo((OpCodesRule) ruleList.get(repeatindex));
					ncount = repeatindex;
				}
			}
		}
		return ncount;
	}

	protected int handleEditMainRule(int selectedRow) {
		RulesCategoryObj rulesCatObj = (RulesCategoryObj) super.getUserObject();
		// The listed rule object itself is passed to the dialog, so any change the dialog makes to
		// it lands directly in the list.
		IRule ruleObj = (IRule) rulesCatObj.getRulesList().get(selectedRow);

		if (ruleObj == null) {
			return -1;
		}
		if (!(ruleObj instanceof OpCodesRule)) {
			logger.error("Not OpCodesRule type");
			return -1;
		}

		int result = -1;
		OpCodesRulePropDialog dlg = null;
		Container parent_container = getTopLevelAncestor();
		if (parent_container instanceof Dialog) {
			dlg =
				new OpCodesRulePropDialog(
					(Dialog) parent_container,
					rulesCatObj.getRulesList(),
					false,
					false,
					(OpCodesRule) ruleObj,
					super.isEditAllowed(),
					true);
		} else {
			dlg =
				new OpCodesRulePropDialog(
					(Frame) parent_container,
					rulesCatObj.getRulesList(),
					false,
					false,
					(OpCodesRule) ruleObj,
					super.isEditAllowed(),
					true);
		}
		// The same dialog opens either way; only its title switches between edit and view
		// according to isEditAllowed.
		if (super.isEditAllowed()) {
			dlg.setTitle(MessageFormat.format(editRuletitle, new String[] { rulesCatObj.getRuleCategory()}));
		} else {
			dlg.setTitle(MessageFormat.format(viewRuletitle, new String[] { rulesCatObj.getRuleCategory()}));
		}

		dlg.snapToCenter(parent_container);
		dlg.setVisible(true);
		// Returns 0 when the dialog was accepted and -1 otherwise.
		if (dlg.getReturnCode() == 0) {
			result = 0;
		}

		return result;
	}

	protected void handleImportRules(File file) {

		try {
			// The file is read into temporary objects first, so a file with the wrong proxy or
			// category type is rejected before the current list is touched.
			RulesCategoryObj tmpRuleCatObj = new RulesCategoryObj();
			IRule tmpOpCodeRule = new OpCodesRule("");
			String[] ret = ImportExportProxyRuleSetXML.importRuleset(file, tmpRuleCatObj, tmpOpCodeRule);
			RulesCategoryObj rulesCatObj = (RulesCategoryObj) super.getUserObject();
			// ret[0] and ret[1] are the proxy and category types read from the file's header,
			// matching the order handleExportRules writes them.
			String pt = ret[0];
			String ct = ret[1];

			if (!proxyType.equals(pt) || !categoryType.equals(ct)) {
				String msg = incompatibleRuleSetMsg;
				UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return;
			}

			ArrayList iruleList = tmpRuleCatObj.getRulesList();
			Iterator iruleIT = iruleList.iterator();
			IRule iruleObj = null;
			// Each imported action is passed through validUserDefinedAction before any rule joins
			// the live list.
			while (iruleIT.hasNext()) {
				iruleObj = (IRule) iruleIT.next();
				iruleObj.setAction(validUserDefinedAction(iruleObj.getAction()));
			}

			// an empty table is cleared without asking
			int res = JOptionPane.YES_OPTION;
			// With existing rows, answering yes replaces the list and answering no merges, adding
			// only imported rules not equal to one already listed.
			if (tblMainRules.getModel().getRowCount() > 0) {
				res = UtilDialog.confirm_yes_no(getTopLevelAncestor(), wantToClearOldListMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			}
			if (res == JOptionPane.YES_OPTION) {
				rulesCatObj.getRulesList().clear();
			}
			ArrayList oruleList = rulesCatObj.getRulesList();
			iruleIT = iruleList.iterator();
			while (iruleIT.hasNext()) {
				iruleObj = (IRule) iruleIT.next();
				if (oruleList.contains(iruleObj) == false) {
					oruleList.add(iruleObj);
				}
			}
			// handle default action
			ActionSetting defaultAction = tmpRuleCatObj.getDefActionSetting();
			String daction = validDefaultAction(defaultAction.getAction());
			rulesCatObj.getDefActionSetting().setAction(daction);
			rulesCatObj.getDefActionSetting().setAlarm(defaultAction.isAlarm());
			rulesCatObj.getDefActionSetting().setLog(defaultAction.isLog());
			iruleObj = (IRule) super.getDefualtRuleList().get(0);
			iruleObj.setAction(daction);
			iruleObj.setAlarm(defaultAction.isAlarm());
			iruleObj.setLog(defaultAction.isLog());
		} catch (Throwable te) {
			String msg = failToImportMsg;
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
		}
	}

	protected void handleExportRules(File file) {
		try {
			// Header order is proxy type, category type, then the program version; import reads
			// the first two back by position.
			String[] ret = new String[3];
			ret[0] = proxyType;
			ret[1] = categoryType;
			ret[2] = Version.getPmVersion();

			// A clone of the category object is handed to the exporter rather than the live
			// object.
			ImportExportProxyRuleSetXML.exportRuleset(
				file,
				ret,
				(RulesCategoryObj) ((RulesCategoryObj) super.getUserObject()).clone());
		} catch (Throwable te) {
			String msg = failToExportMsg;
			UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
		}
	}

	// ================================================================================
	// ## Localization Region
	// ================================================================================

	private static void resourceDefaults() {
		// Fallback English texts used for any key the bundle lacks.
		newRuletitle = "New {0} Rule";
		cloneDialogTitle = "Clone";
		cloneRuletitle = "Clone {0} Rule";
		editRuletitle = "Edit {0} Rule";
		viewRuletitle = "View {0} Rule";
		incompatibleRuleSetMsg = "The file contains an incompatible ruleset.";
		wantToClearOldListMsg = "Do you want to clear the old list first?";
		failToImportMsg = "Fail to import a ruleset.";
		failToExportMsg = "Fail to export a ruleset.";
	}

	/**
	 * Reads the localized values from the resource bundle, keeping the
	 * defaults where no value is found.
	 */
	private static void initLocalization() {
		// Each key that yields null keeps its current default; an exception stops the remaining
		// lookups, so the keys after it keep their defaults too.
		try {
			String str = LocalizeUtils.getResStr(res, "ui.newRuletitle");
			if (str != null) {
				newRuletitle = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.cloneDialogTitle");
			if (str != null) {
				cloneDialogTitle = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.cloneRuletitle");
			if (str != null) {
				cloneRuletitle = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.editRuletitle");
			if (str != null) {
				editRuletitle = str;
			}
			str = LocalizeUtils.getResStr(res, "ui.viewRuletitle");
			if (str != null) {
				viewRuletitle = str;
			}
			str = LocalizeUtils.getResStr(res, "msg.incompatibleRuleSet");
			if (str != null) {
				incompatibleRuleSetMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "msg.wantToClearOldList");
			if (str != null) {
				wantToClearOldListMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "msg.failToImport");
			if (str != null) {
				failToImportMsg = str;
			}
			str = LocalizeUtils.getResStr(res, "msg.failToExport");
			if (str != null) {
				failToExportMsg = str;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
