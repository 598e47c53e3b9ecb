/*
 * Provides the table pane for general proxy rules in one rule category, where rules are added,
 * cloned, edited and imported or exported as ruleset files. Every handler works on the
 * RulesCategoryObj returned by getUserObject and changes its rules list in place. The add, clone
 * and edit handlers open a GeneralRulePropDialog and return a row index, or -1 when the rule is
 * not found or the dialog is not confirmed. Import and export use proxyType together with
 * categoryType to label a file and to decide whether it fits this pane. The static block loads
 * English defaults first and then replaces them with localized strings where the bundle has them.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.xml.ImportExportProxyRuleSetXML;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class GeneralRuleSetsTablePane extends RuleSetsTablePane {

	static Logger logger = Logger.getLogger(GeneralRuleSetsTablePane.class);

	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";

	static ResourceBundle res = null;

    static {
		// resourceDefaults runs before the bundle is loaded, so if getBundle or initLocalization
		// throws, the catch only logs and every message field still holds its English default.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(),e);
		}
    }

	/**
	 * The title patterns use the {0} placeholder, which each handler fills with the category name
	 * through MessageFormat.
	 */
	protected static String newRuletitle;
	protected static String cloneDialogTitle;
	protected static String cloneRuletitle;
	protected static String editRuletitle;
	protected static String viewRuletitle;
	
	protected static String incompatibleRuleSetMsg;  
	protected static String wantToClearOldListMsg; 
	protected static String failToImportMsg;
	protected static String failToExportMsg; 
	
	// Category name written to and checked against exported ruleset files
	private String categoryType = "";    
	/**
	 * Both IPv4 flags are only stored here and passed unchanged to every GeneralRulePropDialog
	 * this pane opens.
	 */
	private boolean supportIPv4MatchType = false;
	private boolean showIPv4InfoText = false;
	
	public GeneralRuleSetsTablePane() {
		super();
	}

	public GeneralRuleSetsTablePane(String proxyType) {
		super(proxyType);
	}

	public void setSupportIPv4MatchType( boolean bSupported) {
		supportIPv4MatchType = bSupported;
	}

	public boolean getSupportIPv4MatchType() {
		return supportIPv4MatchType;
	}

	public void setShowIPv4InfoText( boolean bShowInfo) {
		showIPv4InfoText = bShowInfo;
	}

	public boolean getShowIPv4InfoText() {
		return showIPv4InfoText;
	}

	/**
	 * A null argument is ignored, which keeps categoryType non-null for the categoryType.equals
	 * call in isCompatibleCategory.
	 */
	public void setCategoryType(String stype) {
		if (stype != null) 
			categoryType = stype;
	}


	/**
	 * A negative row means no selection, so the new rule is appended; otherwise it goes right
	 * after the selected row. For example, row 2 gives index 3, and row -1 with 5 rules gives
	 * index 5.
	 */
	@Override
	protected int handleNewMainRule(int row) {
		RulesCategoryObj catObj = (RulesCategoryObj) super.getUserObject();

		GeneralRule newRule = new GeneralRule("");
		newRule.setAction("");

		int insertedRow = -1;
		Container container = getTopLevelAncestor();
		GeneralRulePropDialog dialog = null;
		// The dialog owner is the top-level ancestor, and anything that is not a Dialog is cast to
		// Frame, so this assumes the pane sits inside one of the two.
		if (container instanceof Dialog) { 
			dialog = new GeneralRulePropDialog((Dialog) container, catObj.getRulesList(),  true, false, newRule, super.isEditAllowed(), super.getOverrideUserDefinedActionChoices(), supportIPv4MatchType, showIPv4InfoText, true);
		} else {
			dialog = new GeneralRulePropDialog((Frame) container, catObj.getRulesList(),  true, false, newRule, super.isEditAllowed(), super.getOverrideUserDefinedActionChoices(), supportIPv4MatchType, showIPv4InfoText, true);
		}
		if (super.disableAlarmChkbox) {
			dialog.setDisableAlarmChkbox(super.disableAlarmChkbox);
		}
		// With the default pattern, a category named "Content Type" gives the title "New Content
		// Type Rule".
		dialog.setTitle(MessageFormat.format(newRuletitle, new Object[] { catObj.getRuleCategory() }));
		dialog.snapToCenter(container);
		dialog.setVisible(true);

		// A return code of 0 counts as confirmation, and any other code leaves the list untouched
		// and returns -1.
		if (dialog.getReturnCode() == 0) {
			// add to one specific category
			ArrayList rulesList = catObj.getRulesList();
			// If the list already contains a rule equal to the new one, no second entry is added.
			// Instead the dialog's content is copied into the existing entry and that entry's
			// index is returned.
			if (!rulesList.contains(newRule)) {
				if (row < 0) { 
					insertedRow = rulesList.size(); 
				} else {
					insertedRow = row + 1;
				}
				rulesList.add(insertedRow, newRule);
			} else { // existing rule: copy the new content into it
				 int existingIndex = rulesList.indexOf(newRule);
				 if( existingIndex != -1) {
					 newRule.copyContentTo((GeneralRule) rulesList.get(existingIndex));
					 insertedRow = existingIndex;
				 } // end if 
			}
		}

		return insertedRow;
	}

	/**
	 * The row must be a valid index because rulesList.get(row) is called before any check, and the
	 * clone is always placed directly after its source.
	 */
	@Override
	protected int handleCloneMainRule(int row) {
		RulesCategoryObj catObj = (RulesCategoryObj) super.getUserObject();
		java.util.List rulesList = catObj.getRulesList();
		IRule sourceRule = (IRule) rulesList.get(row);

		if (sourceRule == null) return -1;

		if (! (sourceRule instanceof GeneralRule)) {
			logger.error("Not GeneralRule type");
			return -1;
		}
		int insertedRow = -1;

		// The dialog edits a clone rather than the source rule, so the source is not the object
		// passed to the dialog. For example, a source rule named "Block exe" yields "Clone Block
		// exe" with the default prefix, and the clone is enabled whatever the source's state.
		GeneralRule newRule = (GeneralRule) ((GeneralRule) sourceRule).clone();
		newRule.setName(cloneDialogTitle + " " + sourceRule.getName() );
		newRule.setEnabled(true);

		Container container = getTopLevelAncestor();
		GeneralRulePropDialog dialog = null;
		if (container instanceof Dialog) { 
			dialog = new GeneralRulePropDialog((Dialog) container, catObj.getRulesList(), true, true, newRule, super.isEditAllowed(), super.getOverrideUserDefinedActionChoices(), supportIPv4MatchType, showIPv4InfoText, true);
		} else {
			dialog = new GeneralRulePropDialog((Frame) container, catObj.getRulesList(), true, true, newRule,  super.isEditAllowed(),  super.getOverrideUserDefinedActionChoices(), supportIPv4MatchType, showIPv4InfoText, true);
		}
		if (super.disableAlarmChkbox) {
			dialog.setDisableAlarmChkbox(super.disableAlarmChkbox);
		}
		dialog.setTitle(MessageFormat.format(cloneRuletitle, new Object[] { catObj.getRuleCategory() }));
		dialog.snapToCenter(container);
		dialog.setVisible(true);

		if (dialog.getReturnCode() == 0) {
			// add to one specific category
			ArrayList rulesL = catObj.getRulesList();
			if (!rulesL.contains(newRule)) {
				insertedRow = row + 1;
				rulesL.add(insertedRow, newRule);
			} else { // existing rule: copy the new content into it
				 int existingIndex = rulesL.indexOf(newRule);
				 if( existingIndex != -1 ) {
					 newRule.copyContentTo((GeneralRule) rulesL.get(existingIndex));
					 insertedRow = existingIndex;
				 } // end if 
			}
		}
		return insertedRow;
	}

	/**
	 * The dialog gets the stored rule object itself, not a copy. On confirmation this returns 0
	 * rather than the edited row.
	 */
	@Override
	protected int handleEditMainRule(int row) {
		RulesCategoryObj catObj = (RulesCategoryObj) super.getUserObject();
		java.util.List ruleL = catObj.getRulesList();
		IRule rule = (IRule) ruleL.get(row);
		if (rule == null) {
			return -1;
		}

		if (! (rule instanceof GeneralRule)) {
			logger.error("Not GeneralRule type");
			return -1;
		}
		int insertedRow = -1;

		Container container = getTopLevelAncestor();
		GeneralRulePropDialog dialog = null;
		if (container instanceof Dialog) { 
			dialog = new GeneralRulePropDialog((Dialog) container, catObj.getRulesList(), false, false, (GeneralRule) rule, super.isEditAllowed(),  super.getOverrideUserDefinedActionChoices(), supportIPv4MatchType, showIPv4InfoText, true);
		} else {
			dialog = new GeneralRulePropDialog((Frame) container, catObj.getRulesList(), false, false, (GeneralRule) rule, super.isEditAllowed(),  super.getOverrideUserDefinedActionChoices(), supportIPv4MatchType, showIPv4InfoText, true);
		}
		if (super.disableAlarmChkbox) {
			dialog.setDisableAlarmChkbox(super.disableAlarmChkbox);
		}
		String title;
		// The same dialog opens as either edit or view, and only the title pattern differs
		// according to isEditAllowed.
		if (super.isEditAllowed()) {
			title = editRuletitle;
		} else {		
			title = viewRuletitle;
		}
		dialog.setTitle(MessageFormat.format(title, new Object[] { catObj.getRuleCategory() }));
		dialog.snapToCenter(container);
		dialog.setVisible(true);
		if (dialog.getReturnCode() == 0) {
			insertedRow = 0; // updated it in the property dialog
		}

		return(insertedRow);
	}


    /**
     * Reads the file into a fresh category object, checks its type and category against this pane,
     * maps actions to valid ones, then merges the rules into the current list. Any Throwable along
     * the way, including a failed parse, ends in the generic import failure message.
     */
    @Override
    protected void handleImportRules(File file) {
        
        try{
            RulesCategoryObj catObjNew = new RulesCategoryObj();        
            
            String[] cats = ImportExportProxyRuleSetXML.importRuleset(file, catObjNew, new GeneralRule(""));
            RulesCategoryObj catObj = (RulesCategoryObj) super.getUserObject();
             
            // cats[0] and cats[1] are compared as type and category, matching the first two
            // entries handleExportRules writes.
            if(isCompatibleCategory(cats[0], cats[1])) {
        
	            java.util.List ruleL = catObjNew.getRulesList();
	            
	            // Map each imported action to a valid user-defined action
	            Iterator rulIter = ruleL.iterator();  
	            while (rulIter.hasNext()) {
	                IRule rule = (IRule) rulIter.next();
	                rule.setAction(validUserDefinedAction(rule.getAction()));
	            }
	            
	            boolean isCleared = true;    
	            // The user is asked only when the table already has rows. Any answer other than 0
	            // keeps the old rules and appends to them.
	            if (tblMainRules.getModel().getRowCount() > 0 ) {
	                int resp = UtilDialog.confirm_yes_no(getTopLevelAncestor(), wantToClearOldListMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	                if (resp != 0) {
	                    isCleared = false;                    
	                }                
	            }   
	            
	            if (isCleared) {
	                catObj.getRulesList().clear();
	            }
	            ArrayList rulesL = catObj.getRulesList();        
	            
	            rulIter = ruleL.iterator();  
	            while (rulIter.hasNext()) {
	                IRule rule = (IRule) rulIter.next();
	                
	                // Imported rules that equal an existing entry are skipped, so a merge without
	                // clearing does not create duplicates.
	                if (!rulesL.contains(rule)) {
	                    rulesL.add(rule);
	                }            
	            }  
	            
	            ActionSetting actionsetttingNew = catObjNew.getDefActionSetting();
	            // The imported default action passes through validDefaultAction, and the same
	            // value goes to both the category's default setting and the first default rule.
	            String action = validDefaultAction(actionsetttingNew.getAction());
	            catObj.getDefActionSetting().setAction(action);
	            catObj.getDefActionSetting().setAlarm(actionsetttingNew.isAlarm());
	            catObj.getDefActionSetting().setLog(actionsetttingNew.isLog());
	            
	            // The first entry of the default rule list is updated with the same action, alarm
	            // and log values, so it stays in step with the category's default setting.
	            IRule defaultRule = (IRule) super.getDefualtRuleList().get(0);
	            defaultRule.setAction(action);
	            defaultRule.setAlarm(actionsetttingNew.isAlarm());
	            defaultRule.setLog(actionsetttingNew.isLog());
            } else {
                UtilDialog.error(getTopLevelAncestor(), incompatibleRuleSetMsg, ConfigConst.GENERIC_DIALOG_TITLE);                
            }
        }catch(Throwable ex){
            UtilDialog.error(getTopLevelAncestor(), failToImportMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }

      @Override
      protected void handleExportRules(File file) {
        try{    
            RulesCategoryObj catObj = (RulesCategoryObj) super.getUserObject();
            // The header order is proxy type, category type, then version, and handleImportRules
            // reads the first two of these back. A clone of the category is what gets exported.
            String[] catGory = {proxyType, categoryType,  Version.getPmVersion()};            
            
            ImportExportProxyRuleSetXML.exportRuleset(file, catGory, (RulesCategoryObj) catObj.clone()); 
        }catch(Throwable ex){
            UtilDialog.error(getTopLevelAncestor(), failToExportMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }  
    
    /**
     * @param type
     * @param category
     * @return compatible category or not
     */
    protected boolean isCompatibleCategory(String type, String category) {                     
        
        //Content Type
        //HTTP:Content Type, Explicit:Content Type, SMTP:Content Types, POP3:Content Types, Mail:Content Types
        String[] content_Types = {"HTTP:Content Type", "Explicit:Content Type", "SMTP:Content Types", "POP3:Content Types", "Mail:Content Types"};
        ArrayList contentTypeL = new ArrayList(Arrays.asList(content_Types));
        
        if(contentTypeL.contains(proxyType+":"+categoryType) && contentTypeL.contains(type+":"+category)) {
            return true;
        }
        
        //FileName Type
        //FTP:Upload, FTP:Download, HTTP:URL Paths, Explicit:URL Paths, SMTP:Filenames, POP3:Filenames, Mail:Filenames
        String[] fileNam_Types = {"FTP:Upload", "FTP:Download", "HTTP:URL Paths", "Explicit:URL Paths", "SMTP:Filenames", "POP3:Filenames", "Mail:Filenames"};
        ArrayList fileNameL = new ArrayList(Arrays.asList(fileNam_Types));
        
        if(fileNameL.contains(proxyType+":"+categoryType) && fileNameL.contains(type+":"+category)) {
            return true;
        }
        
        //Mail From, Rcpt To
        //SMTP:Mail From, SMTP:Rcpt To        
        String[] mailF_Rcpt_Types = {"SMTP:Mail From", "SMTP:Rcpt To"};
        ArrayList mailF_RcptL = new ArrayList(Arrays.asList(mailF_Rcpt_Types));
        
        if(mailF_RcptL.contains(proxyType+":"+categoryType) && mailF_RcptL.contains(type+":"+category)) {
            return true;
        }
        
        //Authentication
        //SMTP:Authentication, POP3:Authentication, 
        String[] auth_Types = {"SMTP:Authentication", "POP3:Authentication"};
        ArrayList authTypeL = new ArrayList(Arrays.asList(auth_Types));
        
        if(authTypeL.contains(proxyType+":"+categoryType) && authTypeL.contains(type+":"+category)) {
            return true;
        } 

        // An exact match is the fallback for categories that belong to none of the groups.
        if(proxyType.equals(type) && categoryType.equals(category)) {
            return true;
        } 
        
        return false;            
    }

	/**
	 * These English strings stay in effect for any key the resource bundle does not supply.
	 */
	private static void resourceDefaults() {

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
	 * Each lookup replaces its default only when it returns non-null. If a lookup throws part-way,
	 * the fields after it keep their defaults and the error is printed and logged.
	 */
	private static void initLocalization() {
		try {
			String newRuletitleTmp = LocalizeUtils.getResStr(res, "ui.newRuletitle");
			if (newRuletitleTmp != null) {
				newRuletitle = newRuletitleTmp; 
			}
			String cloneDialogTitleTmp = LocalizeUtils.getResStr(res, "ui.cloneDialogTitle");
			if (cloneDialogTitleTmp != null) {
				cloneDialogTitle = cloneDialogTitleTmp; 
			}
			
			String cloneRuletitleTmp = LocalizeUtils.getResStr(res, "ui.cloneRuletitle");
			if (cloneRuletitleTmp  != null) {
				cloneRuletitle = cloneRuletitleTmp;
			}
			
			String editRuletitleTmp = LocalizeUtils.getResStr(res, "ui.editRuletitle");
			if (editRuletitleTmp  != null) {
				editRuletitle = editRuletitleTmp;
			}
			
			String viewRuletitleTmp = LocalizeUtils.getResStr(res, "ui.viewRuletitle");
			if (viewRuletitleTmp  != null) {
				viewRuletitle = viewRuletitleTmp;
			}
			
			String incompatibleRuleSetMsgTmp = LocalizeUtils.getResStr(res, "msg.incompatibleRuleSet");
			if (incompatibleRuleSetMsgTmp  != null) {
				incompatibleRuleSetMsg = incompatibleRuleSetMsgTmp;
			}
			
			String wantToClearOldListMsgTmp = LocalizeUtils.getResStr(res, "msg.wantToClearOldList");
			if (wantToClearOldListMsgTmp  != null) {
				wantToClearOldListMsg = wantToClearOldListMsgTmp;
			}
			
			String failToImportMsgTmp = LocalizeUtils.getResStr(res, "msg.failToImport");
			if (failToImportMsgTmp  != null) {
				failToImportMsg = failToImportMsgTmp;
			}
			
			String failToExportMsgTmp = LocalizeUtils.getResStr(res, "msg.failToExport");
			if (failToExportMsgTmp  != null) {
				failToExportMsg = failToExportMsgTmp;
			}
		
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);
		}	
	}


}
