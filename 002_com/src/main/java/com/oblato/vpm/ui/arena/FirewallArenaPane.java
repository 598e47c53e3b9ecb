/*
 * Shows the firewall policies of the loaded configuration in one of two interchangeable views, a
 * large-icon list or a details table, and drives adding, editing, viewing, enabling, deleting and
 * reordering them. Named UI events from the shared notifier tell the pane to switch view, reload,
 * reselect, move or delete policies. Every reload rebuilds the policy list from the property
 * manager and re-applies the previous selection. Mouse, key and popup-menu gestures in either view
 * re-read the policy permission level before acting. Each change to the selection broadcasts
 * enable or disable events for the delete and edit controls.
 */
package com.oblato.vpm.ui.arena;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.event.PropertyManagerEvent;
import com.oblato.vpm.config.event.PropertyManagerListener;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.InheritanceSettingsDialog;
import com.oblato.vpm.ui.PolicyHighlighterDialog;
import com.oblato.vpm.ui.PolicyTagMenu;
import com.oblato.vpm.ui.event.UIEvent;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.sitable.DetailsViewTable;
import com.oblato.vpm.ui.svcicon.AddServiceIconDialog;
import com.oblato.vpm.ui.svcicon.ServiceIconPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.VpmProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;

import org.apache.log4j.Logger;

/**
 * A BorderLayout panel with the filter panel in the north and whichever view scroll pane is active
 * in the center. It listens for named UI events and registers for property events, but
 * propertyEvent does nothing.
 */
public class FirewallArenaPane extends JPanel implements UIEventListener, PropertyManagerListener {

	static Logger logger = Logger.getLogger(FirewallArenaPane.class);

	/**
	 * Title shared by every warning, error and confirmation dialog raised from this pane.
	 */
	private static final String GENERIC_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;

	private IPropertyManager	propMgr				= null;
	private UIEventNotifier		notifier			= null;

	/**
	 * Owning frame, used to parent and center every dialog this pane opens.
	 */
	private VpmFrame			 parent			   = null;
	private VpmProperties vpmProps;

	/**
	 * Makes initialFocus skip the first focus-gained event and act on every later one.
	 */
	private boolean				firstTime			= true;

	/**
	 * The view now added in the center, either scpLargeIconView or scpDetailsView; it is null
	 * until viewLargeIcons or viewDetails runs. Its marker subclass type, not its identity,
	 * decides which view's methods are called.
	 */
	private JScrollPane 		   current				 = null;
	/**
	 * Both view scroll panes and their inner components are created lazily, the first time each
	 * view is chosen, then kept and swapped in and out of the center.
	 */
	private JScrollPane 		   scpLargeIconView		 = null;
	private ServiceIconViewComp largeServiceIconViewComp = null;
	private DetailsViewTable	   detailsViewTable		 = null;
	private JScrollPane 		   scpDetailsView		 = null;
	/**
	 * Created in jbInit before any view exists, so the table can copy its initial filter from it
	 * and hideShowFilterControls can rely on it.
	 */
	private FilterPanel			   pnlFilter			 = null;

	// Resource strings to be localized. Defaults are overridden by values from the
	// localized resource file.
	private static String strCannotModified						  = null; // "This is a DVCP-created object. Its properties cannot be modified.";
	private static String strConfirmYesNo						  = null; // "Are you sure you want to edit this automatically generated policy?";
	private static String strBuf								  = null; // "Policy:";
	private static String strBufPredefine						  = null; // "it is either a predefined, DVCP-created, or Dimension managed VPN policy.";
	private static String strBufCannotDeleted					  = null; // "The following policies cannot be deleted because";
	private static String strBufMsgForPolicyCreation			  = null; // "they are either predefined, auto-generated, DVCP-created or template-created policies.";
	private static String strCannotModifyTemplateObj			  = null; // "This is a template-created object. Its properties cannot be modified.";
	private static String strCannotModifyWBAuthPolicy			  = null; // "<html>This is an automatically generated policy for WebBlocker local override authentication. Its properties cannot be modified.</html>";
	private static String strAuthPolicyCannotDelete				  = null; // "<html>The following policy cannot be deleted because it is an automatically generated policy for WebBlocker local override authentication.<br>Policy: {0}</html>";

	private static String editlbl			  = null; // "Modify Policy...";
	private static String viewlbl			  = null; // "View Policy...";
	private static String newSilbl			  = null; // "Add Policy...";
	private static String enableOrDisablelbl  = null; // "will be filled";
	private static String enableOrDisable_disablePolicylbl = null; // "Disable Policy";
	private static String enableOrDisable_EnablePolicylbl  = null; // "Enable Policy";
	private static String autoOrderRowlbl	  = null; // "Auto-Order Policy";
	private static String viewDetailslbl	  = null; // "Details View";
	private static String viewLargeIconslbl   = null; // "Large Icons View";
	private static String autoOrderOffModelbl = null; // "Manual-Order Mode";
	private static String autoOrderOnModelbl  = null; // "Auto-Order Mode";
	private static String policyHighlightinglbl = null; // "Policy Highlighting...";
	private static String inheritanceSettingslbl = null; // "Inheritance Settings...";
	private static String deleteConf			 = null; // "Are you sure you want to delete the policy:{0} ?";
	private static String deleteConfPolicies	 = null; // "Are you sure you want to delete the following policies,";
	private static String deletelbl				 = null; // "Delete"
	private static String requirePolicyForDynamicRoutingMsg    = null; // "This policy may be required for Dynamic Routing to work.";
	private static String requirePolicyForMulticastRoutingMsg  = null; // "This policy may be required for Multicast Routing to work.";
	private static String managedByDimensionMsg					  = null; // "This Firebox is managed by Dimension. You can only modify this setting from Dimension.";
	private static String strSSLPolicyCannotDelete				  = null; // Policy {0} cannot be deleted when the BOVPN over TLS in server mode is enabled.
	private static String policyManagerDoesNotAllowAnyFromFireboxModificationMsg = null;

	/**
	 * Bundle base name; any key it lacks keeps the English default assigned in resourceDefaults.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.arena.Resource";
	static ResourceBundle res = null;
	

	static {
		try {
			resourceDefaults();
		res = WgResourceBundleLoader.getBundle(resourceFile);
			FirewallArenaPane.initLocalization();
		}
		catch (Throwable ee) {
			logger.error(ee.getMessage(), ee);
		}
	}

	/**
	 * Fills every localizable string with its English text before the resource bundle is
	 * consulted.
	 */
	private static void resourceDefaults() 
	{
		strCannotModified = "This is a DVCP-created object. Its properties cannot be modified.";
		// Wrapped in html tags so the dialog label renders it as HTML.
		strCannotModifyWBAuthPolicy = "<html>This is an automatically generated policy for WebBlocker " +
			"local override authentication. Its properties cannot be modified.</html>";
		strCannotModifyTemplateObj = "This is a template-created object. Its properties cannot be modified.";
		strConfirmYesNo = "Are you sure you want to edit this automatically generated policy?";
		strBuf = "Policy:";
		strBufPredefine = "it is either a predefined, DVCP-created, or Dimension managed VPN policy.";
		// The {0} placeholder is filled with the policy name by MessageFormat in
		// deleteServiceIcons.
		strAuthPolicyCannotDelete = "<html>The following policy cannot be deleted because it is an " +
			"automatically generated policy for WebBlocker local override authentication.<br>" + 
			"Policy: {0}</html>";
		strBufCannotDeleted = "The following policies cannot be deleted because";
		strBufMsgForPolicyCreation = "they are either predefined, auto-generated, DVCP-created or template-created policies.";
		editlbl = "Modify Policy...";
		viewlbl = "View Policy...";
		newSilbl = "Add Policy...";
		enableOrDisablelbl = "will be filled";
		enableOrDisable_disablePolicylbl = "Disable Policy";
		enableOrDisable_EnablePolicylbl = "Enable Policy";
		autoOrderRowlbl = "Auto-Order Policy";
		viewDetailslbl = "Details View";
		viewLargeIconslbl = "Large Icons View";
		autoOrderOffModelbl = "Manual-Order Mode";
		autoOrderOnModelbl = "Auto-Order Mode";
		policyHighlightinglbl = "Policy Highlighting...";
		inheritanceSettingslbl = "Inheritance Settings...";
		deleteConf = "Are you sure you want to delete the policy:{0} ?";
		deleteConfPolicies = "Are you sure you want to delete the following policies,";
		deletelbl = "Delete";
		requirePolicyForDynamicRoutingMsg = "This policy may be required for Dynamic Routing to work.";
		managedByDimensionMsg = "This Firebox is managed by Dimension. You can only modify this setting from Dimension.";
		requirePolicyForMulticastRoutingMsg = "This policy may be required for Multicast Routing to work.";
		strSSLPolicyCannotDelete = 
			"Policy {0} cannot be deleted when the BOVPN over TLS in server mode is enabled.";
		policyManagerDoesNotAllowAnyFromFireboxModificationMsg = 
			"Policy Manager does not allow modifications of the 'Any From Firebox' Policy.";
	}

	/**
	 * For each key, a non-null lookup result replaces the default and a null result leaves the
	 * default in place. An exception part way through stops the remaining lookups, so those
	 * strings keep their defaults.
	 */
	private static void initLocalization() {
		try {
			String resCannotModified = LocalizeUtils.getResStr(res, "msg.cannotModified");
			if(resCannotModified != null) {
				strCannotModified = resCannotModified;
			}

			String resCannotModifyTemplateObj = LocalizeUtils.getResStr(res, "msg.cannotModifyTemplateObj");
			if(resCannotModifyTemplateObj != null) {
				strCannotModifyTemplateObj = resCannotModifyTemplateObj;
			}

			String resCannotModifyWBAuthPolicy = LocalizeUtils.getResStr(res, 
				"FirewallArenaPane.msg.strCannotModifyWBAuthPolicy");
			if(resCannotModifyWBAuthPolicy != null) {
				strCannotModifyWBAuthPolicy = resCannotModifyWBAuthPolicy;
			}

			String resConfirmYesNo = LocalizeUtils.getResStr(res, "msg.confirmYesNo");
			if(resConfirmYesNo != null) {
				strConfirmYesNo = resConfirmYesNo;
			}

			String resBuf = LocalizeUtils.getResStr(res, "ui.strBufPolicyCantDeleted");
			if(resBuf != null) {
				strBuf = resBuf;
			}

			String resAuthPolicyCannotDelete = LocalizeUtils.getResStr(res, 
				"FirewallArenaPane.ui.strAuthPolicyCannotDelete");
			if(resAuthPolicyCannotDelete != null) {
				strAuthPolicyCannotDelete = resAuthPolicyCannotDelete;
			}

			String resBufPredefine = LocalizeUtils.getResStr(res, "ui.strBufPredefine.1");
			if(resBufPredefine != null) {
				strBufPredefine = resBufPredefine;
			}

			String resBufCannotDeleted = LocalizeUtils.getResStr(res, "ui.strBufCannotDeleted");
			if(resBufCannotDeleted != null) {
				strBufCannotDeleted = resBufCannotDeleted;
			}

			String resBufMsgForPolicyCreation = LocalizeUtils.getResStr(res, "ui.strBufMsgForPolicyCreation");
			if(resBufMsgForPolicyCreation != null) {
				strBufMsgForPolicyCreation = resBufMsgForPolicyCreation;
			}
			String resEditlbl = LocalizeUtils.getResStr(res, "ui.editMit");
			if(resEditlbl != null) {
				editlbl = resEditlbl;
			}

			String resViewlbl = LocalizeUtils.getResStr(res, "ui.viewMit");
			if(resViewlbl != null) {
				viewlbl = resViewlbl;
			}

			String resNewSilbl = LocalizeUtils.getResStr(res, "ui.newSiMit");
			if(resNewSilbl != null) {
				newSilbl = resNewSilbl;
			}

			String resEnableOrDisablelbl = LocalizeUtils.getResStr(res, "ui.enableOrDisableMit");
			if(resEnableOrDisablelbl != null) {
				enableOrDisablelbl = resEnableOrDisablelbl;
			}

			String resEnableOrDisableDisablePolicylbl = LocalizeUtils.getResStr(res, "ui.enableOrDisableDisablePolicyMit");
			if(resEnableOrDisableDisablePolicylbl != null) {
				enableOrDisable_disablePolicylbl = resEnableOrDisableDisablePolicylbl;
			}

			String resEnableOrDisableEnablePolicylbl = LocalizeUtils.getResStr(res, "ui.enableOrDisableEnablePolicyMit");
			if(resEnableOrDisableEnablePolicylbl != null) {
				enableOrDisable_EnablePolicylbl = resEnableOrDisableEnablePolicylbl;
			}

			// The key is spelled as the bundle has it; changing it here without changing the
			// bundle silently falls back to the default.
			String resAutoOrderRowlbl = LocalizeUtils.getResStr(res, "ui.utoOrderRowMit");
			if(resAutoOrderRowlbl != null) {
				autoOrderRowlbl = resAutoOrderRowlbl;
			}

			String resViewDetailslbl = LocalizeUtils.getResStr(res, "ui.viewDetailsMit");
			if(resViewDetailslbl != null) {
				viewDetailslbl = resViewDetailslbl;
			}

			String resViewLargeIconslbl = LocalizeUtils.getResStr(res, "ui.viewLargeIconsMit");
			if(resViewLargeIconslbl != null) {
				viewLargeIconslbl = resViewLargeIconslbl;
			}

			String resAutoOrderOffModelbl = LocalizeUtils.getResStr(res, "ui.manualOrderModeMit");
			if(resAutoOrderOffModelbl != null) {
				autoOrderOffModelbl = resAutoOrderOffModelbl;
			}

			String resAutoOrderOnModelbl = LocalizeUtils.getResStr(res, "ui.autoOrderOnModeMit");
			if(resAutoOrderOnModelbl != null) {
				autoOrderOnModelbl = resAutoOrderOnModelbl;
			}

			String resPolicyHighlightinglbl = LocalizeUtils.getResStr(res, 
				"FirewallArenaPane.ui.policyHighlightingMit");
			if(resPolicyHighlightinglbl != null) {
				policyHighlightinglbl = resPolicyHighlightinglbl;
			}

			String resDeleteConf = LocalizeUtils.getResStr(res, "msg.deleteConf");
			if(resDeleteConf != null) {
				deleteConf = resDeleteConf;
			}

			String resDeleteConfPolicies = LocalizeUtils.getResStr(res, 
				"FirewallArenaPane.msg.deleteConfPolicies");
			if(resDeleteConfPolicies != null) {
				deleteConfPolicies = resDeleteConfPolicies;
			}

			String resDeletelbl = LocalizeUtils.getResStr(res, "ui.deleteMit");
			if(resDeletelbl != null) {
				deletelbl = resDeletelbl;
			}

			String resInheritanceSettingslbl = LocalizeUtils.getResStr(res, 
				"FirewallArenaPane.ui.inheritanceSettingsMit");
			if(resInheritanceSettingslbl != null) {
				inheritanceSettingslbl = resInheritanceSettingslbl;
			}

			String resRequirePolicyForDynamicRoutingMsg = LocalizeUtils.getResStr(res, 
				"FirewallArenaPane.msg.requirePolicyForDynamicRoutingMsg");
			if (resRequirePolicyForDynamicRoutingMsg != null) {
				requirePolicyForDynamicRoutingMsg = resRequirePolicyForDynamicRoutingMsg;
			}

			String resManagedByDimensionMsg = LocalizeUtils.getResStr(res, 
				"msg.managedByDimensionMsg");
			if(resManagedByDimensionMsg != null) {
				managedByDimensionMsg = resManagedByDimensionMsg;
			}

			String resRequirePolicyForMulticastRoutingMsg = LocalizeUtils.getResStr(res, 
				"FirewallArenaPane.msg.requirePolicyForMulticastRoutingMsg");
			if (resRequirePolicyForMulticastRoutingMsg != null) {
				requirePolicyForMulticastRoutingMsg = resRequirePolicyForMulticastRoutingMsg;
			}

			String resSSLPolicyCannotDelete = LocalizeUtils.getResStr(res, 
				"FirewallArenaPane.msg.strSSLPolicyCannotDelete");
			if(resSSLPolicyCannotDelete != null) {
				strSSLPolicyCannotDelete = resSSLPolicyCannotDelete;
			}

			String resPolicyManagerDoesNotAllowAnyFromFireboxModificationMsg = LocalizeUtils.getResStr(res, 
				"FirewallArenaPane.msg.policyManagerDoesNotAllowAnyFromFireboxModificationMsg");
			if(resPolicyManagerDoesNotAllowAnyFromFireboxModificationMsg != null) {
				policyManagerDoesNotAllowAnyFromFireboxModificationMsg = resPolicyManagerDoesNotAllowAnyFromFireboxModificationMsg;
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Policy permission level read through the permission manager under id 207. Level 2 enables
	 * the add, modify, delete and auto-order actions; level 1 gives the view-only popup item; a
	 * nonzero level lets a double-click open the properties dialog. Each gesture re-reads it, so a
	 * change takes effect on the next click or key press.
	 */
	private int configPolicies;

	/**
	 * All three arguments are required and checked by Assert. The steps run in order: read the
	 * permission, build the filter panel, register as a listener, then set up state. Any exception
	 * in the later steps is logged and leaves a partly built pane. No view exists until an
	 * arena.view event or a direct call to viewDetails or viewLargeIcons.
	 */
	public FirewallArenaPane(VpmFrame parent, UIEventNotifier notifier, IPropertyManager propMgr) {
		Assert.isTrue(parent != null);
		Assert.isTrue(notifier != null);
		Assert.isTrue(propMgr != null);

		this.parent = parent;
		this.notifier = notifier;
		this.propMgr = propMgr;

		initPermissions();

		try {
			vpmProps = VpmProperties.getInstance();
			jbInit();
			initialize();
			initializeState();
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Assumes propMgr is a DefaultPropertyManager whose permission manager is a
	 * VPMPermissionManager; otherwise the cast fails and configPolicies keeps its default of 0.
	 */
	private void initPermissions() {
		try {
			configPolicies = ((VPMPermissionManager) ((DefaultPropertyManager) propMgr).getPermissionManager()).getPermission(207);
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private void jbInit() throws Exception {
		setLayout(new BorderLayout());

		// Etched outline with 3-pixel vertical and 5-pixel horizontal padding around the filter
		// controls.
		CompoundBorder outer = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
																  BorderFactory.createEmptyBorder(3, 5, 3, 5));

		pnlFilter = new FilterPanel(propMgr, FilterPanel.FilterType.FW);
		pnlFilter.setBorder(outer);

		// Filter changes flow from the panel to the table here; createDetailsViewTable adds the
		// reverse link from the table back to the panel.
		pnlFilter.addFilterChangeListener(new FilterPanel.FilterChangeListener() {
			@Override
			public void filterChanged(FilterPanel.FilterChangeEvent e) {
				// The table exists only once the details view has been shown, so filter edits made
				// before then are not applied here; the table picks up the panel's filter when it
				// is created.
				if(detailsViewTable == null) return;
				detailsViewTable.setCurrentFilter(e.getFilterObj(), true);
			}
		});

		add(pnlFilter, BorderLayout.NORTH);
		
		// Shows or hides the filter panel according to whether the configuration supports policy
		// filters.
		hideShowFilterControls();
	}

	/**
	 * Reads the selection from whichever view is current; returns null while no view has been
	 * shown.
	 */
	public PolicyObjUI[] getSelectedServiceIcons() {
		PolicyObjUI[] uis = null;
		if (current instanceof LargeIconScrollPane) {
			uis = largeServiceIconViewComp.getSelectedIcons();
		}
		else if (current instanceof DetailsScrollPane) {
			uis = detailsViewTable.getSelectedIcons();
		}

		return uis;
	}

	/**
	 * Forwards the selection to the active view only, then broadcasts delete/edit enable or
	 * disable events. These events follow the array passed in, not what the view actually
	 * accepted; null or an empty array counts as no selection.
	 */
	public void setSelectedServiceIcons(PolicyObjUI[] uis) {
		if (current instanceof LargeIconScrollPane) {
			if (largeServiceIconViewComp != null) {
				largeServiceIconViewComp.setSelectedIcons(uis);
			}
		}
		else if (current instanceof DetailsScrollPane) {
			if (detailsViewTable != null) {
				detailsViewTable.setSelectedIcons(uis);
			}
		}

		if (uis == null || uis.length == 0) {
			notifier.notifyUIEvent(new UIEvent(this, "icon.policy.delete.disabled", null));
			notifier.notifyUIEvent(new UIEvent(this, "icon.policy.edit.disabled", null));
		}
		else {
			notifier.notifyUIEvent(new UIEvent(this, "icon.policy.delete.enabled", null));
			notifier.notifyUIEvent(new UIEvent(this, "icon.policy.edit.enabled", null));
		}
	}

	/**
	 * Registers this pane for UI events and property events, and refocuses the active view
	 * whenever the pane itself gains focus.
	 */
	private void initialize() {
		notifier.addUIListener(this);
		propMgr.addPropertyListener(this);

		this.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				FirewallArenaPane.this.initialFocus();
			}

			public void focusLost(FocusEvent e) {}
		});
	}

	/**
	 * Passes focus on to the component inside the active view so keyboard input such as the Delete
	 * key reaches that view's key handler. The very first call only clears firstTime. When called
	 * off the event dispatch thread, the focus request is queued onto it.
	 */
	private void initialFocus() {
		if(firstTime) {
			firstTime = false;
			return;
		}

		if(current == null) {
			return;
		}

		Component comp = null;

		if(current instanceof LargeIconScrollPane) {
			comp = largeServiceIconViewComp;
		}
		else if(current instanceof DetailsScrollPane) {
			comp = detailsViewTable;
		}

		if(comp != null) {
			final Component initComp = comp;

			if(SwingUtilities.isEventDispatchThread()) {
				initComp.requestFocus();
			}
			else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						initComp.requestFocus();
					}
				});
			}
		}
	}

	/**
	 * Both steps are empty hooks: guiComponentsState does nothing and getContentState always
	 * returns true.
	 */
	private void initializeState() {
		guiComponentsState();
		getContentState();
	}

	private void guiComponentsState() {}

	public boolean getContentState() {
		return true;
	}

	/**
	 * Catches and logs every Throwable so a failing handler cannot break delivery of the event to
	 * other listeners.
	 */
	public void uiEvent(final UIEvent event) {
		try {
			uiEventHandlers(event);
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Dispatches on the event name. Opening a file, template or device clears the selection;
	 * completion, error and reload events rebuild the list. Selection, view, order, move, delete,
	 * modify and view events act on the current view. Version and mode events show or hide
	 * details-table columns.
	 */
	private void uiEventHandlers(final UIEvent event) {
		// The start of any open clears the selection, which also disables the delete and edit
		// controls before the new content arrives.
		if (event.getEvent().equals("file.open.start") || event.getEvent().equals("template.open.start")
			|| event.getEvent().equals("firebox.open.start")) {
			setSelectedServiceIcons(null);
		}
		else if (event.getEvent().equals("cmd.reload.policies")
			|| event.getEvent().equals("auto.order.done")		 || event.getEvent().equals("auto.order.error")
			|| event.getEvent().equals("file.open.done")		   || event.getEvent().equals("firebox.open.done")
			|| event.getEvent().equals("template.open.done")	  || event.getEvent().equals("policy.modify.done")
			|| event.getEvent().equals("file.open.error")		 || event.getEvent().equals("template.open.error")) {
			reloadServiceIcons();
		}
		else if (event.getEvent().equals("policy.select")) {
			// The event object must be a PolicyObjUI, or the cast throws; the resulting exception
			// is logged by uiEvent.
			setSelectedServiceIcons(new PolicyObjUI[] {(PolicyObjUI) event.getEventObj()});
		}
		else if (event.getEvent().equals("arena.view")) {
			// Deferred to the event dispatch thread. The selection is read before switching
			// because getSelectedServiceIcons reads whichever view is current. Any view name other
			// than "details", including null, selects the large-icon view. The list is then
			// rebuilt in the new view, the old selection is reapplied, and the view scrolls to it.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					PolicyObjUI[] selectedIcons = FirewallArenaPane.this.getSelectedServiceIcons();
					String viewName = (String) event.getEventObj();

					if(viewName != null) {
						if(viewName.equals("details")) {
							FirewallArenaPane.this.viewDetails();
							FirewallArenaPane.this.initialFocus();
						}
						else {
							FirewallArenaPane.this.viewLargeIcons();
							FirewallArenaPane.this.initialFocus();
						}
					}
					else {
						FirewallArenaPane.this.viewLargeIcons();
						FirewallArenaPane.this.initialFocus();
					}

					FirewallArenaPane.this.reloadServiceIcons();
					FirewallArenaPane.this.setSelectedServiceIcons(selectedIcons);

					if (FirewallArenaPane.this.current instanceof LargeIconScrollPane) {
						if (FirewallArenaPane.this.largeServiceIconViewComp != null) FirewallArenaPane.this.largeServiceIconViewComp.scrollToView(selectedIcons);
					}
					else if (FirewallArenaPane.this.current instanceof DetailsScrollPane) {
						if (FirewallArenaPane.this.detailsViewTable != null) FirewallArenaPane.this.detailsViewTable.scrollToView(selectedIcons);
					}
				}
			});
		}
		else if (event.getEvent().equals("table.order")) {
			// Order mode only matters in the details view. The value "auto" turns off drag
			// reordering. Any other value, null included, turns drag on and sorts the table.
			if (!(this.current instanceof DetailsScrollPane)) return;
			String evtObj = (String) event.getEventObj();

			if (evtObj != null && evtObj.equals("auto")) {
				this.detailsViewTable.setDragEnabled(false);
			}
			else {
				this.detailsViewTable.setDragEnabled(true);
				this.detailsViewTable.sortTable();
			}

			reloadServiceIcons();
		}
		else if (event.getEvent().equals("policy.delete")) {
			// Ignored while the pane is hidden, so a delete request only acts on a visible arena.
			// Template restriction features are captured before the deletion and checked again
			// afterwards, which lets the check see what the deletion changed.
			if (!this.isVisible()) return;
			ConfigUtils.TemplateRestrictionFeatures features = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
			if( propMgr.isTemplateMode() ) {
				features = ConfigUtils.hasTemplateRestrictionFeature(propMgr);
			}
			PolicyObjUI[] icons = FirewallArenaPane.this.getSelectedServiceIcons();
			deleteServiceIcons(icons);
			// After a deletion from a non-empty selection, if ConfigUtils.containExplicitPolicy
			// reports none left, the PAC file download policies and their service are removed as
			// well.
			if (icons.length > 0 && !ConfigUtils.containExplicitPolicy(propMgr)) { 				
				PolicyUtils.deletePACFileDownloadPolicies(propMgr);
				PolicyUtils.deletePACFileDownloadService(propMgr);
			}
			reloadServiceIcons();
			if( propMgr.isTemplateMode() ) {
				ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(), features, propMgr);
			}
		}
		else if (event.getEvent().equals("policy.modify")) {
			if (!this.isVisible()) return;
			PolicyObjUI[] icons = FirewallArenaPane.this.getSelectedServiceIcons();
			// Modify and view act only on exactly one selected policy; zero or several selections
			// are ignored.
			if (icons == null || icons.length != 1) return;
			editServiceIcon(icons[0]);
		}
		else if (event.getEvent().equals("policy.view")) {
			if (!this.isVisible()) return;
			PolicyObjUI[] icons = FirewallArenaPane.this.getSelectedServiceIcons();
			if (icons == null || icons.length != 1) return;
			showServiceIconProp(icons[0]);
		}
		else if (event.getEvent().equals("policy.moveUp")) {
			// Moving rows is only possible in the details view and in manual order mode, with
			// exactly one row selected.
			if (!this.isVisible() || !(this.current instanceof DetailsScrollPane)) return;
			PolicyObjUI[] icons = this.detailsViewTable.getSelectedIcons();
			if (icons == null || icons.length != 1) return;
			if (isInAutoOrderMode()) return;
			PolicyObjUI icon = icons[0];
			// getPolicyArenaOrder gives the row's 1-based position; above 1 means the row is not
			// already first. The stored order value is then lowered by one. For example, a policy
			// with order 5 gets order 4; it is saved with putProp, and the reload shows it one
			// place higher.
			int pointValue = detailsViewTable.getPolicyArenaOrder(icon);
			if (pointValue > 1) {
				pointValue = icon.getPolicyObj().getOrder();
				icon.getPolicyObj().setOrder(pointValue - 1);
				this.propMgr.putProp(icon.getPolicyObj());
				reloadServiceIcons();
			}
		}
		else if (event.getEvent().equals("policy.moveDown")) {
			if (!this.isVisible() || !(this.current instanceof DetailsScrollPane)) return;
			PolicyObjUI[] icons = this.detailsViewTable.getSelectedIcons();
			if (icons == null || icons.length != 1) return;
			if (isInAutoOrderMode()) return;
			PolicyObjUI icon = icons[0];

			// A position below the row count means the row is not already last. The stored order
			// value is raised by one, for example from 5 to 6, then saved and redisplayed.
			if (detailsViewTable.getPolicyArenaOrder(icon) < detailsViewTable.getModel().getRowCount()) {
				int byteNum = icon.getPolicyObj().getOrder();
				icon.getPolicyObj().setOrder(byteNum + 1);
				propMgr.putProp(icon.getPolicyObj());
				reloadServiceIcons();
			}
		}
		else if (event.getEvent().equals("main.ui.114mode")) {
			if (detailsViewTable != null) {
				Boolean newValue = (Boolean) event.getEventObj();
				// Compares the requested mode with the mode propMgr reports now. Going from true
				// or null to false shows the application-control column; going from false to true
				// or null hides it. Every other combination leaves the column as it is.
				Boolean current = ((VPMPropertyManager) propMgr).is114Mode();
				if (newValue != null && newValue.booleanValue() == false
					&& (current == null || current.booleanValue() == true)) {
					detailsViewTable.showAppControlCol(true);
				}
				else if ((newValue == null || newValue.booleanValue() == true)
						 && current != null && current.booleanValue() == false) {

					detailsViewTable.showAppControlCol(false);
				}
			}
		}
		else if (event.getEvent().equals("config.versionChanged")) {
			if (detailsViewTable != null) {
				detailsViewTable.hideShowPolicyTagCol();
				// The geolocation column is hidden when ConfigUtils.isBelowVersion120 reports
				// true, and shown otherwise. The policy-tag column is re-evaluated on every
				// version change.
				if (ConfigUtils.isBelowVersion120((VPMPropertyManager) propMgr)) {
					detailsViewTable.showGeolocationCol(false);
				}
				else {
					detailsViewTable.showGeolocationCol(true);
				}
			}
			
			hideShowFilterControls();
		}
		else if (event.getEvent().equals("details_view.column.widths.save")) {
			if(detailsViewTable != null) {
				detailsViewTable.saveColumnWidths();
			}
		}
		else if (event.getEvent().equals("os.compat.mode.changed")) {
			// This setting lasts only until the next reload, because reloadServiceIcons sets the
			// source-port column from whether any policy uses a source-port filter.
			if( ConfigUtils.isBelowVersion126(propMgr) ) {
				if( detailsViewTable != null ) {
					detailsViewTable.showSourcePortCol(false);
				}
			}
			else {
				if( detailsViewTable != null ) {
					detailsViewTable.showSourcePortCol(true);
				}			
			}
		}
	}

	public void propertyEvent(PropertyManagerEvent event) {}

	/**
	 * Rebuilds only the active view. It saves that view's selection, loads a freshly built policy
	 * list, reselects the saved entries, scrolls to them, and broadcasts delete/edit enable or
	 * disable from the resulting selection. It does nothing to the views while none is active.
	 * Afterwards it refreshes the details table's source-port column, publishes the policies using
	 * the external management port, and requests a garbage collection.
	 */
	private void reloadServiceIcons() {
		try {
			if (current instanceof LargeIconScrollPane && largeServiceIconViewComp != null) {
				PolicyObjUI[] selectedIcons = largeServiceIconViewComp.getSelectedIcons();
				// getServiceIconObjs builds new PolicyObjUI wrappers on each call, so the saved
				// selection is reapplied to a different set of objects.
				PolicyObjUI[] svcIcons = getServiceIconObjs();
				largeServiceIconViewComp.displayServiceIcons(svcIcons);
				largeServiceIconViewComp.setSelectedIcons(selectedIcons);
				largeServiceIconViewComp.scrollToView(selectedIcons);

				if (getSelectedServiceIcons().length == 0) { 				  
					notifier.notifyUIEvent(new UIEvent(this, "icon.policy.delete.disabled", null));
					notifier.notifyUIEvent(new UIEvent(this, "icon.policy.edit.disabled", null));
				}
				else {
					notifier.notifyUIEvent(new UIEvent(this, "icon.policy.delete.enabled", null));
					notifier.notifyUIEvent(new UIEvent(this, "icon.policy.edit.enabled", null));
				}
			}
			else if (current instanceof DetailsScrollPane && detailsViewTable != null) {
				PolicyObjUI[] selectedIcons = detailsViewTable.getSelectedIcons();
				PolicyObjUI[] svcIcons = getServiceIconObjs();
				detailsViewTable.loadTable(svcIcons);
				detailsViewTable.setSelectedIcons(selectedIcons);
				detailsViewTable.scrollToView(selectedIcons);

				if (getSelectedServiceIcons().length == 0) {
					notifier.notifyUIEvent(new UIEvent(this, "icon.policy.delete.disabled", null));
					notifier.notifyUIEvent(new UIEvent(this, "icon.policy.edit.disabled", null));
				}
				else {
					notifier.notifyUIEvent(new UIEvent(this, "icon.policy.delete.enabled", null));
					notifier.notifyUIEvent(new UIEvent(this, "icon.policy.edit.enabled", null));
				}
			}
			
			if (detailsViewTable != null)
			{
				boolean usesPolicyPort = ConfigUtils.policiesUsingSourcePortFilter(propMgr);
				detailsViewTable.showSourcePortCol(usesPolicyPort);
			}
			
			// Sent after every reload, whether or not the list changed, with the list from
			// PolicyUtils.getExtMgmtPolicyList as the event object.
			ArrayList alPolicyNamesUsingSesManagementPort = PolicyUtils.getExtMgmtPolicyList(propMgr);
			notifier.notifyUIEvent(new UIEvent(this, "policy.mgmt_port.changed", 
				alPolicyNamesUsingSesManagementPort));
			
			java.lang.System.gc();
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Does nothing if the large-icon view is already current. The first call creates the scroll
	 * pane and icon list; later calls reuse them. The filter panel is always hidden here, and the
	 * toolbar events are sent through propMgr.
	 */
	public void viewLargeIcons() {
		if (current == null || (current instanceof LargeIconScrollPane == false)) {
			logger.info("Switching service arena view to large icons");

			if (current != null) {
				remove(current);
			}

			if (scpLargeIconView == null) {
				scpLargeIconView = new LargeIconScrollPane();
				largeServiceIconViewComp = createServiceIconViewComp();
				scpLargeIconView.getViewport().add(largeServiceIconViewComp);
			}

			// The filter panel is hidden next, because this view has no filter support;
			// viewDetails shows it again when filters are supported.
			current = scpLargeIconView;
			add(current, BorderLayout.CENTER);

			// Large icons view does not support filters.
			pnlFilter.setVisible(false);

			if (getSelectedServiceIcons().length <= 0) {
				propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.delete.disabled", null));
				propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.edit.disabled", null));
			}
			else {
				propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.delete.enabled", null));
				propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.edit.enabled", null));
			}

			FirewallArenaPane.this.validate();
			FirewallArenaPane.this.repaint();
		}
	}

	/**
	 * Builds the icon list and wires its mouse and key handling. A right-click selects the clicked
	 * icon, a double-click opens its properties, a popup trigger opens the context menu, and the
	 * Delete key removes the selection.
	 */
	private ServiceIconViewComp createServiceIconViewComp() {
		ServiceIconViewComp comp = new ServiceIconViewComp(propMgr);
		comp.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				JList list = (JList) e.getComponent();
				Point point = e.getPoint();
				// locationToIndex returns the nearest cell even when the click falls outside every
				// cell, so the bounds test checks that the point really lies in that cell.
				int index = list.locationToIndex(point);
				if (index != -1) {
					Rectangle bounds = list.getCellBounds(index, index);
					if (bounds.x <= point.x && point.x <= bounds.x + bounds.width
						&& bounds.y <= point.y && point.y <= bounds.y + bounds.height) {
						// Right-clicking and it's in the returned index's
						// bounds
						if (e.getButton() == MouseEvent.BUTTON3) {
							// Set as the selection if already selected
							int[] indices	  = list.getSelectedIndices();
							boolean dontToggle = false;
							for (int i = 0; i < indices.length; i++) {
								if (indices[i] == index) {
									dontToggle = true;
									break;
								}
							}

							// If it's not a currently selected one, clear the
							// selection
							// and just select it
							if (dontToggle == false) {
								// Right-clicking an unselected icon replaces the selection with
								// it. Right-clicking an icon already in a multiple selection keeps
								// the whole selection, so the popup acts on all of them.
								list.setSelectionInterval(index, index);
							}
							else { // Make sure this one is selected in the list
								list.addSelectionInterval(index, index);
							}
						}
					}
				}

				// Checked on both press and release, since Swing reports the popup trigger on
				// press on some platforms and on release on others.
				maybeShowPopup(e);

				// Recomputed after every press from the list's actual selection, so clicking empty
				// space, which clears it, also disables delete and edit.
				if (list.getSelectedIndex() >= 0) {
					FirewallArenaPane.this.propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.delete.enabled", null));
					FirewallArenaPane.this.propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.edit.enabled", null));
				}
				else {
					FirewallArenaPane.this.propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.delete.disabled", null));
					FirewallArenaPane.this.propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.edit.disabled", null));
				}
			}

			public void mouseReleased(MouseEvent e) {
				maybeShowPopup(e);
			}

			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2) {
					try {
						FirewallArenaPane.this.configPolicies = ((VPMPermissionManager) ((DefaultPropertyManager) FirewallArenaPane.this.propMgr).getPermissionManager()).getPermission(207);
					}
					catch (Exception e) {
						e.printStackTrace();
						logger.error(e.getMessage(), e);
					}

					// Any nonzero permission lets a double-click open the properties dialog; the
					// dialog's own checks in showServiceIconProp only run at level 2. It opens
					// only when exactly one icon is selected.
					if (0 != FirewallArenaPane.this.configPolicies) {
						PolicyObjUI[] selectedIcons = FirewallArenaPane.this.largeServiceIconViewComp.getSelectedIcons();
						if (selectedIcons == null || selectedIcons.length != 1) return;
						FirewallArenaPane.this.showServiceIconProp(selectedIcons[0]);
					}
				} // end of if (evt.getClickCount() == 2)
			}

			private void maybeShowPopup(MouseEvent e) {
				if (e.isPopupTrigger()) {
					showIconPopupMenu(e);
				}
			}
		});

		comp.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				try {
					if (e.getKeyCode() == KeyEvent.VK_DELETE) {
						FirewallArenaPane.this.configPolicies = ((VPMPermissionManager) ((DefaultPropertyManager) FirewallArenaPane.this.propMgr).getPermissionManager()).getPermission(207);
						// Only level 2 may delete with the Delete key; the list is reloaded after
						// deletion, even when it was cancelled.
						if (2 == FirewallArenaPane.this.configPolicies) {
							PolicyObjUI[] uis = FirewallArenaPane.this.getSelectedServiceIcons();
							deleteServiceIcons(uis);
							reloadServiceIcons();
						}
					}
				}
				catch (Throwable ee) {
					ee.printStackTrace();
					logger.error(ee.getMessage(), ee);
				}
			}
		});

		return comp;
	}

	/**
	 * A new menu is built for each trigger, so its items always reflect the current selection,
	 * permission, view and order mode.
	 */
	private void showIconPopupMenu(MouseEvent e) {
		try {
			(new IconPopupMenu()).show(e.getComponent(), e.getX(), e.getY());
		}
		catch (Throwable ee) {
			ee.printStackTrace();
			logger.error(ee.getMessage(), ee);
		}
	}

	private void showServiceIconProp(final PolicyObjUI svcIcon) {
		if (svcIcon == null) {
			return;
		}

		boolean viewOnly	= false;
		boolean templateObj = false;

		try {
			if (2 == configPolicies) {
				if ((svcIcon.getPolicyObj().getProperty() & 8) > 0) {
					UtilDialog.warn(getTopLevelAncestor(), strCannotModified, GENERIC_DIALOG_TITLE);
				}
				else if ("Any From Firebox".equals(svcIcon.getPolicyObj().getName())) {
					UtilDialog.error(getTopLevelAncestor(), 
					policyManagerDoesNotAllowAnyFromFireboxModificationMsg, GENERIC_DIALOG_TITLE);
				}
				else if ((svcIcon.getPolicyObj().getProperty() & 0x80) > 0) {
					UtilDialog.warn(getTopLevelAncestor(), managedByDimensionMsg, GENERIC_DIALOG_TITLE);
				}
				else if ((svcIcon.getPolicyObj().getProperty() & 0x40) > 0
						 && propMgr.isManagedDevice()) {

					UtilDialog.warn(getTopLevelAncestor(), strCannotModifyTemplateObj, GENERIC_DIALOG_TITLE);
					viewOnly	= true;
					templateObj = true;
				}

				if (ConfigUtils.isAutogeneratedServiceIcon(svcIcon.getPolicyObj())) {
					int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), strConfirmYesNo, GENERIC_DIALOG_TITLE);
					// confirm_yes_no returns 0 for yes; any other result, including closing the
					// dialog, cancels.
					if (ret != 0) return;
				}
			}

			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			UtilDialog dlg = new ServiceIconPropDialog(parent, propMgr, svcIcon, true, ConfigUtils.isReservedBovpnServiceIcon(svcIcon.getPolicyObj()));

			if (viewOnly == true) {
				((ServiceIconPropDialog) dlg).setViewOnly(viewOnly, templateObj);
			}
			dlg.snapToCenter(this.parent);
			dlg.setVisible(true);
			// Queued so the reselection, and its delete/edit broadcast, happens after the current
			// event finishes, once setVisible has returned.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					PolicyObjUI[] temp = new PolicyObjUI[1];
					temp[0] = svcIcon;
					setSelectedServiceIcons(temp);
				}
			});
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
		}
		finally {
			this.setCursor(Cursor.getDefaultCursor());
		}
	} 

	/**
	 * Builds the sorted list of firewall policies to display. Only service icons whose type is
	 * exactly "Firewall" are included. Both unhandled-packet policies and every object marked
	 * hidden are skipped unless the arena.hidden.show property matches the regex. The match is
	 * case-sensitive and must cover the whole value: "yes" or "enabled" shows them, "Yes" or "yes
	 * " does not. A missing property or an error reading it keeps them hidden.
	 */
	private PolicyObjUI[] getServiceIconObjs() {
		boolean hideHiddenPolicies = true;
		try {
			String str = VpmProperties.getInstance().getProperty("arena.hidden.show");
			if (str != null) {
				hideHiddenPolicies = !(str.matches("y|yes|yep|1|true|on|enable[d]?"));
			}
		}
		catch (Exception ex) {}

		Set<PolicyObjUI> set = new HashSet<PolicyObjUI>();

		String type = "";

		ServiceIconObj[] icons = (ServiceIconObj[]) propMgr.getPropList("service-icon");
		for (ServiceIconObj element : icons) {
			type = element.getType();
			// A null type is skipped rather than compared, which avoids a NullPointerException.
			if ((null != type) && type.equals("Firewall")) { // only show firewall policies
				// Unhandled-packet and hidden policies are shown only when hidden policies are shown
				if ((element.getName().equals("Unhandled External Packet")
					|| element.getName().equals("Unhandled Internal Packet")
					|| element.isHiddenObj()) && hideHiddenPolicies == true) {
					continue; // don't show hidden
				}
				// drop cached data so it is rebuilt
				element.setCachePortInfo(null);
				// The port, routing and SD-WAN caches are cleared on every reload so the view
				// recomputes them from the current configuration.
				element.setCachePbrInfo(null);
				element.setCacheSdWanInfo(null);
				set.add(new PolicyObjUI(propMgr, element));
			}

		}

		// The set removes entries that PolicyObjUI equality treats as equal. Arrays.sort then uses
		// PolicyObjUI's natural ordering, which must implement Comparable or the sort throws
		// ClassCastException.
		Object[] uiList = set.toArray();
		PolicyObjUI[] uis = new PolicyObjUI[uiList.length];
		for (int i = 0; i < uiList.length; i++) {
			uis[i] = (PolicyObjUI) uiList[i];
		}

		Arrays.sort(uis);
		return uis;
	}

	/**
	 * Does nothing if the details view is already current. The first call creates the scroll pane
	 * and table and attaches the shared mouse and key handlers to both. Unlike viewLargeIcons, it
	 * only shows the filter panel when filters are supported and never hides it.
	 */
	public void viewDetails() {
		if (current == null || (current instanceof DetailsScrollPane == false)) {
			logger.info("Switching service arena view to detailed view");

			if (current != null) {
				remove(current);
			}

			if (scpDetailsView == null) {
				scpDetailsView = new DetailsScrollPane();
				scpDetailsView.addMouseListener(this.new DetailedViewMouseHandlers());
				scpDetailsView.addKeyListener(this.new DetailedViewKeyHandlers());
				detailsViewTable = createDetailsViewTable();
				scpDetailsView.getViewport().add(detailsViewTable);
				scpDetailsView.getViewport().setBackground(Color.WHITE);
			}

			// After this the filter panel is made visible only when supportsPolicyFilters is true;
			// otherwise its visibility is left as it was.
			current = scpDetailsView;
			add(current, BorderLayout.CENTER);

			// Details view shows filters when policy filters are supported.
			if( ((VPMPropertyManager) propMgr).supportsPolicyFilters() ) {
				pnlFilter.setVisible(true);
			}

			FirewallArenaPane.this.validate();
			FirewallArenaPane.this.repaint();

			if (getSelectedServiceIcons().length <= 0) {
				propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.delete.disabled", null));
				propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.edit.disabled", null));
			}
			else {
				propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.delete.enabled", null));
				propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.edit.enabled", null));
			}
		}
	}

	/**
	 * The table takes its starting filter from the filter panel and reports its own filter changes
	 * back to it, keeping both sides in step with the listener added in jbInit.
	 */
	private DetailsViewTable createDetailsViewTable() {
		DetailsViewTable dvt = new DetailsViewTable(parent, propMgr, 0);

		dvt.addMouseListener(this.new DetailedViewMouseHandlers());

		dvt.addKeyListener(this.new DetailedViewKeyHandlers());

		dvt.setCurrentFilter(pnlFilter.getCurrentFilter(), true);

		dvt.addFilterChangeListener(new DetailsViewTable.FilterChangeListener() {
			@Override
			public void filterChanged(DetailsViewTable.FilterChangeEvent e) {
				pnlFilter.filterChanged(e.getFilterObj());
			}
		});

		return dvt;
	}

	/**
	 * Opens the add-policy dialog; the list is not reloaded here, so the new policy appears only
	 * once a later reload event arrives.
	 */
	public void newServiceIcon() {
		try {

			UtilDialog dlg = new AddServiceIconDialog(parent, propMgr, true);
			
			dlg.snapToCenter(this.parent);
			dlg.setVisible(true);
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
		}
	} // end of newServiceIcon

	private void editServiceIcon(PolicyObjUI svcIcon) {
		try {
			boolean viewOnly	= false;
			boolean templateObj = false;
			if (svcIcon == null) {
				return;
			}

			if ((svcIcon.getPolicyObj().getProperty() & 8) > 0) {
				UtilDialog.warn(getTopLevelAncestor(), strCannotModified, GENERIC_DIALOG_TITLE);
			}
			else if ((svcIcon.getPolicyObj().getProperty() & 0x80) > 0) {
				UtilDialog.warn(getTopLevelAncestor(), managedByDimensionMsg, GENERIC_DIALOG_TITLE);
			}
			else if ((svcIcon.getPolicyObj().getProperty() & 0x40) > 0 && propMgr.isManagedDevice()) {
				UtilDialog.warn(getTopLevelAncestor(), strCannotModifyTemplateObj, GENERIC_DIALOG_TITLE);
				viewOnly	= true;
				templateObj = true;
			}

			if (ConfigUtils.isAutogeneratedServiceIcon(svcIcon.getPolicyObj())) {
				int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), strConfirmYesNo, GENERIC_DIALOG_TITLE);
				if (ret != 0) return;
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			UtilDialog dlg = new ServiceIconPropDialog(parent, propMgr, svcIcon, true, ConfigUtils.isReservedBovpnServiceIcon(svcIcon.getPolicyObj()));

			if (viewOnly == true) {
				((ServiceIconPropDialog) dlg).setViewOnly(viewOnly, templateObj);
			}
			dlg.snapToCenter(this.parent);
			dlg.setVisible(true);
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
		}
		finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	} // end of editServiceIcon

	/**
	 * Deletes the given policies after classifying, warning and confirming. If any selected policy
	 * cannot be removed, a warning lists it and nothing is deleted, not even the removable ones.
	 * Otherwise the user confirms; in template mode the user may also add the policies to the
	 * template delete-object list. Policies needed for dynamic or multicast routing each get a
	 * second confirmation. Null entries in the array are skipped.
	 */
	private void deleteServiceIcons(PolicyObjUI[] uis) {
		try {
			String str = "";
			if (uis == null || uis.length == 0) return;

			ArrayList<PolicyObjUI> notRemoveable = new ArrayList<PolicyObjUI>();
			ArrayList<PolicyObjUI> removeable	= new ArrayList<PolicyObjUI>();

			for (int i = 0; i < uis.length; i++) {
				PolicyObjUI ui = uis[i];
				if (ui == null) continue;

				int property = ui.getPolicyObj().getProperty();
				// A policy cannot be removed if it has bit 8 or bit 0x80 set, has bit 0x40 set
				// outside template mode, matches one of the reserved names, is predefined, or is a
				// reserved BOVPN service icon. The TLS server-mode policy is reserved only while
				// that mode is enabled.
				if ((property & 8) > 0 || (property & 0x80) > 0) {
					// older VPM can't delete DVCP policy. can't delete
					// Dimension policy.
					notRemoveable.add(ui);
				}
				else if (!propMgr.isTemplateMode() && (ui.getPolicyObj().getProperty() & 0x40) > 0) {
					// template-created policies can only be deleted in template mode
					notRemoveable.add(ui);
				}
				else if (ui.getPolicyObj().getName().equals("Any From Firebox")
							 || ui.getPolicyObj().getName().equals("Unhandled External Packet")
							 || ui.getPolicyObj().getName().equals("Unhandled Internal Packet")
							 || ui.getPolicyObj().getName().equals("WG-Auth-WebBlocker")
							 || (ConfigUtils.isBovpnTLSServerModeEnabled(propMgr)
							 && ui.getPolicyObj().getName().equals("OblaTo SSLVPN"))
							   || ui.getPolicyObj().isPredefined()
						   ) {
					notRemoveable.add(ui);
				}
				else {
					if (ConfigUtils.isReservedBovpnServiceIcon(ui.getPolicyObj())) {
						notRemoveable.add(ui);
					}
					else {
						removeable.add(ui);
					}
				}
			}

			if (notRemoveable.size() > 0) {
				StringBuffer buf = new StringBuffer();
				// A single blocked policy gets a message specific to the reserved auth or TLS
				// policy, or the general message with its name in {0}.
				if (notRemoveable.size() == 1) {
					String polName = notRemoveable.get(0).getPolicyObj().getName();

					Object[] arr = {polName};

					if (polName.equals("WG-Auth-WebBlocker")) {
						buf.append(MessageFormat.format(strAuthPolicyCannotDelete, arr));
					} else if (polName.equals("OblaTo SSLVPN")) {
						buf.append(MessageFormat.format(strSSLPolicyCannotDelete, arr));
					}
					else {	// DVCP or predefined policy
						buf.append(MessageFormat.format(strBuf + "\n", arr));
						buf.append(strBufPredefine);
						buf.append("\n");
					}
				}
				else {
					// Many DVCP or predefined policies
					buf.append(strBufCannotDeleted + "\n");
					// With several blocked policies, at most five names are listed, each on its
					// own line. The last listed name ends in a period only if it is the last
					// blocked policy overall. For example, three blocked policies give "a," "b,"
					// "c.", while seven give five names all ending in a comma followed by a "..."
					// line.
					buf.append(strBufMsgForPolicyCreation);
					int max = 5;

					for (int i = 0; i < max && i < notRemoveable.size(); i++) {
						PolicyObjUI ui = notRemoveable.get(i);

						if (i == notRemoveable.size() - 1) {
							buf.append("\n" + ui.getPolicyObj().getName() + ".");
						}
						else {
							buf.append("\n" + ui.getPolicyObj().getName() + ",");
						}
					}

					if (notRemoveable.size() > max) {
						buf.append("\n...\n");
					}

					buf.append("\n");
				}

				UtilDialog.warn(getTopLevelAncestor(), buf.toString(), GENERIC_DIALOG_TITLE);
				return;
			}

			// Reached only when no blocked policy was found; with every entry null, nothing
			// remains to confirm.
			if (removeable.size() == 0) return;

			// Comfirmation of deletion user operation.
			StringBuffer buf = new StringBuffer();

			// As with the warning, at most five names are listed. If more than five are removable,
			// the list ends in "...?" in place of the closing newline.
			if (removeable.size() == 1) {
				PolicyObjUI ui = removeable.get(0);
				Object[]    arr = {ui.getPolicyObj().getName()};

				buf.append(MessageFormat.format(deleteConf, arr));
			}
			else {
				buf.append(deleteConfPolicies);
				int max = 5;
				for (int i = 0; i < max && i < removeable.size(); i++) {
					PolicyObjUI ui = removeable.get(i);

					if (i == removeable.size() - 1) {
						buf.append("\n" + ui.getPolicyObj().getName() + "\n");
					}
					else {
						buf.append("\n" + ui.getPolicyObj().getName() + ",");
					}
				}

				if (removeable.size() > max) {
					buf.append("...?\n");
				}
			}

			int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), buf.toString(), GENERIC_DIALOG_TITLE);
			if (ret != 0) {
				return;
			}

			// The prompt's result 0 adds each removed policy to the delete-object list through a
			// cmd.add.delete_obj event before deleting it; 1 deletes without that step; any other
			// result cancels everything.
			if (propMgr.hasTemplateDeleteObjList()) {
				// Ask user whether to also delete inherited objects.
				// If yes, add the deleted objects to the delete-object list.
				ret = DeleteObjectsArenaPane.promptForRemove(this.getTopLevelAncestor(), null);
				if (ret != 0 && ret != 1) {
					return;
				}

				if (ret == 0) {
					Iterator<PolicyObjUI> it = removeable.iterator();
					while (it.hasNext()) {
						propMgr.notifyUIEvent(this, "cmd.add.delete_obj", new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.ABS_POLICY, it.next().toString()));
					}
				}
			}

			boolean wgCertPortalPolicyRemoved = false;

			for (PolicyObjUI ui : removeable) {
				if ("OblaTo Certificate Portal".equals(ui.getPolicyObj().getName())) {
					wgCertPortalPolicyRemoved = true;
				}

				// A policy that dynamic routing needs, or failing that one multicast routing
				// needs, is deleted only if the user confirms the extra warning. Declining skips
				// only that policy; the loop continues with the rest.
				if (PolicyUtils.isDynRoutingPolicyRequired(propMgr, ui.getPolicyObj())) {
					Object[] arr = {ui.getPolicyObj().getName()};

					str = requirePolicyForDynamicRoutingMsg + "\n" + MessageFormat.format(deleteConf, arr);
					ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), str, GENERIC_DIALOG_TITLE);

					if (ret == 0) ui.deletePolicyFromDB();
				}
				else if (PolicyUtils.isMulticastPolicyRequired(propMgr, ui.getPolicyObj())) {
					Object[] arr = {ui.getPolicyObj().getName()};

					str = requirePolicyForMulticastRoutingMsg + "\n" + MessageFormat.format(deleteConf, arr);
					ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), str, GENERIC_DIALOG_TITLE);
					if (ret == 0) ui.deletePolicyFromDB();
				}
				else {
					ui.deletePolicyFromDB();
				}
			}

			// ConfigUtils.handleWGCertificatePolicy runs unless the certificate portal policy,
			// matched by its exact name, was among the removable policies; it is skipped even if
			// that policy's deletion was declined.
			if (!wgCertPortalPolicyRemoved) {
				ConfigUtils.handleWGCertificatePolicy(propMgr, false);
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
		}
	} // end of deleteServiceIcons


	
	/**
	 * Gives the policy order -1 and saves it, then sends policy.modify.done. That is one of the
	 * events uiEventHandlers answers with reloadServiceIcons, so the list is redrawn with the
	 * policy in its new place.
	 */
	private void autoOrderTheRow(PolicyObjUI ui) {
		try {
			if (ui == null) {
				return;
			}
			logger.info("Auto Order me!");

			ui.getPolicyObj().setOrder(-1);
			propMgr.putProp(ui.getPolicyObj());

			propMgr.notifyUIEvent(this, "policy.modify.done", null);
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
		}
	} // end of autoOrderTheRow

	/**
	 * Decides from the saved arena.view property, not from the current view. Only the exact value
	 * "details" gives false; a missing property, any other value, or a failure to load the
	 * properties gives true.
	 */
	private boolean isInLargeIconsView() {
		boolean bInLargeIconsView = true;
		// Always show the large icons version by default
		VpmProperties vpmProps = null;
		try {
			vpmProps = VpmProperties.getInstance();
		}
		catch (Exception e2) {
		}
		String currentViewName = null;
		if (vpmProps != null) {
			currentViewName = vpmProps.getProperty("arena.view");
		}
		if (currentViewName != null && currentViewName.equals("details")) {
			bInLargeIconsView = false;
		}
		else {
			bInLargeIconsView = true;
		}
		return bInLargeIconsView;
	}

	private boolean isInAutoOrderMode() {
		return ConfigUtils.isAutoOrderEnabled(propMgr);
	}

	/**
	 * Visibility is set directly on the event dispatch thread and queued onto it from any other
	 * thread.
	 */
	private void hideShowFilterControls() {

		final boolean vis = ((VPMPropertyManager) propMgr).supportsPolicyFilters();
		
		if( SwingUtilities.isEventDispatchThread() ) {
			pnlFilter.setVisible(vis);
		}
		else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					pnlFilter.setVisible( vis );				
				}
			});
		}
		
	}

	/**
	 * Empty marker subclasses; the instanceof tests on current rely on them to tell which view is
	 * active.
	 */
	private static class LargeIconScrollPane extends JScrollPane {
	}

	private static class DetailsScrollPane extends JScrollPane {
	}

	/**
	 * Context menu shared by both views; everything it contains is decided when it is built.
	 */
	private class IconPopupMenu extends JPopupMenu {
		protected JMenuItem edit			  = new JMenuItem(editlbl);
		protected JMenuItem newSi			  = new JMenuItem(newSilbl);
		protected JMenuItem view			  = new JMenuItem(viewlbl);
		/**
		 * Only a placeholder; for a single selection it is replaced by an Enable or Disable Policy
		 * item that matches the policy's current state.
		 */
		protected JMenuItem enableOrDisable   = new JMenuItem(enableOrDisablelbl);
		protected JMenuItem delete			  = new JMenuItem(deletelbl);
		protected JMenuItem autoOrderRow	  = null; // "Auto-Order Policy";
		protected JMenuItem viewLargeIcons	  = null; // "Large Icons View";
		protected JMenuItem viewDetails		  = null; // "Details View";
		protected JMenuItem autoOrderOnMode   = null; // "Auto-Order Mode";
		protected JMenuItem autoOrderOffMode  = null; // "Manual-Order Mode";
		protected JMenuItem policyTags		  = null;
		protected JMenuItem policyHighlighting= null; // "Policy Highlighting...";
		protected JMenuItem inheritanceSettings= null; // "Inheritance Settings...";

		public IconPopupMenu() {
			initialize();
		}

		/**
		 * Builds the menu in groups. Level 2 gets add, modify or view, enable/disable, delete and
		 * possibly auto-order for one row. Level 1 gets only view. Then come the view switch, the
		 * order-mode switch, policy tags, highlighting and, in template mode, inheritance
		 * settings. Action listeners for add, edit, enable/disable and delete are attached only at
		 * level 2.
		 */
		private void initialize() {
			final boolean inLargeIconsView = isInLargeIconsView();
			PolicyObjUI[]	 uis			  = FirewallArenaPane.this.getSelectedServiceIcons();
			boolean		 showUpdatePolicyMit  = false;
			
			try {
				FirewallArenaPane.this.configPolicies = ((VPMPermissionManager) ((DefaultPropertyManager) FirewallArenaPane.this.propMgr).getPermissionManager()).getPermission(207);
			}
			catch (Exception e) {
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}

			if (2 == FirewallArenaPane.this.configPolicies) {
				showUpdatePolicyMit = true;
				this.add(newSi);
				this.add(new JPopupMenu.Separator());
				// For a single template-created policy on a managed device, the modify item is
				// replaced by a view item.
				if (uis != null && uis.length == 1 && uis[0].getPolicyObj().isTemplateObj() && propMgr.isManagedDevice()) {
					view.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							// Sends policy.view, the event uiEventHandlers answers by opening the
							// single selected policy in showServiceIconProp.
							propMgr.notifyUIEvent(this, "policy.view", null);
						}
					});

					this.add(view);
				}
				else {
					this.add(edit);
				}

				if (uis != null && uis.length == 1 && !(uis[0].getPolicyObj().isTemplateObj() && propMgr.isManagedDevice()) ) {
					if (uis[0].getPolicyObj().isEnabled()) {
						this.add(enableOrDisable = new JMenuItem(enableOrDisable_disablePolicylbl) );
					} 
					else {
						this.add(enableOrDisable = new JMenuItem(enableOrDisable_EnablePolicylbl) );
					}
					// The enable/disable item is shown for the two unhandled-packet policies, the
					// reserved firewall policy and template policies on managed devices, but
					// disabled.
					if (uis[0].getPolicyObj().getName().equals("Any From Firebox")
							|| uis[0].getPolicyObj().getName().equals("Unhandled External Packet")
							|| uis[0].getPolicyObj().getName().equals("Unhandled Internal Packet")
							|| (uis[0].getPolicyObj().isTemplateObj() && propMgr.isManagedDevice())) {
						enableOrDisable.setEnabled(false);
					}
				}

				this.add(delete);

				// With nothing selected, modify and delete are disabled; with several selected,
				// only modify is disabled, since delete handles many policies at once.
				if(uis == null || uis.length == 0) {
					edit.setEnabled(false);
					delete.setEnabled(false);
				}
				else {
					if(uis.length == 1) {
						if(uis[0].getPolicyObj().getName().equals("Any From Firebox")
						   || uis[0].getPolicyObj().getName().equals("Unhandled External Packet")
						   || uis[0].getPolicyObj().getName().equals("Unhandled Internal Packet")
						   || (uis[0].getPolicyObj().isTemplateObj() && propMgr.isManagedDevice())) {
							delete.setEnabled(false);
						}
						else if (showUpdatePolicyMit != false && inLargeIconsView == false && isInAutoOrderMode() == false && !propMgr.isManagedDevice() ) {
							autoOrderRow = new JMenuItem(autoOrderRowlbl);
							this.add(autoOrderRow);
						}
					}
					else {
						edit.setEnabled(false);
					}
				}
				this.add(new JPopupMenu.Separator());
			}
			else if (1 == FirewallArenaPane.this.configPolicies) {
				view.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						propMgr.notifyUIEvent(this, "policy.view", null);
					}
				});

				this.add(view);
				this.add(new JSeparator());
			}

			// Offers whichever view is not the one saved in the arena.view property.
			if (inLargeIconsView)	{
				this.viewDetails = new JMenuItem(viewDetailslbl);
				this.add(viewDetails);
			}
			else {
				this.viewLargeIcons = new JMenuItem(viewLargeIconslbl);
				this.add(viewLargeIcons);
			}

			// The order-mode switch is offered only at level 2, outside managed devices and
			// template mode, and offers the opposite of the current mode.
			if (showUpdatePolicyMit != false && propMgr.isManagedDevice() == false && propMgr.isTemplateMode() == false) {
				if (isInAutoOrderMode()) {
					autoOrderOffMode = new JMenuItem(autoOrderOffModelbl);
					this.add(autoOrderOffMode);
				}
				else {
					autoOrderOnMode = new JMenuItem(autoOrderOnModelbl);
					this.add(autoOrderOnMode);
				}
			}

			this.add(new JPopupMenu.Separator());

			// Built at every permission level, but added only when the configuration supports
			// policy tags.
			this.policyTags = new PolicyTagMenu(parent, configPolicies);
			if (((VPMPropertyManager) FirewallArenaPane.this.propMgr).supportsPolicyTags()) {
				this.add(policyTags);
			}

			this.policyHighlighting = new JMenuItem(policyHighlightinglbl);
			this.add(policyHighlighting);
			
			this.inheritanceSettings = new JMenuItem(inheritanceSettingslbl);
			
			if(propMgr.isTemplateMode()) {
				this.add(new JPopupMenu.Separator());
				this.add(inheritanceSettings);
			}

			if (showUpdatePolicyMit != false) {
				newSi.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						newServiceIcon();
					}
				});

				edit.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						PolicyObjUI[] uis = FirewallArenaPane.this.getSelectedServiceIcons();
						if (uis == null || uis.length != 1)
							return;
						editServiceIcon(uis[0]);
					}
				});
				// Flips the enabled flag, lets the policy recompute its traffic type, saves it
				// through putProp and redisplays the list.
				enableOrDisable.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						PolicyObjUI[] uis = FirewallArenaPane.this.getSelectedServiceIcons();
						if (uis == null || uis.length != 1)
							return;
						boolean newEnabled = !uis[0].getPolicyObj().isEnabled() ;
						uis[0].getPolicyObj().setEnabled(newEnabled);
						uis[0].getPolicyObj().updateTrafficType(propMgr);
						propMgr.putProp(uis[0].getPolicyObj());
						reloadServiceIcons();
					}
				});
				delete.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						
						// As in the policy.delete event, template restriction features are
						// captured before deletion and checked afterwards.
						ConfigUtils.TemplateRestrictionFeatures features = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
						if( propMgr.isTemplateMode() ) {
							features = ConfigUtils.hasTemplateRestrictionFeature(propMgr);
						}
						
						PolicyObjUI[] uis = FirewallArenaPane.this.getSelectedServiceIcons();
						deleteServiceIcons(uis);								
						reloadServiceIcons();
						
						if( propMgr.isTemplateMode() ) {
							ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(IconPopupMenu.this.getTopLevelAncestor(), features, propMgr);
						}
					}
				});
			}

			if (autoOrderRow != null) // no side effect if null anyways.
			{
				autoOrderRow.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						PolicyObjUI[] uis = FirewallArenaPane.this.getSelectedServiceIcons();
						if (uis == null || uis.length != 1)
							return;
						autoOrderTheRow(uis[0]);
					}
				});
			}

			if (autoOrderOnMode != null) {
				autoOrderOnMode.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// These items only send command events; the pane switches order mode or
						// view only when a later event such as auto.order.done or arena.view
						// reaches uiEventHandlers.
						propMgr.notifyUIEvent(FirewallArenaPane.this, "cmd.auto.order", "auto");
					}
				});
			}

			if (autoOrderOffMode != null) {
				autoOrderOffMode.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						propMgr.notifyUIEvent(FirewallArenaPane.this, "cmd.auto.order", "manual");
					}
				});
			}

			if (viewLargeIcons != null) {
				viewLargeIcons.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						propMgr.notifyUIEvent(FirewallArenaPane.this, "cmd.arena.view", "large");
					}
				});
			}

			if (viewDetails != null) {
				viewDetails.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						propMgr.notifyUIEvent(FirewallArenaPane.this, "cmd.arena.view", "details");
					}
				});
			}

			// Both dialogs receive the VpmProperties instance loaded in the constructor.
			policyHighlighting.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					PolicyHighlighterDialog dialog = 
						new PolicyHighlighterDialog(parent, propMgr, vpmProps, true);
					dialog.snapToCenter(parent);
					dialog.setVisible(true);
				}
			});
			
			inheritanceSettings.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					InheritanceSettingsDialog dialog = new InheritanceSettingsDialog(parent, propMgr, vpmProps, true);
					dialog.snapToCenter(parent);
					dialog.setVisible(true);
				}
			});
		}
	}

	/**
	 * Mouse handling for the details view, attached to both its scroll pane and its table. Press
	 * handling applies only to the table; release handling runs for both, so a popup trigger over
	 * the empty area below the rows also opens the menu.
	 */
	private class DetailedViewMouseHandlers extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			if (!(e.getComponent() instanceof JTable)) {
				return;
			}

			JTable tab	 = (JTable) e.getComponent();
			// Assumes every row has the same height. For example, y = 45 with a 16-pixel row
			// height gives row 2. The result is never negative for a press inside the table, and a
			// press below the last row can give an index past the end.
			int	index = e.getY() / tab.getRowHeight();
			if (index != -1) {
				// Right-clicking and it's in the returned index's bounds.
				if (e.getButton() == MouseEvent.BUTTON3) {
					// Set as the selection if already selected.
					int[] indices	  = tab.getSelectedRows();
					boolean dontToggle = false;
					for (int i = 0; i < indices.length; i++) {
						if (indices[i] == index) {
							dontToggle = true;
							break;
						}
					}

					// If it's not a currently selected one, clear the selection.
					// And just select it.
					if (dontToggle == false) {
						// Right-clicking an unselected row replaces the selection with it;
						// right-clicking a selected row keeps the whole multiple selection for the
						// popup.
						tab.setRowSelectionInterval(index, index);
					}
					else { // Make sure this one is selected in the list.
						tab.addRowSelectionInterval(index, index);
					}
				}
			}

			maybeShowPopup(e);

			if (tab.getSelectedRowCount() > 0) {
				FirewallArenaPane.this.propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.delete.enabled", null));
				FirewallArenaPane.this.propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.edit.enabled", null));
			}
			else {
				FirewallArenaPane.this.propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.delete.disabled", null));
				FirewallArenaPane.this.propMgr.notifyUIEvent(new UIEvent(this, "icon.policy.edit.disabled", null));
			}
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() != 2 || !(e.getComponent() instanceof JTable)) {
				return;
			}

			try {
				FirewallArenaPane.this.configPolicies = ((VPMPermissionManager) ((DefaultPropertyManager) FirewallArenaPane.this.propMgr).getPermissionManager()).getPermission(207);
			}
			catch (Exception ex) {
				ex.printStackTrace();
				logger.error(ex.getMessage(), ex);
			}

			// Any nonzero permission lets a double-click open the single selected row; zero or
			// several selected rows are ignored.
			if (0 != FirewallArenaPane.this.configPolicies) {
				PolicyObjUI[] uis = FirewallArenaPane.this.detailsViewTable.getSelectedIcons();
				if (uis == null || uis.length != 1)
					return;
				FirewallArenaPane.this.showServiceIconProp(uis[0]);
			}
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				showIconPopupMenu(e);
			}
		}
	}

	/**
	 * The Delete key removes the selected policies only at level 2, then reloads the list; every
	 * other key is ignored.
	 */
	private class DetailedViewKeyHandlers extends KeyAdapter {
		public void keyPressed(KeyEvent e) {
			try {
				if (e.getKeyCode() != KeyEvent.VK_DELETE) {
					return;
				}

				try {
					FirewallArenaPane.this.configPolicies = ((VPMPermissionManager) ((DefaultPropertyManager) FirewallArenaPane.this.propMgr).getPermissionManager()).getPermission(207);
				}
				catch (Exception ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}

				if (2 != FirewallArenaPane.this.configPolicies) {
					return;
				}

				PolicyObjUI[] uis = FirewallArenaPane.this.getSelectedServiceIcons();
				deleteServiceIcons(uis);
				reloadServiceIcons();
			}
			catch (Throwable ee) {
				ee.printStackTrace();
				logger.error(ee.getMessage(), ee);
			}
		}
	}
	
	
}
