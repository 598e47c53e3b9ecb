/*
 * Builds the dialog that creates, clones or edits one application control action object. The
 * static initializer loads default title patterns and then replaces them with localized text from
 * the resource bundle. Each constructor first builds the content pane and sets the title for its
 * case in createContentPanel, then lays out the pane and buttons through the superclass, and calls
 * checkPermissions last. That order matters: a read-only permission replaces the earlier title
 * with the view title and disables editing.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.ui.util.CheckPermission;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * 
 * Application Control Action 객체를 생성/수정/복제하는 대화상자.
 *          
 */
public class AppBlockingActionPropDialog extends CommonPropDialog implements CheckPermission {

	static Logger logger = Logger.getLogger(AppBlockingActionPropDialog.class);
	static final String resourceFile = "com.oblato.vpm.ui.Resource";
	static ResourceBundle res = null;
	static {
		// Defaults are set before the bundle is read, so each title keeps a usable pattern if the
		// bundle or a key is missing. Any Throwable is caught and logged, so a loading failure
		// does not stop the class from initializing.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	/**
	 * These are MessageFormat patterns filled with title. For example, editTitle "Edit {0}" gives
	 * "Edit Application Control Action".
	 */
	private static String title,
	predefinedTitle, editTitle, cloneTitle, newTitle, viewTitle, templateTitle;

	private AppBlockingActionPropPane panelMain = null; //Property content panel
	private UtilButtonPanel panelButton = new UtilButtonPanel(11); //button panel

	public AppBlockingActionPropDialog(Frame frame, IPropertyManager props, boolean isProfile,
	ArrayList<String> usingList, boolean caseNew, boolean caseClone, AppActionObj data,
	boolean isModal) {
		// The title starts empty and createContentPanel sets it for the chosen case.
		super(frame, "", isModal); 
		Assert.isTrue(props != null);

		// panelMain must exist before initialize receives it, and checkPermissions runs last so
		// its view title wins.
		createContentPanel(props, isProfile, usingList, caseNew, caseClone, data);
		super.initialize(panelMain, panelButton, false);	
		checkPermissions(props);
	}

	//Case New
	public AppBlockingActionPropDialog(Frame frame, IPropertyManager props, boolean isProfile,
	ArrayList<String> usingList, boolean isModal) {	
		// The new case passes null data and caseClone false, so createContentPanel takes its
		// new-object branch.
		this(frame, props, isProfile, usingList, true, false, null, isModal);
	}

	//Case Edit
	public AppBlockingActionPropDialog(Frame frame, IPropertyManager props, boolean isProfile,
	ArrayList<String> usingList, AppActionObj data, boolean isModal) {
		this(frame, props, isProfile, usingList, false, false, data, isModal);
	}

	public AppBlockingActionPropDialog(Dialog dialog, IPropertyManager props, boolean isProfile,
	ArrayList<String> usingList, boolean caseNew, boolean caseClone, AppActionObj data,
	boolean isModal) {
		super(dialog, "", isModal);
		Assert.isTrue(props != null);

		createContentPanel(props, isProfile, usingList, caseNew, caseClone, data);
		super.initialize(panelMain, panelButton, false);
		checkPermissions(props);
	}

	//Case New
	public AppBlockingActionPropDialog(Dialog dialog, IPropertyManager props, boolean isProfile,
	ArrayList<String> usingList, boolean isModal) {	
		this(dialog, props, isProfile, usingList, true, false, null, isModal);
	}

	//Case Edit
	public AppBlockingActionPropDialog(Dialog dialog, IPropertyManager props, boolean isProfile,
	ArrayList<String> usingList, AppActionObj data, boolean isModal) {
		this(dialog, props, isProfile, usingList, false, false, data, isModal);
	}

	/**
	 * This overload does nothing; only the one-argument version applies permissions.
	 */
	public void checkPermissions(IPropertyManager props, Object data) { }

	public void checkPermissions(IPropertyManager props) {
		VPMPermissionManager pm = null;
		try {
			// props must be a DefaultPropertyManager with a VPMPermissionManager. If a cast fails,
			// the exception is caught and logged and the dialog stays editable.
			pm = (VPMPermissionManager) ((DefaultPropertyManager) props).getPermissionManager();
			int res = pm.getPermission(Integer.valueOf(232));	
			// 1: read-only permission
			if (1 == res) {
				setViewOnly(true);
				setTitle(MessageFormat.format(viewTitle, new Object[] {title}));
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}		
	}

	/**
	 * panelMain must already be built, so this only works after createContentPanel has run.
	 */
	public void setViewOnly(boolean viewOnly) {
		panelButton.getOkButton().setEnabled(!viewOnly);
		panelMain.setGUIEnabled(!viewOnly);	
	}

	/**
	 * Creates the action object for the new, clone or edit case and
	 * passes it to the content panel component for property management
	 */
	private void createContentPanel(IPropertyManager props, boolean isProfile, 
	ArrayList<String> usingList, boolean caseNew, boolean caseClone, AppActionObj data) {
		Assert.isTrue(props != null);

		// One argument array is shared by every title pattern below.
		final Object[] msgObject = new Object[] {title};
		final String name = "AppControl";
		final String comment = "";

		AppActionObj obj = null;
		// Whenever caseNew is false the edit branch runs, even if caseClone is true. The clone
		// branch runs only when caseNew and caseClone are both true.
		if (false == caseNew) {
			Assert.isTrue(data != null);
			// The pane edits the caller's own object here, because obj is the same reference as
			// data.
			obj = data;
			// The title order is predefined first, then template, then plain edit.
			if (true == data.isPredefined()) {
				setTitle(MessageFormat.format(predefinedTitle, msgObject));
			} else if(data.isTemplateObj()){
				setTitle(MessageFormat.format(templateTitle, msgObject));
			} else {
				setTitle(MessageFormat.format(editTitle, msgObject));
			}
		} else if (true == caseClone) {
			setTitle(MessageFormat.format(cloneTitle, msgObject));
			// data is dereferenced here, so the clone case needs a non-null data object.
			obj = (AppActionObj) data.clone();
			String finalName = obj.getName();
			// With a usingList, the name is made unique against those names. Without one,
			// NameGenerator gets the "app-action" key, the empty comment, 42 and props.
			if (null != usingList) {
				finalName = NameGenerator.getUniqueName(finalName, usingList);
			} else {
				finalName = NameGenerator.getSizedUniqueName(
					"app-action", 
					finalName, comment, 
					42, props);
			}
			obj.setName(finalName);
			// The clone is reset to not predefined and its property is set to 0, whatever the
			// source held.
			obj.setPredefined(false);
			obj.setProperty(0);
		} else {
			setTitle(MessageFormat.format(newTitle, msgObject));
			// New names start from "AppControl" and are then made unique the same way as clones.
			String finalName = name;	
			
			if (null != usingList) {
				finalName = NameGenerator.getUniqueName(finalName, usingList);
			} else {
				finalName = NameGenerator.getSizedUniqueName(
					"app-action", 
					finalName, comment, 
					42, props);
			}	
			obj = new AppActionObj(finalName, comment, false);		
		}

		// The pane receives caseNew, which is true for the clone case as well.
		panelMain = new AppBlockingActionPropPane(props, isProfile, usingList, obj, caseNew);
	}

	private static void resourceDefaults() {
		title = "Application Control Action";    
		predefinedTitle = "{0} (predefined)";   	
		editTitle = "Edit {0}";   	
		cloneTitle = "Clone {0}";   	
		newTitle = "New {0}"; 	
		viewTitle = "View {0}";
		templateTitle = "{0} (template-created)";
	}

	/**
	 * Each key replaces its default only when a non-null string is found. If an exception occurs
	 * partway, the titles not yet read keep their defaults.
	 */
	private static void initLocalization() {
		try {
			String str = null;		
			final String textTitle = "AppBlockingActionPropDialog.ui.title";
			final String textPredefinedTitle = "AppBlockingActionPropDialog.ui.predefinedTitle";
			final String textEditTitle = "AppBlockingActionPropDialog.ui.editTitle";
			final String textCloneTitle = "AppBlockingActionPropDialog.ui.cloneTitle";
			final String textNewTitle = "AppBlockingActionPropDialog.ui.newTitle";  
			final String textViewTitle = "AppBlockingActionPropDialog.ui.viewTitle";
			final String textTemplateTitle = "AppBlockingActionPropDialog.ui.templateTitle";
			
			str = LocalizeUtils.getResStr(res, textTitle);
			if (null != str) title = str;	
			str = LocalizeUtils.getResStr(res, textPredefinedTitle);
			if (null != str) predefinedTitle = str;  
			str = LocalizeUtils.getResStr(res, textEditTitle);
			if (null != str) editTitle = str;
			str = LocalizeUtils.getResStr(res, textCloneTitle);
			if (null != str) cloneTitle = str;      
			str = LocalizeUtils.getResStr(res, textNewTitle);
			if (null != str) newTitle = str;
			str = LocalizeUtils.getResStr(res, textViewTitle);
			if (null != str) viewTitle = str;			
			str = LocalizeUtils.getResStr(res, textTemplateTitle);
			if (null != str) templateTitle = str;			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
